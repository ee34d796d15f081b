// Stand-in for the Baidu map SDK's OverlayOptions: the description of something to draw on the map,
// handed to BaiduMap.addOverlay. MarkerOptions is the only kind the app uses.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
