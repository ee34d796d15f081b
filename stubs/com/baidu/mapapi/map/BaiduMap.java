// Stand-in for the Baidu map SDK's BaiduMap, the controller of a MapView: it keeps the markers, the
// centre and zoom, the my-location switch and the info window that the app sets, for a test to read.
// There are no tiles and no projection: a status change takes effect at once (animateMapStatus too),
// and an info window is shown in the middle of the MapView, moved by its yOffset.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

	private final MapView mapView;
	private final List<Marker> markers = new ArrayList<Marker>();
	private LatLng center;
	private float zoom;
	private boolean myLocationEnabled;
	private InfoWindow infoWindow;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public Marker addOverlay(OverlayOptions options) {
		MarkerOptions markerOptions = (MarkerOptions) options;
		Marker marker = new Marker(markerOptions.position, markerOptions.icon);
		markers.add(marker);
		return marker;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			center = update.target;
		}
		if (update.zoom != null) {
			zoom = update.zoom;
		}
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void showInfoWindow(InfoWindow window) {
		removeInfoWindowView();
		infoWindow = window;
		View view = window.getView();
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view.setTranslationY(window.getYOffset());
		mapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/**
	 * Removes every marker and the info window.
	 */
	public void clear() {
		markers.clear();
		removeInfoWindowView();
		infoWindow = null;
	}

	private void removeInfoWindowView() {
		if (infoWindow != null && infoWindow.getView().getParent() == mapView) {
			mapView.removeView(infoWindow.getView());
		}
	}

	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(new ArrayList<Marker>(markers));
	}

	public LatLng getCenter() {
		return center;
	}

	public float getZoom() {
		return zoom;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}
}
