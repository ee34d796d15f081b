/*
 * Presents share targets in a full-width popup and forwards the chosen one to a
 * CallBackShareListener. The constructor inflates the layout, wires eight text views to onClick
 * and registers onTouch on the content view. onClick maps those eight views onto six callbacks.
 * The wx and wxuser views share onWeixin, and the wxfriend and messageuser views share onWxFriend.
 * Each handled tap closes the window before calling the listener, and onTouch closes it for a
 * finger lift above the content's top offset.
 */
package com.solvemex.cardclientnew.view.popuwindows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.view.popuwindows.inteface.MyDismissListener;

public class SharePopWindow extends PopupWindow implements View.OnClickListener, View.OnTouchListener {
    /**
     * Content view kept so onTouch can read its top offset; it stays null when the no-argument
     * constructor is used.
     */
    private View view;
    private TextView mTvWx, mTvWxFriend, mTvWxuser, mTvShortMessage, mCopyLink, mQRcode, mTvQQ, mTvQzone;
    private CallBackShareListener mListener;

    /**
     * Builds a window with no content, listener or text views; none of the setup in the other
     * constructor runs here.
     */
    public SharePopWindow() {

    }

    public SharePopWindow(Activity context, CallBackShareListener listener) {
        super(context);
        mListener = listener;
        view = LayoutInflater.from(context).inflate(R.layout.view_popupwindow_share, null);
        initData(view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popup_window_anim);  //设置窗口显示动画
        setBackgroundDrawable(new BitmapDrawable());
        // Touch handling is attached to the inflated content view, so onTouch sees coordinates
        // relative to that view.
        view.setOnTouchListener(this);
        setOnDismissListener(new MyDismissListener(context));
    }

    private void initData(View view) {
        mTvWx = (TextView) view.findViewById(R.id.view_popupwindow_share_wx);
        mTvWxFriend = (TextView) view.findViewById(R.id.view_popupwindow_share_wxfriend);
        mTvQQ = (TextView) view.findViewById(R.id.view_popupwindow_share_qq);
        mTvQzone = (TextView) view.findViewById(R.id.view_popupwindow_share_qzone);
        mTvWxuser = (TextView) view.findViewById(R.id.view_popupwindow_share_wxuser);
        mTvShortMessage = (TextView) view.findViewById(R.id.view_popupwindow_share_messageuser);
        mCopyLink = (TextView) view.findViewById(R.id.view_popupwindow_share_link);
        mQRcode = (TextView) view.findViewById(R.id.view_popupwindow_share_code);


        // Every share view routes to the one onClick, which picks the action by view id.
        mTvWx.setOnClickListener(this);
        mTvWxFriend.setOnClickListener(this);
        mTvQQ.setOnClickListener(this);
        mTvQzone.setOnClickListener(this);
        mTvWxuser.setOnClickListener(this);
        mTvShortMessage.setOnClickListener(this);
        mCopyLink.setOnClickListener(this);
        mQRcode.setOnClickListener(this);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_popupwindow_share_qq:
                // Dismissal and callback are both inside the null check, so with no listener a tap
                // on any target leaves the window open.
                if (mListener != null) {
                    dismiss();
                    mListener.onQq();

                }
                break;
            case R.id.view_popupwindow_share_qzone:
                if (mListener != null) {
                    dismiss();
                    mListener.onQzone();
                }
                break;
            case R.id.view_popupwindow_share_wx:
            // Both ids fall through to onWeixin, so the listener cannot tell which of the two
            // views was tapped.
            case R.id.view_popupwindow_share_wxuser:
                if (mListener != null) {
                    dismiss();
                    mListener.onWeixin();
                }
                break;
            case R.id.view_popupwindow_share_wxfriend:
            // The wxfriend view and the messageuser view both end in onWxFriend.
            case R.id.view_popupwindow_share_messageuser:
                if (mListener != null) {
                    dismiss();
                    mListener.onWxFriend();
                }
                break;
            case R.id.view_popupwindow_share_link:
                if (mListener != null) {
                    dismiss();
                    mListener.onCopylink();
                }
                break;
            case R.id.view_popupwindow_share_code:
                if (mListener != null) {
                    dismiss();
                    mListener.onQrcode();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only finger lifts are checked here; y is relative to the content view, and its top
        // offset in the parent is the threshold, so a lift with y above that offset closes the
        // window, while ACTION_OUTSIDE gets no branch.
        int height = view.getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                dismiss();
            }
        }
        // Returning true consumes every touch on the content view, including those that do not
        // close the window.
        return true;
    }

    public interface CallBackShareListener {
        void onQq();

        void onQzone();

        void onWeixin();

        void onWxFriend();

        void onCopylink();

        void onQrcode();
    }
}
