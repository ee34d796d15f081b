/*
 * A confirm or cancel dialog for deleting the item at a list position. newInstance stores the
 * position and a callback. Each button passes that position to the matching callback method when a
 * callback is set, then closes the dialog. Neither the position nor the callback is saved to the
 * bundle, so after re-creation the position is 0 and there is no callback.
 */
package com.solvemex.cardclientnew.ui.fragment.updata;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solvemex.cardclientnew.R;

import roboguice.inject.InjectView;

/**
 *
 * 删除确认弹出层
 */
public class DeleteFragment extends DialogBaseFragment {
    private Context context;
    @InjectView (R.id.fragmen_delete_confirm)
    private Button mBtnConfirm;
    @InjectView(R.id.fragmen_delete_cancel)
    private Button mBtnCancel;

    private CallBackDeleteClickListener mListener;
    /**
     * This is the caller's list index. It is passed back unchanged so the caller knows which entry
     * the answer is for.
     */
    private int position;

    public DeleteFragment() {
    }

    public DeleteFragment(Context context) {
        this.context = context;
    }

    /**
     * The listener may be null. The buttons then only close the dialog.
     */
    public static DeleteFragment newInstance(Context context,int position,CallBackDeleteClickListener mListener){
        DeleteFragment fragment = new DeleteFragment(context);
        fragment.setPosition(position);
        fragment.setListener(mListener);
        return fragment;
    }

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragmen_delete, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This must come before super.onActivityCreated, which attaches the view to the dialog
        // when showsDialog is true.
        if (getDialog() == null) {
            //Do not create a final dialog when this view is shown in the backstack
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The callback runs before dismissal, so the caller sees the answer while the dialog is
        // still attached.
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                {
                    mListener.onDelete(position);
                }
                dismissAllowingStateLoss();
            }
        });
        // Cancel also reports the position, so the caller can undo any state it changed when it
        // opened the dialog.
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!= null){
                    mListener.onCancel(position);
                }
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Both methods receive the position given to newInstance.
     */
    public interface CallBackDeleteClickListener{
        public void onDelete(int position);
        public void onCancel(int position);
    }
}
