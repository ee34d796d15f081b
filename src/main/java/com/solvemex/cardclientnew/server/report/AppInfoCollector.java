/*
 * Gathers device and client details into a JSON string for reporting. Callers reach it through a
 * lazily created shared instance that keeps the Context given on first use. A nested record type
 * formats an installed app's name, version and last update time either for display or as a
 * comma-separated upload line.
 */
package com.solvemex.cardclientnew.server.report;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.solvemex.cardclientnew.util.AppVarManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用详情收集工具类
 */
public class AppInfoCollector {
	
	private static AppInfoCollector appInfoCollector = null;
	
	private Context context;
	
    public static final int FLAG_ALL = 0;
    
    public static final int FLAG_SYSTEM_APP = 1;
    
    public static final int FLAG_THIRDPARTY_APP = 2;
	
	public AppInfoCollector(Context context){
		this.context = context;
	}
	
	/**
	 * Not synchronised; later calls return the first instance and ignore their own context
	 * argument.
	 */
	public static AppInfoCollector getInstance(Context context){
		if(null == appInfoCollector){
			appInfoCollector = new AppInfoCollector(context);
		}
		return appInfoCollector;
	}
	
	public String getSystemInfo(){
		TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		JsonObject jsonObject = new JsonObject();
		try {
			// Properties are added in order inside one try. An exception here, such as a
			// SecurityException when the phone-state permission is missing, skips every later
			// property, and the catch returns the JSON built so far.
			jsonObject.addProperty("手机IMEI号：",mTm.getDeviceId());
			jsonObject.addProperty("手机IESI号：",mTm.getSubscriberId());
			jsonObject.addProperty("手机型号：", android.os.Build.MODEL);
			jsonObject.addProperty("手机品牌", android.os.Build.BRAND);
			jsonObject.addProperty("SDK版本:", android.os.Build.VERSION.SDK);
			jsonObject.addProperty("系统版本:", android.os.Build.VERSION.RELEASE);
			jsonObject.addProperty("客户端 versionName",AppVarManager.getInstance().getVersionName());
			jsonObject.addProperty("客户端 versionCode",AppVarManager.getInstance().getVersionCode());
		} catch (Exception e) {
			e.printStackTrace();
			return jsonObject.toString();
		}
		return jsonObject.toString();
	}
	
	class AppInfo{
		String appName;
		long firstInstallTime;
		long lastUpdateTime;
		String versionName;
		@Override
		public String toString() {
			SimpleDateFormat simpleDateFormat = new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
			String lut = simpleDateFormat.format(new Date(lastUpdateTime));
			return "[appName : "+appName+", versionName : "+ versionName+", lastUpdateTime : "+lut+"]";
		}
		/**
		 * Produces name,version,time, with the time written as 14 digits in the yyyyMMddHHmmss
		 * pattern using the default locale.
		 */
		public String formatToUpload(){
			SimpleDateFormat simpleDateFormat = new  SimpleDateFormat("yyyyMMddHHmmss",Locale.getDefault());
			String lut = simpleDateFormat.format(new Date(lastUpdateTime));
			return appName+","+versionName+","+lut;
		}
	}
	
	
}
