/*
 * Shows a full-width popup with two buttons and reports which one was tapped through
 * CallBackActiveListener. The constructor inflates the layout and binds both buttons to onClick,
 * then applies size, focus and a slide animation. Each tap dismisses the window and then calls
 * onActiveStop or onActiveCancel.
 */
package com.solvemex.cardclientnew.view.popuwindows;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.solvemex.cardclientnew.R;

/**
 * @describe 选择联系会员
 */
public class ContactPopWindow extends PopupWindow implements View.OnClickListener {
    private Button mBtnStop;
    private Button mBtnCancel;
    private View view;
    private CallBackActiveListener mListener;

    /**
     * Builds a bare popup with no layout, no listener and no bound buttons.
     */
    public ContactPopWindow() {
    }

    public ContactPopWindow(Context context, CallBackActiveListener listener) {
        super(context);
        mListener = listener;
        view = LayoutInflater.from(context).inflate(R.layout.view_popupwindow_contact, null);
        initData(view);
        setContentView(view);
        // The width is the full screen and the height follows the content. The non-null background
        // set below lets outside taps and the back key close the window.
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popup_window_anim);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }


    private void initData(View view) {
        mBtnStop = (Button) view.findViewById(R.id.view_popupwindow_active_stop);
        mBtnCancel = (Button) view.findViewById(R.id.view_popupwindow_active_cancel);
        mBtnStop.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }


    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        // The listener null check also guards the dismiss, so without a listener both buttons
        // leave the popup open.
        switch (v.getId()) {
            case R.id.view_popupwindow_active_stop:
                if (mListener != null) {
                    this.dismiss();
                    mListener.onActiveStop();
                }
                break;
            case R.id.view_popupwindow_active_cancel:
                if (mListener != null) {
                    this.dismiss();
                    mListener.onActiveCancel();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the caller. Each method is called only after dismiss has been requested.
     */
    public interface CallBackActiveListener {
        /**
         * 停止激活
         */
        public void onActiveStop();

        /**
         * 取消
         */
        public void onActiveCancel();
    }
}
