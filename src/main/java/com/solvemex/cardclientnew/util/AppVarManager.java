/*
 * Keeps process-wide session and device state in one lazily created singleton, including login
 * data, the member, version info, store and share values, location and the shared Volley
 * RequestQueue. Other utilities read it through getInstance; for example, HeadersUtils takes the
 * token from here and ShareUtil takes the screen width. close ends a session by clearing member,
 * login flag, token and card info and cancelling queued requests. Device, version, store, pay
 * code, bind info and location fields survive a close.
 */
package com.solvemex.cardclientnew.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.solvemex.cardclientnew.beans.BindInfo;
import com.solvemex.cardclientnew.beans.CardAppInfo;
import com.solvemex.cardclientnew.beans.Member;

public class AppVarManager {

	/**
	 * Screen size and density stay 0 until their setters run. ShareUtil's landscape popup offset
	 * reads screenWidth, so an unset value changes where that popup lands.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	private float deviceDensity = 0f;
	private boolean isLogin = false;
	private Member mMember;
	private BindInfo bindInfo;
	private CardAppInfo cardAppInfo;
	private String Token;
	private String pcakageName;
	private String versionName;
	private String paycode;
	private String store_id;
	private String message_shearUrl;
	/**
	 * Whatever Context is passed in is held for the singleton's lifetime.
	 */
	private Context mBaseContext;
	private int versionCode;
	private RequestQueue mRequestQueue;

	/**
	 * The private constructor forces all access through getInstance.
	 */
	private AppVarManager() {

	}

	// 分享地址
	private String share_point;
	private String currentlongitude;
	private String currentlatitude;

	private static AppVarManager mInstace;

	/**
	 * The method is synchronized on the class, so concurrent first calls cannot build two
	 * instances. The fields themselves have no locking.
	 */
	public synchronized static AppVarManager getInstance() {
		if (mInstace == null) {
			mInstace = new AppVarManager();
		}
		return mInstace;
	}

	/**
	 * setRequestQueue must have run first, because cancelAll is called on the queue without a null
	 * check.
	 */
	public void close() {

		mMember = null;
		isLogin = false;
		Token = null;
		cardAppInfo = null;
		// The filter returns true for every request, so all pending requests in the shared queue
		// are cancelled, not just those of this session.
		mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(com.android.volley.Request<?> request) {
				return true;
			}
		});
	}

	public void setPaycode(String paycode) {
		this.paycode = paycode;
	}

	public String getPaycode() {
		return paycode;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setMessage_shearUrl(String message_shearUrl) {
		this.message_shearUrl = message_shearUrl;
	}

	public String getMessage_shearUrl() {
		return message_shearUrl;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public String getPcakageName() {
		return pcakageName;
	}

	public void setPcakageName(String pcakageName) {
		this.pcakageName = pcakageName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public Context getBaseContext() {
		return mBaseContext;
	}

	public void setBaseContext(Context mBaseContext) {
		this.mBaseContext = mBaseContext;
	}

	/**
	 * This getter never returns null. A missing member is replaced by a new empty Member, which is
	 * stored, so after close the next call yields a blank member.
	 */
	public Member getmMember() {

		if (mMember == null) {
			mMember = new Member();
		}

		return mMember;
	}

	public void setmMember(Member mMember) {
		this.mMember = mMember;
	}

	public BindInfo getBindInfo() {
		return bindInfo;
	}

	public void setBindInfo(BindInfo bindInfo) {
		this.bindInfo = bindInfo;
	}

	public CardAppInfo getCardAppInfo() {
		return cardAppInfo;
	}

	public void setCardAppInfo(CardAppInfo cardAppInfo) {
		this.cardAppInfo = cardAppInfo;
	}

	public float getDeviceDensity() {
		return deviceDensity;
	}

	public void setDeviceDensity(float deviceDensity) {
		this.deviceDensity = deviceDensity;
	}

	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	public void setRequestQueue(RequestQueue mRequestQueue) {
		this.mRequestQueue = mRequestQueue;
	}

	public void setShare_point(String share_point) {
		this.share_point = share_point;
	}

	public String getShare_point() {
		return share_point;
	}

	public void setCurrentlongitude(String currentlongitude) {
		this.currentlongitude = currentlongitude;
	}

	public String getCurrentlongitude() {
		return currentlongitude;
	}

	public void setCurrentlatitude(String currentlatitude) {
		this.currentlatitude = currentlatitude;
	}

	public String getCurrentlatitude() {
		return currentlatitude;
	}
	
	
}
