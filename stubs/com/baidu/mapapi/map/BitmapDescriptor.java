// Stand-in for the Baidu map SDK's BitmapDescriptor: the image of a marker. The stand-in keeps the
// drawable resource it was made from; recycle() releases it.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	int resourceId;
	boolean recycled;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public void recycle() {
		recycled = true;
	}
}
