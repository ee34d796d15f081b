/*
 * Lets the user pay for a member package order with Alipay or WeChat, after showing the order
 * details passed in the launching intent. For Alipay, the server returns a signed order string, a
 * background thread runs PayTask on it, and mHandler reports the raw result back to the server.
 * For WeChat, the server returns prepay fields that are sent to WeChat as a PayReq. The WeChat
 * result arrives later through the pay code in AppVarManager, which onResume reads, clears and
 * reports. When a report response carries data, its bill id is saved and a success dialog opens,
 * whose confirm leads to the bill detail screen.
 */
package com.solvemex.cardclientnew.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Recharges;
import com.solvemex.cardclientnew.beans.WebInfo;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.http.client.AjaxParams;
import com.solvemex.cardclientnew.ui.fragment.dialog.DialogTypeFragment;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.PayResult;
import com.solvemex.cardclientnew.util.StringUtil;

public class MemberPackagesPayMoney extends BaseActivity implements
        View.OnClickListener, DialogTypeFragment.CallBackTypeClickListener {

	/** 界面元素 **/
	private Button immediatelyconfirm;
	private TextView Packagename;
	private TextView Orderno;
	private TextView Ordernumber;
	private TextView orderprice;
	private CheckBox checkAlipay;
	private CheckBox checkWechat;
	private LinearLayout mback;
	/** 界面元素 **/

	/** 存储数据 **/
	private String packgename;
	/**
	 * Amount taken from the intent; it fills the price line and is passed as both money arguments
	 * of the Alipay and WeChat order requests.
	 */
	private String mstrpayedmoney;
	private String mstrgiftmoney;
	private String mstOrderno;
	private String mstrOrdernumber;
	private String mstore_id;
	private String mstrOrderPrice;
	/**
	 * Set only from a result-report response, and read when the success dialog is confirmed to
	 * open the matching bill.
	 */
	private String mstrBillid;
	/**
	 * Signed order string from the server; it is handed to PayTask and then echoed back to the
	 * server in the Alipay result report.
	 */
	private String morder_str;
	/**
	 * Kept because the WeChat result comes back later via onResume, and the report must name this
	 * prepay id.
	 */
	private String mstrprepayId;
	/** 存储数据 **/

	private static final int SDK_PAY_FLAG = 0;

	/** 对话框 **/
	public static final int DIAG_TYPE_Eight = DialogTypeFragment.DIAG_TYPE_Eight;
	public static final int DIAG_TYPE_ONE = DialogTypeFragment.DIAG_TYPE_ONE;
	/** 对话框 **/

	/** 微信 **/
	private IWXAPI WXapi;
	/** 微信 **/

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult parses the raw string returned by PayTask.pay into status, memo and
				// result parts.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String result = payResult.getMemo();
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					MemberPayResult(resultStatus, result, resultInfo);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						MemberPayResult(resultStatus, result, resultInfo);
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						MemberPayResult(resultStatus, result, resultInfo);
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_packages_paymoney);
		mContext = this;

		// The app id is registered later in WeChatPay, using the value the server returns.
		WXapi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");

		// All order fields arrive as strings; without extras they stay null, and initDate then
		// leaves the matching views at their layout text.
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) { // 接收套餐订单支付参数
			packgename = bundle.getString("packagename");
			mstrpayedmoney = bundle.getString("payedmoney");
			mstrgiftmoney = bundle.getString("giftmoney");
			mstOrderno = bundle.getString("orderid");
			mstrOrdernumber = bundle.getString("qty");
			mstore_id = bundle.getString("store_id");
		}

		// initView must run first because initListener and initDate use the views it binds.
		initView();
		initListener();
		initDate();
	}

	/** 初始化控件 */
	private void initView() {
		Packagename = (TextView) findViewById(R.id.fragment_packages_name);
		Orderno = (TextView) findViewById(R.id.fragment_packages_orderno);
		Ordernumber = (TextView) findViewById(R.id.fragment_packages_ordernumber);
		orderprice = (TextView) findViewById(R.id.fragment_packages_orderprice);
		checkAlipay = (CheckBox) findViewById(R.id.listview_selected_item_checkedalipay);
		checkWechat = (CheckBox) findViewById(R.id.listview_selected_item_checkedwechat);
		immediatelyconfirm = (Button) findViewById(R.id.activity_order_immediatelyconfirm);
		mback = (LinearLayout) findViewById(R.id.activity_recharges_backorder);
	}

	/** 注册监听器 */
	private void initListener() {
		checkAlipay.setOnClickListener(this);
		checkWechat.setOnClickListener(this);
		immediatelyconfirm.setOnClickListener(this);
		mback.setOnClickListener(this);
	}

	/** 数据填充 */
	private void initDate() {
		if (!StringUtil.isEmpty(packgename)) {
			Packagename.setText(packgename);
		}
		if (!StringUtil.isEmpty(mstOrderno)) {
			Orderno.setText(mstOrderno);
		}
		if (!StringUtil.isEmpty(mstrOrdernumber)) {
			Ordernumber.setText(mstrOrdernumber);
		}
		if (!StringUtil.isEmpty(mstrpayedmoney)) {
			// The amount is inserted into a resource format string rather than shown raw.
			orderprice.setText(String.format(
					mContext.getResources().getString(
							R.string.text_pay_orderpayedmoney),
					mstrpayedmoney));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_recharges_backorder:
			finish();
			break;
		case R.id.listview_selected_item_checkedalipay:
			// Setting both boxes here makes the pair behave like radio buttons, so after a tap at
			// most one method is selected.
			checkAlipay.setChecked(true);
			checkWechat.setChecked(false);
			break;
		case R.id.listview_selected_item_checkedwechat:
			checkAlipay.setChecked(false);
			checkWechat.setChecked(true);
			break;
		case R.id.activity_order_immediatelyconfirm:
			if (checkAlipay.isChecked()) {
				requestMember();
			}
			if (checkWechat.isChecked()) {
				requestWeChatMember();
			}
			// Only when neither box is checked is no request sent and the user asked to pick a
			// method.
			if (!checkAlipay.isChecked() && !checkWechat.isChecked()) {
				Toast.makeText(mContext, "请选择支付方式！", Toast.LENGTH_SHORT).show();
				return;
			}

			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a WeChat result stored while the user was away is picked up on
		// returning here.
		onResp();
	}

	/**
	 * 异步请求服务器数据
	 */
	private void requestMember() {

		// Asks the server for an Alipay order. On success with data, the order string is saved and
		// payment starts; null data does nothing, and a parse error shows a failure Toast.
		Http.getInstance(mContext).getData(
				RequestBuilder.getInstance().getOrderPay(mstore_id, mstOrderno,
						mstrpayedmoney, mstrpayedmoney),
				new RequestListener.OnResponseListener<String>() {

					@SuppressWarnings("unchecked")
					@Override
					public void responseSuccess(String response) {
						DataEntity<WebInfo> mEntity;
						try {
							mEntity = (DataEntity<WebInfo>) new Gson().fromJson(
									response,
									new TypeToken<DataEntity<WebInfo>>() {
									}.getType());

							if (mEntity.getData() != null) {
								morder_str = mEntity.getData().getOrder_str();
								Pay();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT)
									.show();
						}
						System.out.println(response);
					}

					@Override
					public void responseError(String response) {
						Toast.makeText(mContext, response, Toast.LENGTH_SHORT)
								.show();
					}

				});
	}

	/**
	 * 异步请求服务器数据
	 */
	private void requestWeChatMember() {

		// Asks the server for WeChat prepay data; the response is parsed the same way as the
		// Alipay request.
		Http.getInstance(mContext).getData(
				RequestBuilder.getInstance().getWechatOrderPay(mstore_id,
						mstOrderno, mstrpayedmoney, mstrpayedmoney),
				new RequestListener.OnResponseListener<String>() {

					@SuppressWarnings({ "unchecked"})
					@Override
					public void responseSuccess(String response) {
						System.out.println(response);
						DataEntity<WebInfo> mEntity;
						try {
							mEntity = (DataEntity<WebInfo>) new Gson().fromJson(
									response,
									new TypeToken<DataEntity<WebInfo>>() {
									}.getType());

							if (mEntity.getData() != null) {
								// Registers the app id only if WeChat is installed and supported;
								// otherwise it shows a Toast, and the request below is still sent.
								WeChatPay(mEntity.getData().getAppid());
								PayReq request = new PayReq();
								request.appId = mEntity.getData().getAppid();
								// Saved before sending so MemberWeChatPayResult can report against
								// this prepay id later.
								mstrprepayId = mEntity.getData().getPrepayid();
								request.partnerId = mEntity.getData().getPartnerid();
								request.prepayId = mEntity.getData().getPrepayid();
								request.nonceStr = mEntity.getData().getNoncestr();
								request.timeStamp = mEntity.getData().getTimestamp();
								// WeChat app payment expects this fixed package value; the
								// signature comes from the server.
								request.packageValue = "Sign=WXPay";
								request.sign = mEntity.getData().getSign();
								request.extData = "app data"; // optional
								WXapi.sendReq(request);
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void responseError(String response) {
						Toast.makeText(mContext, response, Toast.LENGTH_SHORT)
								.show();
					}

				});
	}

	public void WeChatPay(String appid){
		if (WXapi.isWXAppInstalled()) {
			// 判断 支付SDK 是否支持微信支付
			boolean isPaySupported = WXapi.getWXAppSupportAPI() >= 0x22000001;
			if(isPaySupported){
				WXapi.registerApp(appid);
			}else{
				Toast.makeText(mContext,
						mContext.getResources().getString(R.string.empty_share_weixinversion),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(mContext,
					mContext.getResources().getString(R.string.empty_share_weixin),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * PayTask.pay blocks until Alipay returns, so it runs on a new thread. Its result string goes
	 * to mHandler as a SDK_PAY_FLAG message.
	 */
	private void Pay() {
		final Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(MemberPackagesPayMoney.this);
				String result = alipay.pay(morder_str, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Callers pass the memo as errormessage and the result text as successmessage, so both always
	 * reach the server along with the status.
	 */
	private void MemberPayResult(String status, String errormessage,
			String successmessage) {
		AjaxParams ajParams = new AjaxParams();
		ajParams.put("Status", String.valueOf(status));
		ajParams.put("store_id", mstore_id);
		ajParams.put("order_string", morder_str);
		ajParams.put("ErrorMessage", errormessage);
		ajParams.put("SuccessMessage", successmessage);

		// When the response has data, its bill id is stored and the success dialog shown; parse
		// errors are only logged.
		Http.getInstance(mContext).postData(
				RequestBuilder.getInstance().getOrderAlipayResult(), ajParams,
				new RequestListener.OnResponseListener<String>() {

					@SuppressWarnings("unchecked")
					@Override
					public void responseSuccess(String response) {
						System.out.println(response);

						DataEntity<WebInfo> mEntity;
						try {
							mEntity = (DataEntity<WebInfo>) new Gson().fromJson(
									response,
									new TypeToken<DataEntity<WebInfo>>() {
									}.getType());

							if (mEntity.getData() != null) {

								mstrBillid = mEntity.getData().getBill_id();
								MmmberPackage("套餐支付成功");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void responseError(String response) {

						Toast.makeText(mContext, response, Toast.LENGTH_SHORT)
								.show();
					}

				});
	}

	/**
	 * Same report flow as the Alipay one, but keyed by prepay id instead of order string; an error
	 * response is ignored.
	 */
	private void MemberWeChatPayResult(int code) {
		AjaxParams ajParams = new AjaxParams();
		ajParams.put("Status", String.valueOf(code));
		ajParams.put("store_id", mstore_id);
		ajParams.put("prepay_id", mstrprepayId);

		Http.getInstance(mContext).postData(
				RequestBuilder.getInstance().getOrderWeChatResult(), ajParams,
				new RequestListener.OnResponseListener<String>() {

					@SuppressWarnings("unchecked")
					@Override
					public void responseSuccess(String response) {
						System.out.println(response);
						DataEntity<WebInfo> mEntity;
						try {
							mEntity = (DataEntity<WebInfo>) new Gson().fromJson(
									response,
									new TypeToken<DataEntity<WebInfo>>() {
									}.getType());

							if (mEntity.getData() != null) {

								mstrBillid = mEntity.getData().getBill_id();
								MmmberPackage("套餐支付成功");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void responseError(String response) {

					}

				});
	}

	/**
	 * Shows the DIAG_TYPE_Eight dialog, whose confirm in onDialogTypeConfirm opens the bill
	 * details.
	 */
	public void MmmberPackage(String mstrCommend) {
		DialogTypeFragment mDialogTypeEditFragment = DialogTypeFragment
				.newInstance(this, "", "", "", "", DIAG_TYPE_Eight,
						mstrCommend, this);
		mDialogTypeEditFragment.show(getSupportFragmentManager(),
				"mDialogTypeEditFragment");
	}

	/**
	 * Shows a DIAG_TYPE_ONE message dialog; confirming it reaches the else branch of
	 * onDialogTypeConfirm and closes this screen.
	 */
	public void MmmberPackageMessage(String Messsage) {
		DialogTypeFragment mDialogTypeEditFragment = DialogTypeFragment
				.newInstance(this, "", "", "", "", DIAG_TYPE_ONE,
						Messsage, this);
		mDialogTypeEditFragment.show(getSupportFragmentManager(),
				"mDialogTypeEditFragment");
	}

	@Override
	public void onDialogTypeConfirm(int type, int status, String input) {
		// Passes the saved bill id as rcorder_id of a Recharges parcel, then finishes so that
		// going back skips this payment page.
		if (type == DIAG_TYPE_Eight) {
			Intent mIntent = new Intent();
			Bundle mBundle = new Bundle();
			Recharges mRecharges = new Recharges();
			mRecharges.setRcorder_id(mstrBillid);
			mBundle.putParcelable("recharges", mRecharges);
			mIntent.putExtras(mBundle);
			mIntent.setClass(MemberPackagesPayMoney.this,
					RechargeBillDetialsActivity.class);
			startActivity(mIntent);
			finish();

		}  else {
			finish();
		}
	}



	@Override
	public void onDialogMiddleConfirm() {
		finish();
	}

	/**
	 * Reads the shared pay code as an int; Integer.valueOf throws NumberFormatException if the
	 * stored text is not a number.
	 */
	public void onResp() {

		if (!StringUtil.isEmpty(AppVarManager.getInstance()
				.getPaycode())) {
			int code= Integer
					.valueOf(AppVarManager.getInstance()
							.getPaycode());

			switch (code) {
			case 0:
				// The code is cleared before reporting, so a later resume does not report the same
				// result twice. Codes other than 0, -1 and -2 are left stored and are read again
				// on each resume.
				AppVarManager.getInstance().setPaycode(null);
				// No Toast for 0; the success dialog appears only once the server's report
				// response carries data.
				MemberWeChatPayResult(0);

				break;
			case -1:
				AppVarManager.getInstance().setPaycode(null);
				MemberWeChatPayResult(-1);
				Toast.makeText(mContext, "支付失败", Toast.LENGTH_LONG).show();
				break;
			case -2:
				AppVarManager.getInstance().setPaycode(null);
				MemberWeChatPayResult(-2);
				Toast.makeText(mContext, "用户取消", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	}


}
