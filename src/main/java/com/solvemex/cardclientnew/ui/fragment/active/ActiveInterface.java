/*
 * Contract for fragments that hold an ActiveCommon, render its details and act through a Handler
 * the caller supplies.
 */
package com.solvemex.cardclientnew.ui.fragment.active;

import android.os.Handler;

import com.solvemex.cardclientnew.beans.ActiveCommon;

public interface ActiveInterface {

	public void onActiveSetDetials();
	public void onActiveHandle(Handler mHandler);
	public void setActive(ActiveCommon mActive);
	public ActiveCommon getActive();
}
