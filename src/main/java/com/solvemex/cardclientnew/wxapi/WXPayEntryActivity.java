/*
 * Receives results that the WeChat SDK delivers by intent: onCreate and onNewIntent both pass the
 * current intent to the shared IWXAPI, which calls back onResp. For responses of type 5, which the
 * code's comment marks as payment results, the pay code in AppVarManager is first cleared, then
 * set to "0", "-1" or "-2" for those error codes, and the activity finishes. Any other code leaves
 * the pay code null and the activity open.
 */
package com.solvemex.cardclientnew.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.solvemex.cardclientnew.ui.BaseActivity;
import com.solvemex.cardclientnew.util.AppVarManager;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private static IWXAPI wxApi;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER",true);
        wxApi.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest delivered intent.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}
	
	private void closeActivity(){
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// 5: 微信支付结果
		if(resp.getType()==5){
			AppVarManager.getInstance().setPaycode(null);
			switch (resp.errCode) {
			case 0:
				AppVarManager.getInstance().setPaycode("0");
				closeActivity();
				break;
			case -1:
				AppVarManager.getInstance().setPaycode("-1");
				closeActivity();
				break;
			case -2:
				AppVarManager.getInstance().setPaycode("-2");
				closeActivity();
				break;
			default:
				break;
			}
		}
	}
}
