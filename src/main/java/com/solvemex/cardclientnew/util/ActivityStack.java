package com.solvemex.cardclientnew.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities in the order they were created (BaseActivity pushes itself in
 * onCreate and takes itself out in onDestroy). The last one is the top.
 */
public class ActivityStack {

	private static ActivityStack mInstance;

	private final List<Activity> mActivities = new ArrayList<Activity>();

	private ActivityStack() {
	}

	public static synchronized ActivityStack getInstance() {
		if (mInstance == null) {
			mInstance = new ActivityStack();
		}
		return mInstance;
	}

	public synchronized void pushActivity(Activity activity) {
		mActivities.add(activity);
	}

	public synchronized int size() {
		return mActivities.size();
	}

	/**
	 * Takes the activity off the stack and finishes it unless it is already finishing or
	 * destroyed (BaseActivity calls this from onDestroy).
	 */
	public synchronized void finishActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		mActivities.remove(activity);
		if (!activity.isFinishing() && !activity.isDestroyed()) {
			activity.finish();
		}
	}

	/**
	 * Closes the given activity (the one on top when the back key is pressed).
	 */
	public synchronized void closeTopAppointActivity(Activity activity) {
		finishActivity(activity);
	}

	/**
	 * Finishes every activity on the stack and empties it.
	 */
	public synchronized void finishAllActivity() {
		List<Activity> activities = new ArrayList<Activity>(mActivities);
		mActivities.clear();
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity activity = activities.get(i);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * Finishes every activity; with exit true the process is ended too (after a crash, and after
	 * starting the installer of an update).
	 */
	public void finishAllActivityUntilCls(boolean exit) {
		finishAllActivity();
		if (exit) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
