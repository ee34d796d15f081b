/*
 * Offers a choice of photo source in a full-width popup: camera, local album or cancel. The choice
 * goes to a CallBackPhotographListener. The constructor inflates the layout and wires the three
 * buttons to onClick. It also registers onTouch on the content view, which closes the window for
 * touches outside it, or for a finger lift above the content's top offset. Each button closes the
 * window and then calls its matching listener method.
 */
package com.solvemex.cardclientnew.view.popuwindows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.solvemex.cardclientnew.R;

public class PhotographPopWindow extends PopupWindow implements View.OnClickListener, View.OnTouchListener {
    /**
     * Content view kept so onTouch can read its top offset; it stays null when the no-argument
     * constructor is used.
     */
    private View view;
    private Button mBtnCamera, mBtnLocal, mBtnCancel;
    private CallBackPhotographListener mListener;

    /**
     * Builds a window with no content, listener or buttons; none of the setup in the other
     * constructor runs here.
     */
    public PhotographPopWindow() {

    }

    public PhotographPopWindow(Context context, CallBackPhotographListener listener) {
        super(context);
        mListener = listener;
        view = LayoutInflater.from(context).inflate(R.layout.view_popupwindow_photograph, null);
        initData(view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popup_window_anim);  //设置窗口显示动画
        setBackgroundDrawable(null);
        // Touch handling is attached to the inflated content view, not to the window itself, so
        // onTouch sees coordinates relative to that view.
        view.setOnTouchListener(this);
    }

    private void initData(View view) {
        mBtnCamera = (Button) view.findViewById(R.id.view_popupwindow_photograpg_camera);
        mBtnLocal = (Button) view.findViewById(R.id.view_popupwindow_photograpg_local);
        mBtnCancel = (Button) view.findViewById(R.id.view_popupwindow_photograpg_cancel);
        mBtnCamera.setOnClickListener(this);
        mBtnLocal.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_popupwindow_photograpg_camera:
                // Dismissal and callback both sit inside the null check, so without a listener the
                // buttons leave the window open.
                if (mListener != null) {
                    dismiss();
                    mListener.onCamera();

                }
                break;
            case R.id.view_popupwindow_photograpg_local:
                if (mListener != null) {
                    dismiss();
                    mListener.onLocalAlbum();
                }
                break;
            case R.id.view_popupwindow_photograpg_cancel:
                if (mListener != null) {
                    dismiss();
                    mListener.cancel();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // y is measured from this view's own top, and the view's top offset within its parent is
        // the threshold. A touch outside the window, or a finger lift with y above that offset,
        // closes the window.
        int height = view.getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            dismiss();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                dismiss();
            }
        }
        // Returning true consumes every touch that reaches the content view, including ones that
        // do not close the window.
        return true;
    }

    public interface CallBackPhotographListener {
        void onCamera();

        void onLocalAlbum();

        void cancel();
    }
}
