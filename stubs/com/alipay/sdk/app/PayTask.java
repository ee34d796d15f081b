// Stand-in for the Alipay SDK's PayTask: pays a signed order and returns the outcome as a string
// "resultStatus={..};result={..};memo={..}", which util.PayResult splits. There is no Alipay here:
// the answer is "not paid" (resultStatus 6001, cancelled by the user). Only a test, by code of its own,
// may set the private field paid, which gives 9000 (paid).
// The app calls pay on a worker thread, as it blocks until the payment ends.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paid;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (paid) {
			return "resultStatus={9000};result={success=true};memo={}";
		}
		return "resultStatus={6001};result={};memo={用户取消支付}";
	}
}
