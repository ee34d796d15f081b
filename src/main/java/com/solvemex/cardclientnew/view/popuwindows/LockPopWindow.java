/*
 * Runs a full-height popup around a nine-dot gesture pad and drives four gesture-password flows:
 * setting a password, resetting a forgotten one, changing it, and entering it to authorize a
 * payment. initialView picks the flow and clears the counters, and it must run before the user
 * draws. Each finished gesture then reaches finish, which advances selectTimes and either asks for
 * a repeat, compares two entries, or sends the entry to the server through checkOldPassword. The
 * server callbacks update the same fields and prompt label, and a confirmed password goes to
 * LockCallBackListener.onGesturePwdSuccess with the flow type.
 */
package com.solvemex.cardclientnew.view.popuwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.staticbean.BaseEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.util.PreferencesUtil;
import com.solvemex.cardclientnew.view.ninepathlock.SudokoView;

public class LockPopWindow extends PopupWindow implements
        SudokoView.OnLockFinishListener, View.OnClickListener {
    /**
     * These flow selectors are passed to initialView, stored in selectType, switched on in finish
     * and the server callback, and returned as the type argument of onGesturePwdSuccess.
     */
    public static final int LOCK_TYPE_SETUP = 4000;
    public static final int LOCK_TYPE_FORGET = 4001;
    public static final int LOCK_TYPE_CHANGE = 4002;
    public static final int LOCK_TYPE_INPUTMONEY = 4003;

    private Activity ctx;
    private TextView mTvTitle;
    private TextView mTvName;
    private TextView mTvPwd;
    private TextView mTvCancel;
    private TextView mTvForget;
    private SudokoView mSvSudokoView;

    /**
     * Holds the first entry of a new password so the next gesture can be compared with it;
     * initialView resets it to an empty string.
     */
    private String oldPassword;

    private int selectType = LOCK_TYPE_SETUP;
    /**
     * Counts gestures finished in the current round. finish increments it first, so the first
     * gesture of a round is seen as 1, and mismatches and server replies set it back to 0 or 1 to
     * restart part of the flow.
     */
    private int selectTimes = 0;
    /**
     * Counts failed check requests reported through responseError since the last initialView; at 5
     * the popup closes.
     */
    private int errorCount = 0;
    /**
     * Set when the server confirms the current password in change mode.
     */
    private boolean oldPasswordChecked = false;

    private LockCallBackListener mLockCallBackListener;

    public LockPopWindow(Activity context, LockCallBackListener listener) {
        super(context);
        this.ctx = context;
        this.mLockCallBackListener = listener;
        // The layout is inflated without a parent, so the popup size is set explicitly below
        // rather than taken from layout parameters.
        LayoutInflater function = ((LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View v = function.inflate(R.layout.view_popupwindow_lock, null);
        init(v);
        setContentView(v);
        setWidth(LayoutParams.MATCH_PARENT);
        // The height is the full display height in pixels, read once when the popup is built, so
        // the popup covers the screen vertically.
        int h = ctx.getWindowManager().getDefaultDisplay().getHeight();
        setHeight(h);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popup_window_anim);
        // The background drawable is fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void init(View view) {
        mTvTitle = (TextView) view
                .findViewById(R.id.view_popupwindow_lock_title);
        mTvName = (TextView) view
                .findViewById(R.id.view_popupwindow_lock_name);
        mTvPwd = (TextView) view.findViewById(R.id.view_popupwindow_lock_pwd);
        mTvCancel = (TextView) view
                .findViewById(R.id.view_popupwindow_lock_cancel);

        mTvForget = (TextView) view
                .findViewById(R.id.view_popupwindow_lock_forgetPwd);
        mSvSudokoView = (SudokoView) view
                .findViewById(R.id.view_popupwindow_lock_sudokoview);

        mTvCancel.setOnClickListener(this);
        mTvForget.setOnClickListener(this);

        mSvSudokoView.setOnLockFinishListener(this);
    }

    /**
     * Prepares the popup for one flow: it stores the type, zeroes selectTimes and errorCount,
     * clears the stored entry and the echoed pattern, and sets the title and prompt for that type.
     * The forget link is hidden for all four types. oldPasswordChecked is not touched here; change
     * mode clears it on its own first gesture. A type outside the four constants keeps the old
     * texts but still resets the counters.
     */
    public void initialView(int type) {
        selectType = type;
        selectTimes = 0;
        errorCount = 0;
        oldPassword = "";
        mTvPwd.setText("");
        if (type == LOCK_TYPE_SETUP) {
            mTvForget.setVisibility(View.GONE);
            mTvTitle.setText(ctx.getResources().getString(
                    R.string.pay_setup));
            mTvName.setText(ctx.getResources().getString(
                    R.string.pay_input_password));
        } else if (type == LOCK_TYPE_CHANGE) {
            mTvForget.setVisibility(View.GONE);
            mTvTitle.setText(ctx.getResources().getString(
                    R.string.pay_change_password));
            mTvName.setText(ctx.getResources().getString(
                    R.string.pay_input_old_password));
        } else if (type == LOCK_TYPE_FORGET) {
            mTvForget.setVisibility(View.GONE);
            mTvTitle.setText(ctx.getResources().getString(
                    R.string.pay_forget_password));
            mTvName.setText(ctx.getResources().getString(
                    R.string.pay_input_password));
        } else if (type == LOCK_TYPE_INPUTMONEY) {
            mTvForget.setVisibility(View.GONE);
            mTvTitle.setText(ctx.getResources().getString(
                    R.string.pay_pwd));
            mTvName.setText(ctx.getResources().getString(
                    R.string.pay_input_password));
        }
    }

    @Override
    public void finish(StringBuilder interMessage) {
        selectTimes++;
        if (interMessage != null) {
            // Echoes the drawn pattern as text in the password field.
            mTvPwd.setText(interMessage.toString());
        }
        switch (selectType) {
            case LOCK_TYPE_SETUP:
                // Example for set-up: drawing 1-2-3 and then 1-2-3 succeeds. Drawing 1-2-3 and
                // then 4-5-6 shows the mismatch prompt and sets selectTimes to 1, so the next
                // gesture counts as 2 and is compared again with 1-2-3 instead of replacing it.
                if (selectTimes == 1) {
                    mTvName.setTextColor(ctx.getResources().getColor(
                            R.color.text_login_phone));
                    oldPassword = interMessage.toString();
                    mTvName.setText(ctx.getResources().getString(
                            R.string.pay_again));
                } else if (selectTimes == 2) {
                    if (oldPassword.equals(interMessage.toString())) {
                        // Resetting to 0 lets a new round start if the popup stays open after the
                        // listener returns.
                        selectTimes = 0;
                        if (mLockCallBackListener != null) {
                            mLockCallBackListener.onGesturePwdSuccess(
                                    selectType, oldPassword,
                                    interMessage.toString());
                        }
                    } else {
                        selectTimes = 1;
                        mTvName.setText(ctx.getResources().getString(
                                R.string.pay_again_error));
                        Animation shake = AnimationUtils.loadAnimation(
                                ctx, R.anim.shake);
                        mTvName.startAnimation(shake);
                        mTvName.setTextColor(ctx.getResources().getColor(
                                R.color.color_lock_danger));
                    }
                }
                break;
            // Uses the same two-step entry and comparison as set-up; only the type reported to the
            // listener differs.
            case LOCK_TYPE_FORGET:
                if (selectTimes == 1) {
                    mTvName.setTextColor(ctx.getResources().getColor(
                            R.color.text_login_phone));
                    oldPassword = interMessage.toString();
                    mTvName.setText(ctx.getResources().getString(
                            R.string.pay_again));
                } else if (selectTimes == 2) {
                    if (oldPassword.equals(interMessage.toString())) {
                        selectTimes = 0;
                        if (mLockCallBackListener != null) {
                            mLockCallBackListener.onGesturePwdSuccess(
                                    selectType, oldPassword,
                                    interMessage.toString());
                        }
                    } else {
                        selectTimes = 1;
                        mTvName.setText(ctx.getResources().getString(
                                R.string.pay_again_error));
                        Animation shake = AnimationUtils.loadAnimation(
                                ctx, R.anim.shake);
                        mTvName.startAnimation(shake);
                        mTvName.setTextColor(ctx.getResources().getColor(
                                R.color.color_lock_danger));
                    }
                }

                break;
            case LOCK_TYPE_CHANGE:
                if (selectTimes == 1) {
                    // 检验密码
                    oldPasswordChecked = false;
                    // The result arrives later in checkOldPassword's callbacks; finish returns
                    // right after the request is sent.
                    checkOldPassword(interMessage.toString());
                } else if (!oldPasswordChecked) {
                    // Gestures drawn before the server confirms the current password are ignored.
                    selectTimes = 1;
                } else if (selectTimes == 2) {
                    // This is the second step of change mode: the first entry of the new password,
                    // stored for comparison with the third gesture.
                    mTvName.setTextColor(ctx.getResources().getColor(
                            R.color.text_login_phone));
                    oldPassword = interMessage.toString();
                    mTvName.setText(ctx.getResources().getString(
                            R.string.pay_again));
                } else if (selectTimes == 3) {
                    if (oldPassword.equals(interMessage.toString())) {
                        selectTimes = 0;
                        if (mLockCallBackListener != null) {
                            mLockCallBackListener.onGesturePwdSuccess(
                                    selectType, oldPassword,
                                    interMessage.toString());
                        }
                    } else {
                        // On a mismatch selectTimes drops to 1 while oldPasswordChecked stays
                        // true, so the user repeats only the new-password step and the server
                        // check is not done again.
                        selectTimes = 1;
                        mTvName.setText(ctx.getResources().getString(
                                R.string.pay_again_error));
                        Animation shake = AnimationUtils.loadAnimation(
                                ctx, R.anim.shake);
                        mTvName.startAnimation(shake);
                        mTvName.setTextColor(ctx.getResources().getColor(
                                R.color.color_lock_danger));
                    }
                }
                break;
            // Only the first gesture of a round sends a request. Later gestures just raise
            // selectTimes until a failed reply sets it back to 0.
            case LOCK_TYPE_INPUTMONEY:
                if (selectTimes == 1) {
                    // 检验密码
                    checkOldPassword(interMessage.toString());
                }
                break;
        }
    }

    /**
     * Sends the drawn gesture string, with the account name read from preferences under
     * "account_name", as the pay-password check request, then acts on the reply according to
     * selectType. The parameter shadows the oldPassword field, so inside the callbacks oldPassword
     * is the gesture being checked.
     */
    private void checkOldPassword(final String oldPassword) {
        String encodePwd = oldPassword;
        Http.getInstance(ctx)
                .getData(
                        RequestBuilder.getInstance().getCheckPayPwd(
                                PreferencesUtil.getString(ctx,
                                        "account_name"),
                                encodePwd),
                        new RequestListener.OnResponseListener<String>() {
                            @Override
                            public void responseSuccess(String response) {
                                try {
                                    // The reply is parsed as a BaseEntity. An errorCode of 0 means
                                    // the password matched; any other code, a null result or a
                                    // parse exception is treated as a wrong password.
                                    BaseEntity mBaseEntity = new Gson()
                                            .fromJson(
                                                    response,
                                                    new TypeToken<BaseEntity>() {
                                                    }.getType());
                                    if (mBaseEntity != null
                                            && mBaseEntity.getErrorCode() == 0) {
                                        // In change mode a correct password marks the check as
                                        // passed and moves the prompt on to the new password. The
                                        // next gesture then arrives as selectTimes 2.
                                        if (selectType == LOCK_TYPE_CHANGE) {
                                            oldPasswordChecked = true;
                                            selectTimes = 1;
                                            mTvName.setText(ctx.getResources()
                                                    .getString(
                                                            R.string.pay_newpassword));
                                            mTvName.setTextColor(ctx.getResources()
                                                    .getColor(
                                                            R.color.text_login_phone));
                                        } else if (selectType == LOCK_TYPE_INPUTMONEY) {
                                            // In input-money mode the checked gesture is passed as
                                            // both the old and the new password, because no new
                                            // password is entered.
                                            mLockCallBackListener.onGesturePwdSuccess(
                                                    selectType, oldPassword, oldPassword);
                                        }
                                    } else {
                                        // A rejected password resets selectTimes to 0 so the next
                                        // gesture is sent for checking again; errorCount is not
                                        // raised on this path.
                                        selectTimes = 0;
                                        mTvName.setText(ctx.getResources().getString(
                                                R.string.pay_oldpassword_error));
                                        Animation shake = AnimationUtils.loadAnimation(ctx, R.anim.shake);
                                        mTvName.startAnimation(shake);
                                        mTvName.setTextColor(ctx.getResources().getColor(R.color.color_lock_danger));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    selectTimes = 0;
                                    mTvName.setText(ctx.getResources()
                                            .getString(
                                                    R.string.pay_oldpassword_error));
                                    Animation shake = AnimationUtils.loadAnimation(ctx,
                                            R.anim.shake);
                                    mTvName.startAnimation(shake);
                                    mTvName.setTextColor(ctx.getResources()
                                            .getColor(
                                                    R.color.color_lock_danger));
                                }
                            }

                            @Override
                            public void responseError(String error) {
                                // A request error also restarts the round and counts toward the
                                // limit of five. Example: after the third error errorCount is 3
                                // and the prompt is formatted with 5 - 3 = 2; on the fifth error
                                // the popup is dismissed instead.
                                selectTimes = 0;
                                errorCount++;
                                Animation shake = AnimationUtils.loadAnimation(ctx,
                                        R.anim.shake);
                                mTvName.startAnimation(shake);
                                mTvName.setTextColor(ctx.getResources()
                                        .getColor(R.color.color_lock_danger));
                                if (errorCount < 5) {
                                    mTvName.setText(String.format(
                                            ctx.getResources().getString(
                                                    R.string.pay_oldpassword_error),
                                            (5 - errorCount)));
                                } else {
                                    //密码错误次数过多
                                    dismiss();
                                }
                            }
                        });
    }

    /**
     * The host screen implements this: onGesturePwdSuccess receives the flow type and the
     * confirmed entries, and onGesturePwdForgetPwd is raised from the forget link.
     */
    public interface LockCallBackListener {
        void onGesturePwdForgetPwd();

        void onGesturePwdSuccess(int type, String oldpwd, String newpwd);
    }

    /**
     * Cancel closes the popup without any callback, while the forget link only notifies the
     * listener and leaves the popup open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_popupwindow_lock_cancel:
                dismiss();
                break;
            case R.id.view_popupwindow_lock_forgetPwd:
                if (mLockCallBackListener != null) {
                    mLockCallBackListener.onGesturePwdForgetPwd();
                }
                break;
        }
    }
}
