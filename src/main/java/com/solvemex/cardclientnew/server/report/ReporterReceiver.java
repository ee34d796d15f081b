/*
 * Uploads the stored exception log when it receives the report-log broadcast. The receiver starts
 * a background thread that reads the log through ReportMessage and posts it with the token and
 * member id. It deletes the file only when the server replies with error code 0, so a failed or
 * rejected upload leaves the file for the next broadcast.
 */
package com.solvemex.cardclientnew.server.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.beans.staticbean.BaseEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.http.client.AjaxParams;
import com.solvemex.cardclientnew.util.AppVarManager;

public class ReporterReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		String action = intent.getAction();
		// Other actions are ignored. The work moves to a new thread because onReceive runs on the
		// main thread, and the file read and HTTP call would block it.
		if("com.solvemex.cardclientnew.server.report.notify.reportlog".equals(action)){
			new Thread(){
				@Override
				public void run() {
					reportErrorLog(context);
				}
			}.start();
		}
	}
	
	public void reportErrorLog(final Context context){
		String reportlog = ReportMessage.getInstance().readDataToReport(ReportMessage.REPORT_FILE_TYPE, context);
		// An empty or missing log means nothing is sent.
		if(!TextUtils.isEmpty(reportlog)){
			AjaxParams ajParams = new AjaxParams();
			ajParams.put("token", AppVarManager.getInstance().getToken());
			ajParams.put("store_id", String.valueOf(AppVarManager.getInstance().getmMember().getId()));
			ajParams.put("type", "2");
			ajParams.put("log", reportlog);
			Http.getInstance(context).postData(RequestBuilder.getInstance().getErrorReport(), ajParams,new RequestListener.OnResponseListener<String>() {
				
				@Override
				public void responseSuccess(String t) {
					try {
						BaseEntity mBaseEntity = new Gson().fromJson(t, new TypeToken<BaseEntity>(){}.getType());
						// A reply that fails to parse throws into the catch, and the file is kept.
						if(null != mBaseEntity && mBaseEntity.getErrorCode() ==0){
							 ReportMessage.getInstance().ClearRunLogFiles(context,ReportMessage.REPORT_FILE_TYPE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void responseError(String t) {
                    //上报失败时保留日志文件
				}
			});
		}
	}
}
