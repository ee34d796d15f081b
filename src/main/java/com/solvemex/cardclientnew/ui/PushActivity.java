/*
 * Entry screen opened from a system notification, with no layout of its own. On each resume it
 * checks login. A logged-in user with extras gets a dialog built from the "bind_info" BindInfo.
 * Without extras the screen closes itself through ActivityStack. A logged-out user is sent to
 * LoginActivity. Dialog buttons either close this screen or call toActivity, which maps the push
 * type code to a detail screen and passes a parcel carrying only the bill id. isLocaluser compares
 * the push user id with the member in AppVarManager, and both the dialog text and the routing
 * depend on it.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.ActiveCommon;
import com.solvemex.cardclientnew.beans.BindInfo;
import com.solvemex.cardclientnew.beans.Exchanges;
import com.solvemex.cardclientnew.beans.OpenVip;
import com.solvemex.cardclientnew.beans.Order;
import com.solvemex.cardclientnew.beans.Recharges;
import com.solvemex.cardclientnew.beans.TradePhoto;
import com.solvemex.cardclientnew.util.ActivityStack;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.view.dialog.DialogFactory;

/**
 * 从系统推送栏启动入口页面
 * 
 */
public class PushActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Login is checked on every resume rather than in onCreate, so returning from
		// LoginActivity re-runs the handling with the same intent.
		if (AppVarManager.getInstance().isLogin()) {
			Bundle mBundle = getIntent().getExtras();
			if (mBundle != null) {
				final BindInfo mBindInfo = mBundle.getParcelable("bind_info");
				initDatas(mBindInfo);
			} else {
				checkActivityElement();
			}
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	/**
	 * Any exception, such as a null BindInfo when the extras lack "bind_info", is caught at the
	 * end and closes this screen.
	 */
	private void initDatas(BindInfo mBindInfo) {
		try {
			boolean is_one = false;

			boolean isLocaluser = isLocaluser(mBindInfo.getUserid());
			String show_msg = mBindInfo.getDescription();
			// A push addressed to another account shows the member-error text instead of its
			// description.
			if (!isLocaluser) {
				show_msg = getResources().getString(R.string.error_member);
			}
			String leftBtnName = "";
			String rightBtnName = "";
			String type = mBindInfo.getType();
			// 003、007、006、010类型只显示提示，其余类型可查看详情
			if ("003".equals(type) || "007".equals(type) || "006".equals(type) || "010".equals(type)) {
				is_one = true;
				rightBtnName = getResources().getString(R.string.dialog_text_slur);
			} else {
				leftBtnName = getResources().getString(R.string.dialog_text_slur);
				if (!isLocaluser) {
					rightBtnName = getResources().getString(R.string.dialog_text_changeuser);
				} else {
					rightBtnName = getResources().getString(R.string.dialog_text_check);
				}
			}
			DialogFactory dialogFactory = new DialogFactory(this);
			// A final copy is needed so the anonymous listener can read the flag.
			final boolean is_one_final = is_one;
			// The right button name is passed before the left one, matching the showMessageDialog
			// argument order.
			dialogFactory.showMessageDialog(mBindInfo.getTitle(), show_msg, rightBtnName, leftBtnName,
					new DialogFactory.DialogClickListener() {

						@Override
						public void dialogCancelListener() {
							checkActivityElement();
						}

						@Override
						public void btnRightClickListener(View v) {
							// In a one-button dialog the right button only dismisses. Otherwise it
							// opens the detail screen.
							if (!is_one_final) {
								toActivity(mBindInfo);
							} else {
								checkActivityElement();
							}

						}

						@Override
						public void btnNeutralClickListener(View v) {

						}

						@Override
						public void btnLeftClickListener(View v) {
							checkActivityElement();
						}

						@Override
						public void btnCloseClickListener(View v) {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			checkActivityElement();
		}
	}

	protected void toActivity(BindInfo mBindInfo) {
		// A push for a different account logs the user out and closes this screen instead of
		// opening any detail.
		if (!isLocaluser(mBindInfo.getUserid())) {
			exitLogin();
			checkActivityElement();
			return;
		} else {
			// Notice-only types return here without starting a screen or closing this one.
			if ("003".equals(mBindInfo.getType()) || "007".equals(mBindInfo.getType())
					|| "006".equals(mBindInfo.getType()) || "010".equals(mBindInfo.getType())) {
				return;
			}
			Bundle mBundle = new Bundle();
			Intent mIntent = new Intent();
			boolean isLocalUser = isLocaluser(mBindInfo.getUserid());
			if (isLocalUser) {
				// 按消息类型跳转对应详情页
				if ("001".equals(mBindInfo.getType())) {
					TradePhoto mTradePhoto = new TradePhoto();
					mTradePhoto.setTradephoto_id(mBindInfo.getBillid());
					mBundle.putParcelable("tradphoto", mTradePhoto);
					mIntent.setClass(PushActivity.this, TradCameraDetialsActivity.class);
				} else if ("002".equals(mBindInfo.getType())) {
					ActiveCommon mActive = new ActiveCommon();
					mActive.setBill_id(mBindInfo.getBillid());
					// For type "002" the bean is also given type "003" before
					// ActiveNewDetialsActivity is opened.
					mActive.setType("003");
					mBundle.putParcelable("active", mActive);
					mIntent.setClass(PushActivity.this, ActiveNewDetialsActivity.class);
				} else if ("004".equals(mBindInfo.getType())) {
					Recharges mRecharges = new Recharges();
					mRecharges.setRcorder_id(mBindInfo.getBillid());
					mBundle.putParcelable("recharges", mRecharges);
					mIntent.setClass(PushActivity.this, RechargeBillDetialsActivity.class);
				} else if ("005".equals(mBindInfo.getType())) {
					Order mOrder = new Order();
					mOrder.setOrder_id(mBindInfo.getBillid());
					mBundle.putParcelable("order", mOrder);
					mIntent.setClass(PushActivity.this, CheckOutBillDetialsActivity.class);
				} else if ("008".equals(mBindInfo.getType())) {
					OpenVip mOpenVip = new OpenVip();
					mOpenVip.setBill_id(mBindInfo.getBillid());
					mBundle.putParcelable("openvip", mOpenVip);
					mIntent.setClass(PushActivity.this, OpenCardDetialsActivity.class);
				} else if ("009".equals(mBindInfo.getType())) {
					Exchanges mExchanges = new Exchanges();
					mExchanges.setExchange_id(mBindInfo.getBillid());
					mBundle.putParcelable("exchanges", mExchanges);
					mIntent.setClass(PushActivity.this, IntegralDetialsActivity.class);
				} else if ("011".equals(mBindInfo.getType())) {
					ActiveCommon mActive = new ActiveCommon();
					mActive.setBill_id(mBindInfo.getBillid());
					mBundle.putParcelable("active", mActive);
					mIntent.setClass(PushActivity.this, ActivePreviewActivity.class);
				} else if ("012".equals(mBindInfo.getType())) {
					ActiveCommon mActive = new ActiveCommon();
					mActive.setBill_id(mBindInfo.getBillid());
					mBundle.putParcelable("active", mActive);
					mIntent.setClass(PushActivity.this, ActivePreviewActivity.class);
				} else if ("013".equals(mBindInfo.getType())) {
					ActiveCommon mActive = new ActiveCommon();
					mActive.setBill_id(mBindInfo.getBillid());
					mBundle.putParcelable("active", mActive);
					mIntent.setClass(PushActivity.this, ActivePreviewActivity.class);
				} else {
					// Unrecognised types start LoginActivity with an empty bundle.
					mIntent.setClass(PushActivity.this, LoginActivity.class);
				}
			} else {
				if ("002".equals(mBindInfo.getType())) {
					ActiveCommon mActive = new ActiveCommon();
					mActive.setBill_id(mBindInfo.getBillid());
					mActive.setType("003");
					mBundle.putParcelable("active", mActive);
					mIntent.setClass(PushActivity.this, ActiveNewDetialsActivity.class);
				} else if ("011".equals(mBindInfo.getType())) {
					ActiveCommon mActive = new ActiveCommon();
					mActive.setBill_id(mBindInfo.getBillid());
					mBundle.putParcelable("active", mActive);
					mIntent.setClass(PushActivity.this, ActivePreviewActivity.class);
				} else if ("012".equals(mBindInfo.getType())) {
					ActiveCommon mActive = new ActiveCommon();
					mActive.setBill_id(mBindInfo.getBillid());
					mBundle.putParcelable("active", mActive);
					mIntent.setClass(PushActivity.this, ActivePreviewActivity.class);
				} else if ("013".equals(mBindInfo.getType())) {
					ActiveCommon mActive = new ActiveCommon();
					mActive.setBill_id(mBindInfo.getBillid());
					mBundle.putParcelable("active", mActive);
					mIntent.setClass(PushActivity.this, ActivePreviewActivity.class);
				}  else {
					if (mBindInfo.getIsClick() == 21) {
						Toast.makeText(PushActivity.this, getResources().getString(R.string.error_member),
								Toast.LENGTH_SHORT).show();
						exitLogin();
					}
					checkActivityElement();
					return;
				}
			}
			// The detail screen is started first, and only then is this entry screen closed.
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
			checkActivityElement();

		}
	}

	/**
	 * The screen passes itself to ActivityStack.closeTopAppointActivity. The dialog callbacks and
	 * the error path all leave through this method.
	 */
	private void checkActivityElement() {
		ActivityStack.getInstance().closeTopAppointActivity(PushActivity.this);
	}

	private boolean isLocaluser(String userid) {
		// The result is false when no member is stored or the user id is empty. Otherwise the ids
		// are compared as strings, so user id "42" matches member id 42 but "042" does not.
		return AppVarManager.getInstance().getmMember() != null && !StringUtil.isEmpty(userid)
				&& userid.equals(String.valueOf(AppVarManager.getInstance().getmMember().getId()));
	}
}
