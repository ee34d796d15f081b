// Stand-in for the Tencent QQ open SDK's ThreadManager: gives a Handler on the main thread, where
// the app runs its QQ share calls.
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {

	public static Handler getMainHandler() {
		return new Handler(Looper.getMainLooper());
	}
}
