/*
 * Tells whether a service with the given class name is among those the ActivityManager reports as
 * running, by comparing each entry's class name.
 */
package com.solvemex.cardclientnew.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {

	/**
	 * True when a service of the given class name (e.g. BDService.class.getCanonicalName()) is
	 * running.
	 */
	public static boolean isProessRunning(Context context, String serviceClassName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE puts no limit on how many running services are listed.
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
		if (services == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo info : services) {
			// Entries without a component are skipped; the match is exact and case-sensitive.
			if (info.service != null && serviceClassName.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
