// Stand-in for the Baidu map SDK's SDKInitializer: the application calls initialize once before any
// MapView is made. The stand-in map has no engine, keys or tiles to load, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
