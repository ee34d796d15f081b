/*
 * Shows one bill waiting for the user's answer and lets the user confirm it (status 2) or ask to
 * cancel it (status 4). The bill is loaded from the server by the order id passed in the extras,
 * and its fields fill three fragments and the status views. Confirming may first ask for a pay
 * password or gesture through PayPwdFragment and LockPopWindow, whose callbacks lead back to
 * changeBillStatus. Each successful status change reloads the bill, which replaces mOrder and
 * redraws the screen. A separate dialog lets the user ask the server to show the member card.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Messages;
import com.solvemex.cardclientnew.beans.Order;
import com.solvemex.cardclientnew.beans.staticbean.BaseEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.beans.staticbean.MessageEntity;
import com.solvemex.cardclientnew.beans.staticbean.OrderEntity;
import com.solvemex.cardclientnew.db.task.UpdataMessagesTask;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.fragment.dialog.DialogCustomFragment;
import com.solvemex.cardclientnew.ui.fragment.dialog.DialogTypeFragment;
import com.solvemex.cardclientnew.ui.fragment.updata.BillOrderCheckoutFragment;
import com.solvemex.cardclientnew.ui.fragment.updata.BillOrderDetialsFragment;
import com.solvemex.cardclientnew.ui.fragment.updata.BillProductCheckOutFragment;
import com.solvemex.cardclientnew.ui.fragment.updata.PayPwdFragment;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.PreferencesUtil;
import com.solvemex.cardclientnew.view.popuwindows.LockPopWindow;

/**
 * 处于待确认状态的消费记录界面
 */
public class CheckOutBillDetialsActivity extends BaseActivity implements View.OnClickListener, DialogCustomFragment.CallBackCustomClickListener, PayPwdFragment.CallBackPayPwdListener, LockPopWindow.LockCallBackListener, DialogTypeFragment.CallBackTypeClickListener {
	/** 取消订单确认框的类型 */
	public static final int DIAG_TYPE_Nine = DialogTypeFragment.DIAG_TYPE_Nine;
	/** 账单对象 */
	private Order mOrder;
	/** 返回、显示会员卡、底部操作栏 */
	private LinearLayout mLlBack, mLlShowCard, mLlBottomView;
	private Button mBtnCancel,mBtnConfirm;
	/** 确认时提交的账单状态 */
    private int type = 2;
	/** 最近一次提交的账单状态 */
    private int Incancel;
	/** 会员卡是否已显示 */
    private boolean is_showVip = false;
	/** 手势密码窗口 */
	private LockPopWindow mLockPopWindow;
    /**
     * Created on first use and reused for every later request to show the card.
     */
    private DialogCustomFragment mCustomFragment;
	/** 不为空时返回主界面 */
    private String back_id;
	/** 更新消息状态 */
	private UpdataMessagesTask mUpdataMessagesTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkout_billdetials);

		/* 接收账单对象 */
		Bundle bundle = getIntent().getExtras();
		// The extras order only supplies the order id; the full order replaces it once loaded. A
		// non-null back_id makes both back paths open MainActivity before closing.
		if (bundle != null) {
			mOrder = (Order) bundle.getParcelable("order");
			back_id = bundle.getString("back_id");
		}

		// Views must be found before listeners are set, and both come before the request, whose
		// response updates these views.
		initView();
		initListener();
		initRequestDatas();
	}

	public void initView() {
		mLlBack = (LinearLayout) findViewById(R.id.activity_checkout_billdetials_backview);
		mLlShowCard = (LinearLayout) findViewById(R.id.activity_checkout_billdetials_showcardview);
		mLlBottomView = (LinearLayout) findViewById(R.id.activity_checkout_billdetials_bottomview);
		mBtnCancel = (Button) findViewById(R.id.activity_checkout_billdetials_cancel);
		mBtnConfirm = (Button) findViewById(R.id.activity_checkout_billdetials_confirm);
	}

	private void initListener() {
		mLlBack.setOnClickListener(this);
		mLlShowCard.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
	}

	private void initRequestDatas() {
		// Also called after each successful status change, so the screen always shows the server's
		// current state.
		requestCheckoutRecord(mOrder.getOrder_id());
	}

	/** 获取账单数据 */
	private void requestCheckoutRecord(String order_id) {
		// The progress dialog is dismissed in both callbacks, so it never outlives the request.
		showProgressDiag(getResources().getString(R.string.progress_loading));
		Http.getInstance(this).getData(RequestBuilder.getInstance().getOrderAlone(order_id), new RequestListener.OnResponseListener<String>() {

			@Override
			public void responseSuccess(String response) {
				cancelProgressDiag();
				try {
					DataEntity<OrderEntity<Order>> mDataEntity = new Gson().fromJson(response, new TypeToken<DataEntity<OrderEntity<Order>>>() {
					}.getType());
					// A non-zero error code or any missing layer (data, or the order inside it)
					// toasts and closes the screen, because there is nothing to show.
					if (mDataEntity != null && mDataEntity.getErrorCode() == 0 && mDataEntity.getData() != null && mDataEntity.getData().getOrder() != null) {
						mOrder = mDataEntity.getData().getOrder();
						// Must be set before initOrderDatas, which reads it in initOrderStatus: a
						// value of 1 hides the show-card button.
						is_showVip = mDataEntity.getData().getVipShow() == 1 ? true : false;
						initOrderDatas(mOrder);
					} else {
						Toast.makeText(CheckOutBillDetialsActivity.this, getResources().getString(R.string.error_order), Toast.LENGTH_SHORT).show();
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure also closes the screen, with the exception message appended
					// to the error text.
					Toast.makeText(CheckOutBillDetialsActivity.this, getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT).show();
					finish();
				}
			}

			@Override
			public void responseError(String response) {
				cancelProgressDiag();
				Toast.makeText(CheckOutBillDetialsActivity.this, response, Toast.LENGTH_SHORT).show();
				finish();
			}
		});

	}

	/** 初始化数据展示 */
	private void initOrderDatas(Order order) {
		initBillInfoFragment(order);
		initProductFragment(order);
		initOrderFragment(order);
		// Runs last because it reads the is_showVip flag set from the same response.
		initOrderStatus(order);
	}

	/** 初始化状态显示 */
	private void initOrderStatus(Order mOrder) {
		if (is_showVip) {
			mLlShowCard.setVisibility(View.GONE);
		} else {
			mLlShowCard.setVisibility(View.VISIBLE);
		}
		// Statuses 1 and 3 show the confirm and cancel bar, while 2 and 4 hide it. Any other value
		// leaves the bar as it was, for example visible from the layout on first load.
		if (mOrder.getStatus() == 1 || mOrder.getStatus() == 3) {
			mLlBottomView.setVisibility(View.VISIBLE);
		} else if (mOrder.getStatus() == 2) {
			mLlBottomView.setVisibility(View.GONE);
		} else if (mOrder.getStatus() == 4) {
			mLlBottomView.setVisibility(View.GONE);
		}
	}

	/** 初始化账单基本信息 */
	private void initBillInfoFragment(Order order) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		BillOrderDetialsFragment mBillDetials = new BillOrderDetialsFragment(order);
		// replace swaps out the fragment left by an earlier load, so reloading never stacks copies
		// in the container.
		fragmentTransaction.replace(R.id.activity_checkout_billdetials_billinfo, mBillDetials);
		if (!getSupportFragmentManager().isDestroyed()) {
			// Allowing state loss lets the commit go through when the response arrives after the
			// activity state has been saved, such as while the app is in the background.
			fragmentTransaction.commitAllowingStateLoss();
		}

	}

	/** 初始化账单商品详情 */
	private void initProductFragment(Order order) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		BillProductCheckOutFragment mBillProductDetials = new BillProductCheckOutFragment(order);
		fragmentTransaction.replace(R.id.activity_checkout_billdetials_productinfo, mBillProductDetials);
		if (!getSupportFragmentManager().isDestroyed()) {
			fragmentTransaction.commitAllowingStateLoss();
		}

	}
	
	/** 初始化账单消费详情 */
	private void initOrderFragment(Order order) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		BillOrderCheckoutFragment mBillOrderDetialsFragment = new BillOrderCheckoutFragment(order);
		fragmentTransaction.replace(R.id.activity_checkout_billdetials_orderinfo, mBillOrderDetialsFragment);
		if (!getSupportFragmentManager().isDestroyed()) {
			fragmentTransaction.commitAllowingStateLoss();
		}

	}
	
	/** 显示会员卡确认框 */
	private void showStoreCard() {
        if (mCustomFragment == null) {
        	mCustomFragment = new DialogCustomFragment("您确定要显示会员卡吗？", this);
        }      
        mCustomFragment.show(getSupportFragmentManager(), "mDialogCustomFragment");  
    }
	
	/** 确认回呼 */
	@Override
	public void onCustomConfirm() {
		// Sends the order's store and vip ids with flag 1. On error code 0 the screen closes and a
		// toast confirms. Other codes and parse failures are only logged, and the screen stays
		// open.
		Http.getInstance(this).getData(RequestBuilder.getInstance().getHideCard(mOrder.getStore_id(), mOrder.getVip_id(), 1), new RequestListener.OnResponseListener<String>() {

			@Override
			public void responseSuccess(String response) {
				try {
					BaseEntity mBaseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity>() {
					}.getType());
					if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
						finish();
						Toast.makeText(CheckOutBillDetialsActivity.this, "成功显示当前会员卡！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void responseError(String response) {
				Toast.makeText(CheckOutBillDetialsActivity.this, response, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/** 提交账单状态 */
	private void changeBillStatus(String order_id, int type) {
		// Records the submitted status so the success callback can tell a cancel request (4) from
		// a confirm.
		Incancel = type;
		showProgressDiag(getResources().getString(R.string.progress_submit));
		Http.getInstance(this).getData(RequestBuilder.getInstance().getConfirmCheckoutMsg(order_id, type), new RequestListener.OnResponseListener<String>() {

			@Override
			public void responseSuccess(String response) {
				cancelProgressDiag();
				try {
					BaseEntity mBaseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity>() {
					}.getType());
					if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
						// Reloads the bill so the new status reaches the fragments and the bottom
						// bar.
						initRequestDatas();
						if (Incancel==4){
							Toast.makeText(mContext,"操作成功，等待商家同意取消订单！",Toast.LENGTH_LONG).show();
						}
					}
				} catch (Exception e) {
					Toast.makeText(CheckOutBillDetialsActivity.this, getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void responseError(String response) {
				cancelProgressDiag();
				Toast.makeText(CheckOutBillDetialsActivity.this, response, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/** 检查是否设置支付密码 */
	private void checkHasPayPassword() {
		// The account name saved in preferences identifies the user to the server.
		Http.getInstance(CheckOutBillDetialsActivity.this).getData(RequestBuilder.getInstance().getCheckIsHasPayPwd(PreferencesUtil.getString(CheckOutBillDetialsActivity.this, "account_name")), new RequestListener.OnResponseListener<String>() {

			@Override
			public void responseSuccess(String response) {
				try {
					BaseEntity mBaseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity>() {
					}.getType());
					// Error code 0 means a pay password exists, so it is asked for. Any other
					// code or a parse failure opens the screen for setting one; a network error
					// shows its message.
					if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
						initPayPwdView();
					} else {
						startActivity(new Intent(CheckOutBillDetialsActivity.this, SetPayPwdActivity.class));
					}
				} catch (Exception e) {
					e.printStackTrace();
					startActivity(new Intent(CheckOutBillDetialsActivity.this, SetPayPwdActivity.class));
				}
			}

			@Override
			public void responseError(String response) {
				Toast.makeText(CheckOutBillDetialsActivity.this, response, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 输入支付密码 */
	private void initPayPwdView() {
		// The store id goes to the fragment, and this activity is passed as listener, so its
		// callback methods receive the entered password or a request for gesture input.
		PayPwdFragment mPayPwdFragment = PayPwdFragment.newInstance(this, this, mOrder.getStore_id());
		mPayPwdFragment.show(getSupportFragmentManager(), "mPayPwdFragment");
	}

	/** 显示手势密码 */
	private void initLockPopWindow(boolean isSet) {
		if (mLockPopWindow == null) {
			mLockPopWindow = new LockPopWindow(this, this);
		}
		if (isSet) {
			// The code passed here comes back as selectType in onGesturePwdSuccess. 4003 there
			// submits the bill, and 4000 sets a new pay password from the gesture.
			mLockPopWindow.initialView(4003);
		} else {
			mLockPopWindow.initialView(4000);
		}

		// Shown centred over the whole window through the decor view.
		mLockPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/** 设置支付密码 */
	private void setPayPassword(String newpassword) {
		Http.getInstance(this).getData(RequestBuilder.getInstance().getSetPayPwd(PreferencesUtil.getString(this, "account_name"), newpassword), new RequestListener.OnResponseListener<String>() {

			@Override
			public void responseSuccess(String response) {
				try {
					BaseEntity mBaseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity>() {
					}.getType());
					if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
						// Once the new password is stored, the pending bill is submitted with the
						// current type, so the user does not have to press confirm again.
						changeBillStatus(mOrder.getOrder_id(), type);
						Toast.makeText(CheckOutBillDetialsActivity.this, getResources().getString(R.string.pay_set_success), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(CheckOutBillDetialsActivity.this, getResources().getString(R.string.pay_set_error), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(CheckOutBillDetialsActivity.this, getResources().getString(R.string.pay_set_error), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void responseError(String response) {
				Toast.makeText(CheckOutBillDetialsActivity.this, response, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 获取账单消息并更新本地状态 */
	private void requestCheckOutMessage() {
		// Fetches the message for this order using the fixed code "005" and hands it to
		// UpdataMessagesTask to update local state. Errors and parse failures are ignored without
		// notice.
		Http.getInstance(this).getData(RequestBuilder.getInstance().getMessageAlone(mOrder.getOrder_id(), "005"), new RequestListener.OnResponseListener<String>() {

			@Override
			public void responseSuccess(String response) {
				try {
					DataEntity<MessageEntity<Messages>> mDataEntity = new Gson().fromJson(response, new TypeToken<DataEntity<MessageEntity<Messages>>>() {
					}.getType());
					if (mDataEntity != null && mDataEntity.getErrorCode() == 0 && mDataEntity.getData() != null && mDataEntity.getData().getMessage() != null) {
						mUpdataMessagesTask = new UpdataMessagesTask();
						mUpdataMessagesTask.execute(mDataEntity.getData().getMessage());
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void responseError(String response) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_checkout_billdetials_backview:
			// Opens MainActivity before closing when the screen was started with a back_id;
			// otherwise it just closes. onKeyDown does the same for the back key.
			if (back_id!=null){
				startActivity(new Intent(mContext,MainActivity.class));
				finish();
			}else{
				finish();
			}
			break;
		case R.id.activity_checkout_billdetials_showcardview:
			showStoreCard();
			break;
		case R.id.activity_checkout_billdetials_cancel://取消
			ShowDiaLog(DIAG_TYPE_Nine);
			break;
		case R.id.activity_checkout_billdetials_confirm://确认
			// Reset to 2 on every confirm tap; all later confirm paths, through password, gesture
			// or newly set password, submit this field.
			type = 2;
            // The member setting decides the path: 1 checks for a pay password first, and anything
            // else submits at once.
            if (AppVarManager.getInstance().getmMember().getIs_inputpwd() == 1) { //需要输入支付密码
                checkHasPayPassword();
            } else {
                changeBillStatus(mOrder.getOrder_id(), type);
            }
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfirmPayPwd(String pwd) {
		// The entered password is not forwarded; the status request sends only the order id and
		// type.
		changeBillStatus(mOrder.getOrder_id(), type);
	}
	
	@Override
	public void onGesturePwd() {
		initLockPopWindow(true);
	}

	/* 手势密码验证回呼 */
	@Override
	public void onGesturePwdSuccess(int selectType, String oldPassword, String newpassword) {
		// The window is dismissed before acting on the result, and it stays cached in
		// mLockPopWindow for reuse.
		if (mLockPopWindow != null) {
			mLockPopWindow.dismiss();
		}

		// Any selectType other than 4000 or 4003 only dismisses the window.
		switch (selectType) {
		case 4000:
			//设置支付密码
            setPayPassword(newpassword);
			break;
		case 4003:
            changeBillStatus(mOrder.getOrder_id(), type);
			break;
		}
	}
	
	/* 手势密码忘记密码回呼 */
	@Override
	public void onGesturePwdForgetPwd() {
		if (mLockPopWindow != null){
			mLockPopWindow.dismiss();
		}

		// A new order carrying only the store id is passed as the "order" extra to the
		// forgot-password screen.
		Order order = new Order();
		order.setStore_id(mOrder.getStore_id());

		Bundle mBundle = new Bundle();
		mBundle.putParcelable("order", order);
		Intent mIntent = new Intent();
		mIntent.setClass(this, ForgetPayPwdActivity.class);
		mIntent.putExtras(mBundle);
		startActivity(mIntent);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here (returns true); every other key goes to the default
		// handling.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (back_id!=null){
				startActivity(new Intent(mContext,MainActivity.class));
				finish();
			}else{
				finish();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void ShowDiaLog(int CancelOrFrim) {
		// The dialog type passed in comes back as status in onDialogTypeConfirm, which decides
		// what the confirm button does.
		DialogTypeFragment mDialogTypeEditFragment = DialogTypeFragment.newInstance(this, "BD提示", "您确定要取消该笔消费订单!", CancelOrFrim, this);
		mDialogTypeEditFragment.show(this.getSupportFragmentManager(), "mDialogTypeEditFragment");
	}

	@Override
	public void onDialogMiddleConfirm() {
	}

	@Override
	public void onDialogTypeConfirm(int type, int status, String input) {
		// Only the cancel dialog type submits status 4; the type field stays at its confirm value.
		// Any other dialog type closes the screen.
		if (status == DIAG_TYPE_Nine) {
			changeBillStatus(mOrder.getOrder_id(), 4);
		} else {
			finish();
		}
	}
}
