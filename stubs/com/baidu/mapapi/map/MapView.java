// Stand-in for the Baidu map SDK's MapView: the map widget, usable from XML layouts. It draws no map;
// it is a FrameLayout whose BaiduMap (getMap) keeps what the app sets and shows the info window's
// view inside this layout.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * The stand-in draws no zoom controls, so there is nothing to show or hide.
	 */
	public void showZoomControls(boolean show) {
	}

	public void onDestroy() {
		removeAllViews();
	}
}
