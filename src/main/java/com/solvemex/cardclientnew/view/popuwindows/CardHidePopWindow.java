/*
 * Shows a small popup with two actions for a card, delete or hide, and passes the tap to a
 * listener supplied by the caller. The constructor inflates the layout, makes this class the click
 * handler for both text views, then sizes and styles the window. onClick dismisses the popup and
 * then calls the matching listener method.
 */
package com.solvemex.cardclientnew.view.popuwindows;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.util.AppVarManager;

/**
 * @describe 是否显示删除会员卡
 */
public class CardHidePopWindow extends PopupWindow implements View.OnClickListener {
    private TextView mTvDelete;
    private TextView mTvHide;
    private View view;
    private CallBackCardHideListener mListener;

    /**
     * Creates an empty popup with no content view and no listener. initData never runs, so both
     * text view fields stay null.
     */
    public CardHidePopWindow() {
    }

    public CardHidePopWindow(Context context, CallBackCardHideListener listener) {
        super(context);
        mListener = listener;
        view = LayoutInflater.from(context).inflate(R.layout.view_popupwindow_cardhide, null);
        initData(view);
        setContentView(view);
        // The width is a third of the screen width reported by AppVarManager. For example, 1080 px
        // gives 360 px. The height follows the content.
        setWidth(AppVarManager.getInstance().getScreenWidth() / 3);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popup_window_anim_right);
        // Focus and a non-null background let the back key and outside taps close the window.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }


    private void initData(View view) {
        mTvDelete = (TextView) view.findViewById(R.id.view_popupwindow_cardhide_del);
        mTvHide = (TextView) view.findViewById(R.id.view_popupwindow_cardhide_hide);
        mTvDelete.setOnClickListener(this);
        mTvHide.setOnClickListener(this);
    }



    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        // Both branches dismiss before calling back, so the listener runs while the popup is
        // closing. With a null listener, a tap neither dismisses the popup nor reports anything.
        switch (v.getId()) {
            case R.id.view_popupwindow_cardhide_del:
                if (mListener != null) {
                    this.dismiss();
                    mListener.onDeleteCard();
                }
                break;
            case R.id.view_popupwindow_cardhide_hide:
                if (mListener != null) {
                    this.dismiss();
                    mListener.onHideCard();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the caller to receive the chosen action. Exactly one method runs per tap.
     */
    public interface CallBackCardHideListener {
        /**
         * 是否隐藏会员卡
         */
        public void onHideCard();
        /**
         * 删除会员卡
         */
        public void onDeleteCard();
    }
}
