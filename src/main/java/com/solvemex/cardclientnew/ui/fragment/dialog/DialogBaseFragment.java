/*
 * Common base for the dialog fragments; it applies the app's dialog resource as both setStyle
 * arguments in onCreate, before the dialog is built.
 */
package com.solvemex.cardclientnew.ui.fragment.dialog;

import android.os.Bundle;

import com.solvemex.cardclientnew.R;

import roboguice.fragment.RoboDialogFragment;

public class DialogBaseFragment extends RoboDialogFragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(R.style.dialog, R.style.dialog);
	}
	
}
