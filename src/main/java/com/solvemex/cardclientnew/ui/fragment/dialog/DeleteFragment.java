/*
 * Confirm/cancel dialog tied to one list position. newInstance stores the position and the
 * listener, and onCreateView only inflates the layout. onViewCreated wires the two buttons once
 * the RoboGuice base class has filled the @InjectView fields. Either button hands the stored
 * position back to the listener, if one was set, through its own callback, and then dismisses the
 * dialog.
 */
package com.solvemex.cardclientnew.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solvemex.cardclientnew.R;

import roboguice.inject.InjectView;

public class DeleteFragment extends DialogBaseFragment {

    private Context context;
    /**
     * Passed back unchanged to both callbacks so the caller knows which item the dialog was about;
     * it stays 0 if neither newInstance nor setPosition sets it.
     */
    private int position;

    public DeleteFragment() {
    }

    public DeleteFragment(Context context){
        this.context = context;
    }

    public static DeleteFragment newInstance(Context context, int position,
                                             CallBackDeleteClickListener mListener) {
        DeleteFragment df = new DeleteFragment(context);
        df.setPosition(position);
        df.setListener(mListener);
        return df;
    }

    @InjectView(R.id.fragmen_delete_cancel)
    private Button mBtnCancel;

    @InjectView(R.id.fragmen_delete_confirm)
    private Button mBtnConfirm;

    private CallBackDeleteClickListener mListener;

    private void setListener(CallBackDeleteClickListener mListener) {
        this.mListener = mListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragmen_delete, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        // When the fragment is added without a dialog, turning off dialog mode before the
        // DialogFragment base runs keeps the base from putting the view into a dialog that does
        // not exist, so the fragment shows as an ordinary embedded view.
        if (getDialog() == null)
            setShowsDialog(false);
        super.onActivityCreated(arg0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners are set here rather than in onCreateView because the injected buttons are only
        // filled in by super.onViewCreated.
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDeleteConfirm(position);
                }
                // dismissAllowingStateLoss closes the dialog even after the host's state has been
                // saved, instead of throwing.
                dismissAllowingStateLoss();
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDeleteCancel(position);
                }
                dismissAllowingStateLoss();
            }
        });
    }

    public interface CallBackDeleteClickListener {
        public void onDeleteConfirm(int position);

        public void onDeleteCancel(int position);
    }
}
