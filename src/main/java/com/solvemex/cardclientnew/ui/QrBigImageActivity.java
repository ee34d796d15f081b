/*
 * Shows one code full-screen at full brightness, as a barcode in landscape or a QR code in
 * portrait depending on the "type" extra, and closes on any touch. Each render queues a pay-code
 * request on mHandler for sixty seconds later. A successful response with a non-empty trade code
 * replaces code and posts the matching render message, which queues the next request, so the image
 * refreshes every minute. The loop stops when a response fails or onDestroy clears the queue.
 */
package com.solvemex.cardclientnew.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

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
 * Description 条形码/二维码大图显示界面<br>
 */
public class QrBigImageActivity extends Activity {
	
	public static final int IMAGE_TYPE_BARCODE = 81;
	public static final int IMAGE_TYPE_QRCODE = 82;
	
	private ImageView mImageView;
	private TextView mTvCode;
	
	/**
	 * Text encoded into the image. Each refreshed trade code replaces it, and it is empty when the
	 * "code" extra is missing.
	 */
	private String code = "";
	
	/**
	 * Only IMAGE_TYPE_BARCODE is tested, so 0 (no bundle) or any other value renders a QR code.
	 */
	private int index_type = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//屏幕亮度调至最高
		Window window = QrBigImageActivity.this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		window.setAttributes(lp);
		setContentView(R.layout.activity_qrbigimage);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			if(bundle.containsKey("type")){
				index_type = bundle.getInt("type");
			}else{
				// finish() only schedules closing, so onCreate still runs initView and initDatas
				// below.
				finish();
			}
			if(bundle.containsKey("code")){
				code = bundle.getString("code");
			}else{
				code = "";
			}
		}
		initView();
		initDatas();
	}
	
	private void initView(){
		mImageView = (ImageView) findViewById(R.id.activity_qrbigimage_code);
		mTvCode = (TextView) findViewById(R.id.activity_qrbigimage_codetext);
	}
	
	private void initDatas(){
		if(index_type == IMAGE_TYPE_BARCODE){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setBarcode();
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setQrCode();
		}
	}
	
	private static final int MSG_BARCODE = 40;
	private static final int MSG_QRCODE = 41;
	private static final int MSG_CODE_PAY = 42;
	/**
	 * Delay in milliseconds before each refresh request: 60000 ms is one minute.
	 */
	private static final int MSG_RETRY_TIME = 60000;
	/**
	 * Built with the no-argument constructor while the activity is created, so its messages run on
	 * the main looper, where the views are updated.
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
				
			case MSG_CODE_PAY:
				updataPayQrcode();
				break;
			}
		}
		
	};
	
	private void setBarcode(){
		mImageView.setImageBitmap(BitmapUtil.createBarCode(code));
		// Inserts three spaces after each run of four digits unless the run ends the string. For
		// example, "1234567890123456" becomes "1234   5678   9012   3456" and "123456" becomes
		// "1234   56".
		String str = code.replaceAll("\\d{4}(?!$)", "$0   ");
		mTvCode.setText(str);
		mTvCode.setVisibility(View.VISIBLE);
		mHandler.sendEmptyMessageDelayed(MSG_CODE_PAY, MSG_RETRY_TIME);
	}
	
	private void setQrCode(){
		mTvCode.setVisibility(View.GONE);
		mImageView.setImageBitmap(BitmapUtil.createQrCode(code));
		mHandler.sendEmptyMessageDelayed(MSG_CODE_PAY, MSG_RETRY_TIME);
	}
	
	private void updataPayQrcode() {
		AjaxParams ajParams = new AjaxParams();
		// Needs a logged-in member in AppVarManager, because the member id is the only request
		// parameter.
		ajParams.put("member_id", String.valueOf(AppVarManager.getInstance().getmMember().getId()));
		Http.getInstance(QrBigImageActivity.this).postData(
				RequestBuilder.getInstance().getPayQrcode(), ajParams, new RequestListener.OnResponseListener<String>() {

					@Override
					public void responseSuccess(String response) {
						try {
							DataEntity<BaseData> mDataEntity = new Gson()
									.fromJson(response, new TypeToken<DataEntity<BaseData>>() {
									}.getType());
							if (mDataEntity != null && mDataEntity.getErrorCode() == 0
									&& mDataEntity.getData() != null) {
								if (!StringUtil.isEmpty(mDataEntity.getData().getTradeCode())) {
									code = mDataEntity.getData().getTradeCode();
									// mHandler is null after onDestroy, so a late response does
									// not render into the destroyed screen.
									if (mHandler != null) {
										if (index_type == IMAGE_TYPE_BARCODE) {
											mHandler.sendEmptyMessage(MSG_BARCODE);
										} else {
											mHandler.sendEmptyMessage(MSG_QRCODE);
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Errors queue no further refresh, so the last image stays on screen.
					@Override
					public void responseError(String response) {

					}
				});
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	finish();
        return super.onTouchEvent(event);  
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Removing queued messages ends the refresh loop, and nulling the handler makes late
    	// network callbacks skip rendering.
    	if(mHandler != null){
    		mHandler.removeMessages(MSG_BARCODE);
    		mHandler.removeMessages(MSG_QRCODE);
    		mHandler.removeMessages(MSG_CODE_PAY);
			mHandler = null;
		}
    }
}
