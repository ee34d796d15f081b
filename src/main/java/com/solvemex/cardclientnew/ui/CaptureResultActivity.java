/*
 * Handles a scanned QR string passed in the "capture" extra and turns it into an action. Strings
 * prefixed "bd." are app codes: "storeqrcode@" posts a store join request, and "memberpay@" looks
 * up an order and opens PaymentActivity. Other strings that URLUtil accepts as a domain open in
 * WebViewActivity, and anything else is shown as text. onCreate reads the extra before initView,
 * initListener and initData, because initData sets the title and writes into the bound content
 * layout. initEmptyData is the shared fallback, and each network callback either finishes the
 * activity or falls back to it.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.BaseVip;
import com.solvemex.cardclientnew.beans.OrderCheckVip;
import com.solvemex.cardclientnew.beans.staticbean.BaseEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.http.client.AjaxParams;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.URLUtil;

/**
 * 扫描特定二维码之后的跳转页面
 */
public class CaptureResultActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mLlBack;
	private TextView mTvTitle;
	private LinearLayout mLlContent;

	private String capture_str;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_captureresult);

		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			// With no extras capture_str stays null, so initData does nothing and only the bare
			// layout shows.
			capture_str = mBundle.getString("capture");
		}

		initView();
		initListener();
		initData();
	}

	public void initView() {
		mLlBack = (LinearLayout) findViewById(R.id.activity_captureresult_backview);
		mTvTitle = (TextView) findViewById(R.id.activity_captureresult_title);
		mLlContent = (LinearLayout) findViewById(R.id.activity_captureresult_contentview);
	}

	private void initListener() {
		mLlBack.setOnClickListener(this);
	}

	private void initData() {

		// An empty or null scan leaves the page untouched, with no error text.
		if (!StringUtil.isEmpty(capture_str)) {
			try {
				if (capture_str.startsWith("bd.")) {
					// replace strips every "bd." in the string, not only the prefix, so the prefix
					// tests below run on the cleaned remainder.
					String str_scan = capture_str.replace("bd.", "");
					if (str_scan.startsWith("storeqrcode@")) {
						mTvTitle.setText(getResources().getString(R.string.text_open_card));
						String params = str_scan.replace("storeqrcode@", "");

						if (StringUtil.isEmpty(params)) {
							initEmptyData("无法识别此二维码");
						} else {
							// Exactly one comma-separated field is accepted. "storeqrcode@42"
							// gives code "42", while "storeqrcode@42,7" gives two parts and is
							// rejected. split drops trailing empty strings, so "42," still yields
							// one part, "42".
							String[] params_s = params.split(",");
							if (params_s.length != 1) {
								initEmptyData("无法识别此二维码");
							} else {
								String code = params_s[0];
								requestJoinStore(code);
							}
						}
					} else if (str_scan.startsWith("memberpay@")) {
						mTvTitle.setText(getResources().getString(R.string.text_open_pay));
						String params = str_scan.replace("memberpay@", "");
						if (StringUtil.isEmpty(params)) {
							initEmptyData("无法识别此二维码");
						} else {
							// The whole remainder after "memberpay@" is sent as the encoded order
							// number, commas included.
							requestMemberpay(params);
						}
					} else {
						initEmptyData("无法识别此二维码");
					}
				} else {
					// isRealDomain is checked first, so a string matching both checks takes this
					// branch and gets member_id appended.
					if (URLUtil.isRealDomain(capture_str)) {
						// 有域名,添加公共参数后跳转
						String url = URLUtil.realUrlParams(capture_str);

						AjaxParams ajParams = new AjaxParams();
						// getmMember() must return a member. A null member throws here, and the
						// catch below turns that into the unrecognised-code message.
						ajParams.put("member_id", String.valueOf(AppVarManager.getInstance().getmMember().getId()));
						// With no query the URL gains "?" and then "&" plus the params, giving
						// "host/path?&member_id=…". An existing query is simply extended with "&".
						if (!url.contains("?")) {
							url += "?";
						}
						url += "&" + ajParams.toString();

						Bundle bundle = new Bundle();
						bundle.putString("web_url", url);
						Intent intent = new Intent();
						intent.setClass(mContext, WebViewActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						// Finishing means back from the web view does not return to this page.
						finish();
					} else if (URLUtil.isProperDomain(capture_str)) {

						String url = URLUtil.realUrlParams(capture_str);
						Bundle bundle = new Bundle();
						bundle.putString("web_url", url);
						Intent intent = new Intent();
						intent.setClass(mContext, WebViewActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					} else {
						// 普通扫描直接显示
						initEmptyData(capture_str);
					}

				}

			} catch (Exception e) {
				// Any exception while parsing or building intents shows the generic
				// unrecognised-code text.
				initEmptyData("无法识别此二维码");
				e.printStackTrace();
			}
		}
	}

	/**
	 * 提交商家id到服务器
	 */
	private void requestJoinStore(String code) {

		AjaxParams ajParams = new AjaxParams();
		ajParams.put("store_id", code);
		ajParams.put("member_id", String.valueOf(AppVarManager.getInstance().getmMember().getId()));

		// On a parsed reply, success and failure both show a toast and finish the activity. Only a
		// parse exception or a transport error keeps the page open with a message.
		Http.getInstance(CaptureResultActivity.this).postData(RequestBuilder.getInstance().getJoinStore(), ajParams,
				new RequestListener.OnResponseListener<String>() {

					@Override
					public void responseSuccess(String data) {

						try {
							BaseEntity mBaseEntity = new Gson().fromJson(data, new TypeToken<BaseEntity>() {
							}.getType());
							// An errorCode of 0 is treated as success, and a null entity counts as
							// failure.
							if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
								Toast.makeText(CaptureResultActivity.this,
										getResources().getString(R.string.sucess_join_store), Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(CaptureResultActivity.this,
										getResources().getString(R.string.error_join_store), Toast.LENGTH_SHORT)
										.show();
							}
							finish();
						} catch (Exception e) {
							e.printStackTrace();
							initEmptyData(getResources().getString(R.string.error_prompt) + e.getMessage());
						}
					}

					@Override
					public void responseError(String data) {
						// The transport error text itself is shown inside the error_capture
						// template.
						initEmptyData(data);
					}
				});
	}

	/**
	 * 扫描支付二维码之后请求订单信息
	 */
	private void requestMemberpay(String code) {

		AjaxParams ajParams = new AjaxParams();
		ajParams.put("en_ordersn", code);
		ajParams.put("member_id", String.valueOf(AppVarManager.getInstance().getmMember().getId()));

		Http.getInstance(CaptureResultActivity.this).postData(RequestBuilder.getInstance().getEnOrder(), ajParams,
				new RequestListener.OnResponseListener<String>() {

					@Override
					public void responseSuccess(String data) {

						try {

							DataEntity<OrderCheckVip<BaseVip>> mBaseEnORder = new Gson().fromJson(data,
									new TypeToken<DataEntity<OrderCheckVip<BaseVip>>>() {
									}.getType());
							// On errorCode 0 the reply's order and vip are handed to
							// PaymentActivity as parcels. A null getData() throws and lands in the
							// catch, which shows error_prompt instead.
							if (mBaseEnORder != null && mBaseEnORder.getErrorCode() == 0) {
								Intent intent = new Intent();
								intent.setClass(CaptureResultActivity.this, PaymentActivity.class);
								Bundle mBundle = new Bundle();
								mBundle.putParcelable("order", mBaseEnORder.getData().getOrder());
								mBundle.putParcelable("viporder", mBaseEnORder.getData().getVip());
								intent.putExtras(mBundle);
								startActivity(intent);
							} else {
								Toast.makeText(CaptureResultActivity.this,
										getResources().getString(R.string.errir_join_pay), Toast.LENGTH_SHORT).show();
							}
							// Runs after either branch, so the page closes whether or not payment
							// opens.
							finish();
						} catch (Exception e) {
							e.printStackTrace();
							initEmptyData(getResources().getString(R.string.error_prompt) + e.getMessage());
						}
					}

					@Override
					public void responseError(String data) {
						initEmptyData(data);
					}
				});
	}

	/**
	 * 显示未识别数据
	 */
	private void initEmptyData(String message) {
		try {
			LinearLayout.LayoutParams CheckStatusLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			CheckStatusLayoutParams.leftMargin = 20;
			TextView mTvError = new TextView(CaptureResultActivity.this);
			// error_capture is used as a format string with the message substituted, so it must
			// contain a matching placeholder.
			mTvError.setText(String.format(getResources().getString(R.string.error_capture), message));
			mTvError.setTextSize(20);
			mTvError.setLayoutParams(CheckStatusLayoutParams);
			// setTextIsSelectable exists only from API 11, so older devices get plain,
			// non-selectable text.
			if (Build.VERSION.SDK_INT >= 11) {
				mTvError.setTextIsSelectable(true);
			}

			// Clearing first means repeated calls replace the message instead of stacking views.
			mLlContent.removeAllViews();
			mLlContent.addView(mTvError);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back view closes the page without any result.
		case R.id.activity_captureresult_backview:
			finish();
			break;

		default:
			break;
		}
	}
}
