// Stand-in for the Alipay SDK's PayTask: pays a signed order and returns the outcome as a string
// "resultStatus={..};result={..};memo={..}", which util.PayResult splits. There is no Alipay here:
// the answer is "not paid" (resultStatus 6001, cancelled by the user) unless a test has called
// setPaid(true), which gives 9000 (paid). No production code calls setPaid.
// The app calls pay on a worker thread, as it blocks until the payment ends.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paid;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/**
	 * For tests only: true makes pay answer paid (9000); the default, false, answers cancelled by
	 * the user (6001).
	 */
	public static void setPaid(boolean paid) {
		PayTask.paid = paid;
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (paid) {
			return "resultStatus={9000};result={success=true};memo={}";
		}
		return "resultStatus={6001};result={};memo={用户取消支付}";
	}
}
