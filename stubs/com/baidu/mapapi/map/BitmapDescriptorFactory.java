// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes a marker image from a drawable
// resource id. The app calls it from a field initialiser, before any Context exists, so only the
// id is kept.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
