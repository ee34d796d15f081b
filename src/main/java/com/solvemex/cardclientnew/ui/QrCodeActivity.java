/*
 * Shows the member's own QR code or a payment code, chosen by the integer under the "code" extra,
 * and opens either image full-screen in QrBigImageActivity. Requests start by posting MSG_CODE_MY
 * or MSG_CODE_PAY to mHandler, and responses set code_str and post render messages back, so view
 * updates run through the handler. In pay mode a success renders both images and queues another
 * request a minute later. Failures re-enable the retry button instead, and a retry click clears
 * queued messages before requesting again.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.BaseData;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.http.client.AjaxParams;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.BitmapUtil;
import com.solvemex.cardclientnew.util.StringUtil;

/**
 * Description 二维码显示界面<br>
 */
public class QrCodeActivity extends BaseActivity implements View.OnClickListener{
	
	public static final int CODE_MY = 100;
	public static final int CODE_PAY = 101;
	
	private int index_type;
	
	private LinearLayout mLlBack;
	private TextView mTvTitle;
	private LinearLayout mLlCodeView;
	private ImageView mIvBarcode;
	private TextView mTvBarcodeText;
	private ImageView mIvQrcode;
	private TextView mTvRetry;
	
	/**
	 * Text for both images. It stays empty until a request succeeds, and while it is empty
	 * initBigImage does nothing.
	 */
	private String code_str = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			if(bundle.containsKey("code")){
				// Here "code" carries the mode constant, not code text. A bundle without the key
				// falls back to CODE_MY.
				index_type = bundle.getInt("code");
			}else{
				index_type = CODE_MY;
			}
		}
		initView();
		initListener();
		initData();
	}
	
	public void initView(){
		mLlBack = (LinearLayout) findViewById(R.id.activity_qrcode_backview);
		mTvTitle = (TextView) findViewById(R.id.activity_qrcode_title);
		mLlCodeView = (LinearLayout) findViewById(R.id.activity_qrcode_codeview);
		mIvBarcode = (ImageView) findViewById(R.id.activity_qrcode_barcode);
		mTvBarcodeText = (TextView) findViewById(R.id.activity_qrcode_barcodetext);
		mIvQrcode = (ImageView) findViewById(R.id.activity_qrcode_qrcode);
		mTvRetry = (TextView) findViewById(R.id.activity_qrcode_retry);
	}
	
	private void initListener(){
		mLlBack.setOnClickListener(this);
		mIvBarcode.setOnClickListener(this);
		mIvQrcode.setOnClickListener(this);
		mTvRetry.setOnClickListener(this);
	}
	
	private void initData(){
		switch (index_type) {
		case CODE_MY:
			mTvTitle.setText(this.getResources().getString(R.string.text_myqrcode));
			if(mHandler != null)
				mHandler.sendEmptyMessage(MSG_CODE_MY);
			break;
			
		case CODE_PAY:
			mTvTitle.setText(this.getResources().getString(R.string.text_mypay_qrcode));
			if(mHandler != null)
				mHandler.sendEmptyMessage(MSG_CODE_PAY);
			break;

		// Reached when no bundle was passed and index_type is still 0, so no title is set and
		// nothing is requested.
		default:
			break;
		}
	}
	
	private static final int MSG_BARCODE = 30;
	private static final int MSG_QRCODE = 31;
	private static final int MSG_CODE_MY = 32;
	private static final int MSG_CODE_PAY = 33;
	/**
	 * Delay in milliseconds between pay-code refreshes: 60000 ms is one minute.
	 */
	private static final int MSG_RETRY_TIME = 60000;
	/**
	 * Created with the no-argument constructor during activity construction, so its messages run
	 * on the main looper, where every view change here happens.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_BARCODE:
				setBarcode();
				break;
			
			case MSG_QRCODE:
				setQrCode();
				break;
				
			case MSG_CODE_MY://我的二维码
				updataMyQrcode();
				break;
				
			case MSG_CODE_PAY://支付二维码
				updataPayQrcode();
				break;
			}
		}
		
	};
	
	private void updataMyQrcode() {
		Http.getInstance(QrCodeActivity.this).getData(
				RequestBuilder.getInstance().getMyQrcode(), new RequestListener.OnResponseListener<String>() {
					@Override
					public void responseSuccess(String response) {
						try {
							DataEntity<BaseData> mDataEntity = new Gson()
									.fromJson(response, new TypeToken<DataEntity<BaseData>>() {
									}.getType());
							if (mDataEntity != null && mDataEntity.getErrorCode() == 0
									&& mDataEntity.getData() != null) {
								// My-code mode renders only the QR image and queues no refresh, so
								// the code is fetched once per screen open.
								code_str = mDataEntity.getData().getQRCodeData();
								if (mHandler != null)
									mHandler.sendEmptyMessage(MSG_QRCODE);
							} else {
								Toast.makeText(QrCodeActivity.this,
										QrCodeActivity.this.getResources().getString(R.string.error_get_qrcode),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(QrCodeActivity.this,
									QrCodeActivity.this.getResources().getString(R.string.error_get_qrcode),
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void responseError(String response) {
						// The error text from the request layer is shown as it is.
						Toast.makeText(QrCodeActivity.this, response, Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	private void updataPayQrcode() {
		AjaxParams ajParams = new AjaxParams();
		// Needs a logged-in member in AppVarManager, because its id is the only parameter.
		ajParams.put("member_id", String.valueOf(AppVarManager.getInstance().getmMember().getId()));
		Http.getInstance(QrCodeActivity.this).postData(
				RequestBuilder.getInstance().getPayQrcode(), ajParams, new RequestListener.OnResponseListener<String>() {
					@Override
					public void responseSuccess(String response) {
						try {
							DataEntity<BaseData> mDataEntity = new Gson()
									.fromJson(response, new TypeToken<DataEntity<BaseData>>() {
									}.getType());
							if (mDataEntity != null && mDataEntity.getErrorCode() == 0
									&& mDataEntity.getData() != null) {
								// An empty trade code is handled like a non-zero error code or a
								// parse exception.
								if (!StringUtil.isEmpty(mDataEntity.getData().getTradeCode())) {
									code_str = mDataEntity.getData().getTradeCode();
									if (mHandler != null) {
										// Queues the QR render, then the barcode render, then the
										// next request one minute later, all on the same handler.
										mHandler.sendEmptyMessage(MSG_QRCODE);
										mHandler.sendEmptyMessage(MSG_BARCODE);
										mHandler.sendEmptyMessageDelayed(MSG_CODE_PAY, MSG_RETRY_TIME);
									}
								} else {
									// Failure paths re-enable retry but queue no refresh, so
									// periodic updates stop until the user retries.
									resetRetry();
									Toast.makeText(QrCodeActivity.this,
											QrCodeActivity.this.getResources().getString(R.string.error_get_qrcode),
											Toast.LENGTH_SHORT).show();
								}
							} else {
								resetRetry();
								Toast.makeText(QrCodeActivity.this,
										QrCodeActivity.this.getResources().getString(R.string.error_get_qrcode),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							resetRetry();
							Toast.makeText(QrCodeActivity.this,
									QrCodeActivity.this.getResources().getString(R.string.error_get_qrcode),
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void responseError(String response) {
						resetRetry();
						Toast.makeText(QrCodeActivity.this, response, Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * Also shows the retry button with its normal label and enabled state, which ends a retry in
	 * progress.
	 */
	private void setBarcode(){
		mLlCodeView.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.VISIBLE);
        mTvRetry.setText(this.getResources().getString(R.string.text_retry));
        mTvRetry.setEnabled(true);
        mTvRetry.setFocusable(true);
        mIvBarcode.setVisibility(View.VISIBLE);
        mTvBarcodeText.setVisibility(View.VISIBLE);
        // Shown without the four-digit grouping used in the full-screen view.
        mTvBarcodeText.setText(code_str);
        mIvBarcode.setImageBitmap(BitmapUtil.createBarCode(code_str));
	}
	
	/**
	 * Undoes the disabled "in progress" state that the retry click sets.
	 */
	private void resetRetry(){
		mTvRetry.setText(this.getResources().getString(R.string.text_retry));
		mTvRetry.setEnabled(true);
		mTvRetry.setFocusable(true);
	}
	
	private void setQrCode(){
		mLlCodeView.setVisibility(View.VISIBLE);
		mIvQrcode.setVisibility(View.VISIBLE);
		mIvQrcode.setImageBitmap(BitmapUtil.createQrCode(code_str));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing queued messages stops the refresh loop. With the handler null, late callbacks
		// skip posting, but their error toasts and resetRetry calls still run.
		if(mHandler != null){
    		mHandler.removeMessages(MSG_BARCODE);
    		mHandler.removeMessages(MSG_QRCODE);
    		mHandler.removeMessages(MSG_CODE_MY);
    		mHandler.removeMessages(MSG_CODE_PAY);
			mHandler = null;
		}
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
		case R.id.activity_qrcode_backview: {
			finish();
		}
			break;
		
		case R.id.activity_qrcode_barcode: {//条形码点击，进入大图显示模式
			initBigImage(false);
		}
			break;
			
		case R.id.activity_qrcode_qrcode: {//二维码点击，进入大图显示模式
			initBigImage(true);
		}
			break;
		
		case R.id.activity_qrcode_retry: {//重试按钮点击
			// Skipped once onDestroy has nulled the handler.
			if(mHandler != null){
				mTvRetry.setText(this.getResources().getString(R.string.text_retry_doing));
		        mTvRetry.setEnabled(false);
		        mTvRetry.setFocusable(false);
				// Removing every queued message first keeps an already queued refresh from
				// starting a second chain alongside this request.
				mHandler.removeMessages(MSG_BARCODE);
	    		mHandler.removeMessages(MSG_QRCODE);
	    		mHandler.removeMessages(MSG_CODE_MY);
	    		mHandler.removeMessages(MSG_CODE_PAY);
				// Always requests the pay code, whatever index_type holds.
				mHandler.sendEmptyMessage(MSG_CODE_PAY);
			}
		}
			break;
		}
	}
	
	private void initBigImage(boolean isQrCode){
		// Opens only after a code has loaded, and never in my-code mode. In QrBigImageActivity the
		// "type" extra picks orientation and image kind, and "code" carries the text itself.
		if(!StringUtil.isEmpty(code_str) && index_type != CODE_MY){
			Intent intent = new Intent(QrCodeActivity.this, QrBigImageActivity.class);
			Bundle bundle = new Bundle();
			if(isQrCode){
				bundle.putInt("type", QrBigImageActivity.IMAGE_TYPE_QRCODE);
			}else{
				bundle.putInt("type", QrBigImageActivity.IMAGE_TYPE_BARCODE);
			}
			bundle.putString("code", code_str);
			intent.putExtras(bundle);
			startActivity(intent);
			// Replaces the default transition with the zoom animations.
			overridePendingTransition(R.anim.act_zoomin, R.anim.act_zoomout);
		}
	}

}
