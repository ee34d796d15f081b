/*
 * A progress dialog that also acts as its own factory. creatDialog builds a second, styled
 * MyProgressDialog with the layout, a running loading animation and a message, keeps it in
 * mprogressDialog and returns it for the caller to show. Calling cancel or dismiss on the creating
 * instance then closes that inner dialog as well and drops the reference. Only the single-argument
 * constructor stores the context that creatDialog needs.
 */
package com.solvemex.cardclientnew.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.util.StringUtil;

public class MyProgressDialog extends Dialog {

    private MyProgressDialog mprogressDialog;
    private Context context;
    public MyProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public MyProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * An empty message is replaced by a default loading text, so this form always shows a message
     * and stays cancelable.
     */
    public MyProgressDialog creatDialog(String message) {
        if (StringUtil.isEmpty(message)) {
            message = "数据加载中...";
        }
        return creatDialog(message, true);
    }

    public MyProgressDialog creatDialog(String message, boolean cancelable) {
        // Each call replaces mprogressDialog. A dialog created by an earlier call is no longer
        // reachable from this instance, so cancel and dismiss here will not close it.
        mprogressDialog = new MyProgressDialog(context,
                R.style.CustomProgressDialog);
        mprogressDialog.setContentView(R.layout.view_myprogressdialog);
        mprogressDialog.setCancelable(cancelable);
        mprogressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        ImageView image = (ImageView) mprogressDialog
                .findViewById(R.id.view_myprogressdialog_loadingImg);
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.loading_animation);
        image.startAnimation(animation);

        TextView tv_message = (TextView) mprogressDialog
                .findViewById(R.id.view_myprogressdialog_message);
        // Only the two-argument form can reach here with an empty message; the text view is then
        // hidden.
        if (message == null || "".equals(message)) {
            tv_message.setVisibility(View.GONE);
        } else {
            tv_message.setText(message);
        }

        return mprogressDialog;
    }

    /**
     * Closes this dialog and the inner one. After the reference is cleared, repeated calls affect
     * only this instance.
     */
    public void cancel() {
        super.cancel();
        if (mprogressDialog != null) {
            mprogressDialog.dismiss();
            mprogressDialog = null;
        }
    }

    public void dismiss() {
        super.dismiss();
        if (mprogressDialog != null) {
            mprogressDialog.dismiss();
            mprogressDialog = null;
        }
    }
}
