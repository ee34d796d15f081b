// Stand-in for the Baidu map SDK's MapStatusUpdate: a change to the map's state, either a new centre
// or a new zoom level, applied by BaiduMap.setMapStatus/animateMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	LatLng target;
	Float zoom;

	MapStatusUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
