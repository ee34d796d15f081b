// Stand-in for the Baidu map SDK's InfoWindow: a view shown over the map at a point, moved up or down
// by yOffset pixels (negative is up). BaiduMap.showInfoWindow puts the view into the MapView.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	private View view;
	private LatLng position;
	private int yOffset;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
		this.yOffset = yOffset;
	}

	public View getView() {
		return view;
	}

	public LatLng getPosition() {
		return position;
	}

	public int getYOffset() {
		return yOffset;
	}
}
