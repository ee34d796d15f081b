/*
 * A message dialog with a store avatar, store name and content, in one-button or two-button form.
 * newInstance stores the message, mode, image options and callback as plain fields, none of which
 * is saved to the bundle. onViewCreated wires the buttons, sets the cancel button's visibility for
 * the mode, loads the avatar through Universal Image Loader and fills the texts. Both callbacks
 * receive the message's bill id.
 */
package com.solvemex.cardclientnew.ui.fragment.updata;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Messages;

import roboguice.inject.InjectView;

/**
 *
 * 消息盒子弹出层
 */
public class MessageDialogFragment extends DialogBaseFragment {
    private Context context;
    private DisplayImageOptions options;
    /**
     * TYPE_ONE hides cancel and makes confirm only close the dialog. TYPE_TWO shows both buttons
     * and reports confirm to the listener.
     */
    public static final int TYPE_ONE = 701;//一个按钮
    public static final int TYPE_TWO = 700;//两个按钮
    /**
     * This holds one of the TYPE_ constants given to newInstance. Any other value leaves the
     * cancel button as the layout sets it and stops confirm from calling the listener.
     */
    private int type;

    @InjectView(R.id.fragmen_dialog_message_img)
    private ImageView mIvIcon;//店铺头像
    @InjectView(R.id.fragmen_dialog_message_title)
    private TextView mTvTitle;//店铺名
    @InjectView(R.id.fragmen_dialog_message_message)
    private TextView mTvMessage;//内容

    @InjectView(R.id.fragmen_dialog_message_confirm)
    private Button mBtnConfirm;
    @InjectView(R.id.fragmen_dialog_message_cancel)
    private Button mBtnCancel;
    private Messages message;
    private CallBackDialogClickListener mListener;

    public MessageDialogFragment(){
    }

    public MessageDialogFragment(Context context){
        this.context = context;
    }

    /**
     * The options are handed to displayImage unchanged for the avatar.
     */
    public static MessageDialogFragment newInstance(Context context,DisplayImageOptions options,Messages message,int type,CallBackDialogClickListener mListener){
        MessageDialogFragment fragment = new MessageDialogFragment(context);
        fragment.setMessage(message);
        fragment.setType(type);
        fragment.setListener(mListener);
        fragment.setOptions(options);
        return fragment;
    }

    private void setListener(CallBackDialogClickListener mListener) {
        this.mListener = mListener;
    }

    private void setType(int type){
        this.type = type;
    }

    public void setMessage(Messages message) {
        this.message = message;
    }
    private void setOptions(DisplayImageOptions options) {
        this.options = options;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragmen_dialog_message, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This must run before super.onActivityCreated, where the base class puts the view into
        // the dialog when showsDialog is true.
        if (getDialog() == null) {
            //Do not create a final dialog when this view is shown in the backstack
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog restored without its message closes.
        if (message == null) {
            dismissAllowingStateLoss();
            return;
        }

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reports only in two-button mode. In TYPE_ONE it just closes the dialog.
                if(type == TYPE_TWO && mListener != null)
                {
                    mListener.onConfirm(message.getBill_id());
                }
                dismissAllowingStateLoss();
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports whenever a listener is set. TYPE_ONE hides this button, so in
                // practice it fires in two-button mode.
                if(mListener != null)
                {
                    mListener.onCancel(message.getBill_id());
                }
                dismissAllowingStateLoss();
            }
        });
        // The listeners above read type each time they are clicked, so the mode applies both to
        // visibility here and to the callbacks.
        switch (type){
            case TYPE_TWO:
                mBtnCancel.setVisibility(View.VISIBLE);
                break;
            case TYPE_ONE:
                mBtnCancel.setVisibility(View.GONE);
                break;
        }
        // The shared ImageLoader loads the thumb URL into the avatar view with the options given
        // to newInstance.
        ImageLoader.getInstance().displayImage(message.getThumb(),mIvIcon,options);
        mTvTitle.setText(message.getStore_name());
        mTvMessage.setText(message.getContent());

    }

    public interface CallBackDialogClickListener{
        public  void onConfirm(String billId);
        public void onCancel(String billId);
    }
}
