/*
 * Shows and edits the current member's account settings, reading name, phone, birthday and two
 * switch flags from the member object held by AppVarManager. The screen is refilled in every
 * onResume, so edits made on the nickname, phone and password screens opened from here appear on
 * return. A birthday is picked in a DatePickerDialog, posted to the server and then locked once
 * TimeUtil.realBirthday accepts it. The two SwitchButtons post a request on each change and are
 * flipped back on failure. A LockPopWindow path sets or changes the pay password and reports the
 * outcome in toasts.
 */
package com.solvemex.cardclientnew.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.staticbean.BaseEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.http.client.AjaxParams;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.PreferencesUtil;
import com.solvemex.cardclientnew.util.TimeUtil;
import com.solvemex.cardclientnew.view.popuwindows.LockPopWindow;
import com.solvemex.cardclientnew.view.switchbutton.SwitchButton;

import java.util.Calendar;
import java.util.Locale;

/**
 * Acts as its own click, check-change and LockPopWindow listener, so each handler tells its
 * sources apart by view id, view identity or select code.
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener, LockPopWindow.LockCallBackListener, CompoundButton.OnCheckedChangeListener {

    private LinearLayout mLlBack;

    private LinearLayout mLlNickNameVIew;
    private TextView mTvNickName;

    private LinearLayout mLlPhoneView;
    private TextView mTvPhone;

    private LinearLayout mLlBirthdayView;
    private TextView mTvBirthday;

    private ImageView mIvBirthdayMore;

    private LinearLayout mLlLoginPwd;

    private LinearLayout mLlPayPwd;

    private SwitchButton mSBOpenDeal;

    private SwitchButton mSBOpenPay;

    /**
     * Built on first need in initLockPopWindow and kept afterwards. Every network callback
     * null-checks it before dismissing, because a reply can arrive when no popup was ever built.
     */
    private LockPopWindow mLockPopWindow;

    /**
     * Holds the date the birthday picker opens on and, after a confirm, the picked date that
     * updateUserBirthday sends. initDatas resets it to the current time on each resume.
     */
    private Calendar startCalendar;

    /**
     * Reset to false each time the picker opens, and set by the first onDateSet call. Only one
     * date per dialog is copied into startCalendar; any later onDateSet from the same dialog is
     * ignored.
     */
    private boolean isSetData;

    /**
     * Only builds views and wires listeners; member data is filled in onResume, which runs after
     * this and again whenever the screen returns to the front.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_usercenter);

        initView();

        initListener();

    }

    private void initView() {
        mLlBack = (LinearLayout) findViewById(R.id.activity_usercenter_backview);

        mLlNickNameVIew = (LinearLayout) findViewById(R.id.activity_usercenter_nicknameview);
        mTvNickName = (TextView) findViewById(R.id.activity_usercenter_nickname);

        mLlPhoneView = (LinearLayout) findViewById(R.id.activity_usercenter_phoneview);
        mTvPhone = (TextView) findViewById(R.id.activity_usercenter_phone);

        mLlBirthdayView = (LinearLayout) findViewById(R.id.activity_usercenter_birthdayview);
        mTvBirthday = (TextView) findViewById(R.id.activity_usercenter_birthday);
        mIvBirthdayMore = (ImageView) findViewById(R.id.activity_usercenter_birthdaymore);

        mLlLoginPwd = (LinearLayout) findViewById(R.id.activity_usercenter_changeloginpwd);

        mLlPayPwd = (LinearLayout) findViewById(R.id.activity_usercenter_changepaypwd);

        mSBOpenDeal = (SwitchButton) findViewById(R.id.activity_usercenter_opendeal);

        mSBOpenPay = (SwitchButton) findViewById(R.id.activity_usercenter_openpaypwd);

    }

    /**
     * All six rows share this activity's onClick, and both switches share onCheckedChanged.
     */
    private void initListener() {
        mLlBack.setOnClickListener(this);
        mLlNickNameVIew.setOnClickListener(this);
        mLlPhoneView.setOnClickListener(this);
        mLlLoginPwd.setOnClickListener(this);
        mLlPayPwd.setOnClickListener(this);
        mLlBirthdayView.setOnClickListener(this);

        mSBOpenDeal.setOnCheckedChangeListener(this);
        mSBOpenPay.setOnCheckedChangeListener(this);
    }

    /**
     * A member must already be loaded, since getmMember() is dereferenced here without the null
     * check that intiBirthdayDatas makes.
     */
    private void initDatas() {
        mTvNickName.setText(AppVarManager.getInstance().getmMember().getMember_name());
        mTvPhone.setText(AppVarManager.getInstance().getmMember().getPhone());
        startCalendar = Calendar.getInstance(Locale.CHINA);
        startCalendar.setTimeInMillis(System.currentTimeMillis());
        intiBirthdayDatas();

        // A flag value of exactly 1 turns a switch on; 0 or any other value leaves it off. This
        // uses the same two-argument setChecked form that the failure paths in setOpenDeal and
        // setOpenPay use to move a switch back.
        mSBOpenDeal.setChecked(AppVarManager.getInstance().getmMember().getIs_confirm() == 1, false);
        mSBOpenPay.setChecked(AppVarManager.getInstance().getmMember().getIs_inputpwd() == 1, false);
    }

    /**
     * When a member exists and TimeUtil.realBirthday accepts the stored birthday, the row becomes
     * unclickable, its arrow is hidden and the date is shown as yyyy-MM-dd. A birthday can
     * therefore be picked here only while none is accepted. Otherwise the row is made clickable
     * and the arrow shown, and the text view keeps whatever it already held.
     */
    private void intiBirthdayDatas() {
        if (null != AppVarManager.getInstance().getmMember() && TimeUtil.realBirthday(AppVarManager.getInstance().getmMember().getBirthday())) {
            mLlBirthdayView.setClickable(false);
            mIvBirthdayMore.setVisibility(View.GONE);
            String time = TimeUtil.fromatStringTime(AppVarManager.getInstance().getmMember().getBirthday(), "yyyy-MM-dd");
            mTvBirthday.setText(time);
        } else {
            mLlBirthdayView.setClickable(true);
            mIvBirthdayMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isSet picks the popup mode. The same code comes back as selectType in onGesturePwdSuccess,
     * which uses it to choose between changePayPassword and setPayPassword.
     */
    private void initLockPopWindow(boolean isSet) {
        if (null == mLockPopWindow) {
            mLockPopWindow = new LockPopWindow(this, this);
        }
        if (isSet) {
            // change an existing pay password
            mLockPopWindow.initialView(4002);
        } else {
            // set a new pay password
            mLockPopWindow.initialView(4000);
        }

        // Centered over the window's decor view rather than anchored to any row.
        mLockPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Asks the server whether the account name stored in preferences has a pay password, then
     * opens the lock popup. Only errorCode 0 opens it in change mode. A non-zero code, a null or
     * unparsable body and a request error all fall back to set-new mode.
     */
    private void checkHasPayPassword() {
        Http.getInstance(this).getData(RequestBuilder.getInstance().getCheckIsHasPayPwd(PreferencesUtil.getString(this, "account_name")),
                new RequestListener.OnResponseListener<String>() {

                    @Override
                    public void responseSuccess(String t) {
                        try {
                            BaseEntity mBaseEntity = new Gson().fromJson(t, new TypeToken<BaseEntity>() {
                            }.getType());
                            if (null != mBaseEntity) {
                                if (mBaseEntity.getErrorCode() == 0) {//has password
                                    initLockPopWindow(true);
                                } else {
                                    initLockPopWindow(false);
                                }
                            } else {
                                initLockPopWindow(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            initLockPopWindow(false);
                        }
                    }

                    @Override
                    public void responseError(String response) {
                        initLockPopWindow(false);
                    }

                });

    }

    /**
     * Sends the old and new pay password for the stored account name, and dismisses the popup
     * whatever the outcome. On errorCode 0 it shows the change-success text. A non-zero code, a
     * null body or a parse failure shows the change-error text. A request error shows the raw
     * response string as the toast.
     */
    private void changePayPassword(String oldPassword, String newpassword) {
        Http.getInstance(this).getData(
                RequestBuilder.getInstance().getChangePayPwd(PreferencesUtil.getString(this, "account_name"), oldPassword, newpassword),
                new RequestListener.OnResponseListener<String>() {

                    @Override
                    public void responseSuccess(String t) {
                        try {
                            BaseEntity mBaseEntity = new Gson().fromJson(t, new TypeToken<BaseEntity>() {
                            }.getType());
                            if (null != mBaseEntity) {
                                if (mBaseEntity.getErrorCode() == 0) {
                                    if (null != mLockPopWindow) {
                                        mLockPopWindow.dismiss();
                                    }
                                    Toast.makeText(UserCenterActivity.this, getResources().getString(R.string.pay_change_success),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    if (null != mLockPopWindow) {
                                        mLockPopWindow.dismiss();
                                    }
                                    Toast.makeText(UserCenterActivity.this, getResources().getString(R.string.pay_change_error), Toast.LENGTH_SHORT)
                                            .show();
                                }
                            } else {
                                if (null != mLockPopWindow) {
                                    mLockPopWindow.dismiss();
                                }
                                Toast.makeText(UserCenterActivity.this, getResources().getString(R.string.pay_change_error), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != mLockPopWindow) {
                                mLockPopWindow.dismiss();
                            }
                            Toast.makeText(UserCenterActivity.this, getResources().getString(R.string.pay_change_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void responseError(String response) {
                        if (null != mLockPopWindow) {
                            mLockPopWindow.dismiss();
                        }
                        Toast.makeText(UserCenterActivity.this, response, Toast.LENGTH_SHORT).show();
                    }

                });

    }

    /**
     * Follows the same flow as changePayPassword, but sends only the new password and uses the
     * set-success and set-error texts.
     */
    private void setPayPassword(String newpassword) {
        Http.getInstance(this).getData(RequestBuilder.getInstance().getSetPayPwd(PreferencesUtil.getString(this, "account_name"), newpassword),
                new RequestListener.OnResponseListener<String>() {

                    @Override
                    public void responseSuccess(String t) {
                        try {
                            BaseEntity mBaseEntity = new Gson().fromJson(t, new TypeToken<BaseEntity>() {
                            }.getType());
                            if (null != mBaseEntity) {
                                if (mBaseEntity.getErrorCode() == 0) {
                                    if (null != mLockPopWindow) {
                                        mLockPopWindow.dismiss();
                                    }
                                    Toast.makeText(UserCenterActivity.this, getResources().getString(R.string.pay_set_success), Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    if (null != mLockPopWindow) {
                                        mLockPopWindow.dismiss();
                                    }
                                    Toast.makeText(UserCenterActivity.this, getResources().getString(R.string.pay_set_error), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (null != mLockPopWindow) {
                                    mLockPopWindow.dismiss();
                                }
                                Toast.makeText(UserCenterActivity.this, getResources().getString(R.string.pay_set_error), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != mLockPopWindow) {
                                mLockPopWindow.dismiss();
                            }
                            Toast.makeText(UserCenterActivity.this, getResources().getString(R.string.pay_set_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void responseError(String response) {
                        if (null != mLockPopWindow) {
                            mLockPopWindow.dismiss();
                        }
                        Toast.makeText(UserCenterActivity.this, response, Toast.LENGTH_SHORT).show();
                    }

                });

    }

    /**
     * Opens a date picker preset to startCalendar. Confirming copies the picked date into
     * startCalendar through onDateSet and then sends it. The negative button has an empty
     * listener, so cancelling just closes the dialog, sends no request and leaves startCalendar
     * unchanged.
     */
    private void initBirthday() {
        isSetData = false;
        DatePickerDialog dateDialog = new DatePickerDialog(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (!isSetData) {
                    isSetData = true;
                    // monthOfYear is zero-based like Calendar.MONTH, so it is stored as given; the
                    // +1 is applied only when the request string is built.
                    startCalendar.set(year, monthOfYear, dayOfMonth);
                }
            }
        }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
        dateDialog.setTitle(getResources().getString(R.string.text_set_birthday));
        dateDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dateDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This button replaces the dialog's own, which hands the picked date to onDateSet.
                ((DatePickerDialog) dialog).onClick(dialog, which);
                // Must follow the delegated onClick above, since that call is what copies the
                // picked date into startCalendar. Called first, it would send the previous value.
                updateUserBirthday();
            }
        });
        dateDialog.show();
    }

    /**
     * Posts member_id and the picked date. On errorCode 0 it stores the same string as the
     * member's birthday and reruns intiBirthdayDatas, which locks the row if TimeUtil.realBirthday
     * accepts it. The failure paths also rerun intiBirthdayDatas so the row stays clickable, and
     * the progress dialog is closed on each path.
     */
    private void updateUserBirthday() {
        try {
            showProgressDiag(getResources().getString(R.string.progress_submit));

            // Built without zero padding: 7 March 1990 is held as YEAR 1990, MONTH 2 and
            // DAY_OF_MONTH 7, and becomes "1990-3-7".
            final String time = new StringBuilder().append(startCalendar.get(Calendar.YEAR)).append("-")
                    .append(startCalendar.get(Calendar.MONTH) + 1).append("-").append(startCalendar.get(Calendar.DAY_OF_MONTH)).toString();

            AjaxParams ajParams = new AjaxParams();
            ajParams.put("member_id", String.valueOf(AppVarManager.getInstance().getmMember().getId()));
            ajParams.put("birth_date", time);

            Http.getInstance(mContext).postData(RequestBuilder.getInstance().getSetBirthday(), ajParams, new RequestListener.OnResponseListener<String>() {

                @Override
                public void responseSuccess(String t) {
                    try {
                        // Closed before parsing, so the dialog goes away even if fromJson throws.
                        cancelProgressDiag();
                        BaseEntity mBaseEntity = new Gson().fromJson(t, new TypeToken<BaseEntity>() {
                        }.getType());
                        if (null != mBaseEntity && mBaseEntity.getErrorCode() == 0) {
                            AppVarManager.getInstance().getmMember().setBirthday(time);
                            intiBirthdayDatas();
                            Toast.makeText(UserCenterActivity.this, getResources().getString(R.string.sucess_set), Toast.LENGTH_SHORT).show();
                        } else {
                            intiBirthdayDatas();
                            Toast.makeText(UserCenterActivity.this, getResources().getString(R.string.error_set), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        intiBirthdayDatas();
                        Toast.makeText(UserCenterActivity.this, getResources().getString(R.string.error_save), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void responseError(String response) {
                    intiBirthdayDatas();
                    cancelProgressDiag();
                    Toast.makeText(UserCenterActivity.this, getResources().getString(R.string.error_save) + response, Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            // Reached when building or sending the request throws at once, for example a
            // NullPointerException when getmMember() returns null. No reply callback runs then, so
            // the row is refreshed and the progress dialog closed here.
            intiBirthdayDatas();
            cancelProgressDiag();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Called after the switch has already moved, with its new state. The request carries only
     * member_id, not the wanted state. On errorCode 0 the member's is_confirm flag is set to 1 or
     * 0 to match. A non-zero code, a parse failure, a request error or an immediate exception puts
     * the switch back to !isChecked, its position before the tap.
     */
    private void setOpenDeal(final boolean isChecked) {
        try {
            AjaxParams ajParams = new AjaxParams();
            ajParams.put("member_id", String.valueOf(AppVarManager.getInstance().getmMember().getId()));

            Http.getInstance(this).postData(RequestBuilder.getInstance().getOpenDeal(), ajParams, new RequestListener.OnResponseListener<String>() {

                @Override
                public void responseSuccess(String t) {
                    try {
                        BaseEntity mBaseEntity = new Gson().fromJson(t, new TypeToken<BaseEntity>() {
                        }.getType());
                        if (null != mBaseEntity && mBaseEntity.getErrorCode() == 0) {
                            AppVarManager.getInstance().getmMember().setIs_confirm(isChecked ? 1 : 0);
                        } else {
                            mSBOpenDeal.setChecked(!isChecked, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mSBOpenDeal.setChecked(!isChecked, false);
                    }

                }

                @Override
                public void responseError(String response) {
                    mSBOpenDeal.setChecked(!isChecked, false);
                    Toast.makeText(UserCenterActivity.this, response, Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            mSBOpenDeal.setChecked(!isChecked, false);
        }
    }

    /**
     * Follows the same pattern as setOpenDeal, for the pay switch and the member's is_inputpwd
     * flag, posted to the getOpemPay request.
     */
    private void setOpenPay(final boolean isChecked) {
        try {
            AjaxParams ajParams = new AjaxParams();
            ajParams.put("member_id", String.valueOf(AppVarManager.getInstance().getmMember().getId()));

            Http.getInstance(this).postData(RequestBuilder.getInstance().getOpemPay(), ajParams, new RequestListener.OnResponseListener<String>() {

                @Override
                public void responseSuccess(String t) {
                    try {
                        BaseEntity mBaseEntity = new Gson().fromJson(t, new TypeToken<BaseEntity>() {
                        }.getType());
                        if (null != mBaseEntity && mBaseEntity.getErrorCode() == 0) {
                            AppVarManager.getInstance().getmMember().setIs_inputpwd(isChecked ? 1 : 0);
                        } else {
                            mSBOpenPay.setChecked(!isChecked, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mSBOpenPay.setChecked(!isChecked, false);
                    }
                }

                @Override
                public void responseError(String response) {
                    mSBOpenPay.setChecked(!isChecked, false);
                    Toast.makeText(UserCenterActivity.this, response, Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            mSBOpenPay.setChecked(!isChecked, false);
        }
    }

    /**
     * Rereads name, phone, birthday and both switch states from AppVarManager each time the screen
     * comes back to the front, for example after NickNameActivity or ChangePhoneNumberActivity
     * finishes. It also resets the picker's start date to today.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initDatas();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Compared by identity because one listener serves both switches; a change from any other
        // button does nothing.
        if (buttonView == mSBOpenDeal) {
            setOpenDeal(isChecked);
        } else if (buttonView == mSBOpenPay) {
            setOpenPay(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_usercenter_backview:
                finish();
                break;
            case R.id.activity_usercenter_nicknameview:
                startActivity(new Intent(this, NickNameActivity.class));
                break;
            case R.id.activity_usercenter_phoneview:
                startActivity(new Intent(this, ChangePhoneNumberActivity.class));
                break;
            // Reached only while intiBirthdayDatas has left the row clickable, which is while no
            // accepted birthday is stored.
            case R.id.activity_usercenter_birthdayview:
                initBirthday();
                break;
            case R.id.activity_usercenter_changeloginpwd:
                startActivity(new Intent(this, ChangeLoginPasswordActivity.class));
                break;
            // Opens a separate screen; this row does not show the LockPopWindow.
            case R.id.activity_usercenter_changepaypwd:
                startActivity(new Intent(this, SetPayPwdActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called by LockPopWindow once a password has been entered. The popup is closed before any
     * request is sent. selectType is the code given to initialView; codes other than 4000 and 4002
     * do nothing, and oldPassword is used only in the change case.
     */
    @Override
    public void onGesturePwdSuccess(int selectType, String oldPassword, String newpassword) {
        if (null != mLockPopWindow) {
            mLockPopWindow.dismiss();
        }
        switch (selectType) {
            case 4000:// set new pay password
                setPayPassword(newpassword);
                break;
            case 4002:// change existing pay password
                changePayPassword(oldPassword, newpassword);
                break;
        }
    }

    @Override
    public void onGesturePwdForgetPwd() {

    }
}
