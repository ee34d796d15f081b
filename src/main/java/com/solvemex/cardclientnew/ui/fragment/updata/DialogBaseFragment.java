/*
 * Base for the app's dialog fragments. It extends RoboGuice's dialog fragment so subclasses get
 * view injection, and in onCreate it applies R.style.dialog through setStyle.
 */
package com.solvemex.cardclientnew.ui.fragment.updata;

import android.os.Bundle;

import com.solvemex.cardclientnew.R;

import roboguice.fragment.RoboDialogFragment;

/**
 * 所有DialogFragment 基类
 */
public class DialogBaseFragment extends RoboDialogFragment{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(R.style.dialog, R.style.dialog);
    }
}
