/*
 * Shows a promotional activity's web page in a WebView, fetches the activity's details from the
 * server first, and offers several ways to share it. onCreate reads the "active" extra and calls
 * requestActiveDetials; on success that fills mActive, url and mVips, and initData then loads the
 * page. Page script calls this activity through the "BD_App" bridge. Those onJS_* calls post
 * messages to mHandler, and results go back to the page as javascript: URLs built with escapeJs.
 * QQ share completion, the success broadcast, a detected SMS and the paste-dialog confirm all lead
 * to requestAddConpon, which reports the activity and vip ids; every share path reads the shared
 * mActive.
 */
package com.solvemex.cardclientnew.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.ActiveCommon;
import com.solvemex.cardclientnew.beans.Card;
import com.solvemex.cardclientnew.beans.Share;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.beans.staticbean.ActiveEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.bridge.ProxyBridge;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.http.client.AjaxParams;
import com.solvemex.cardclientnew.params.PgwPath;
import com.solvemex.cardclientnew.task.AssetesTask;
import com.solvemex.cardclientnew.ui.fragment.dialog.DialogTypeFragment;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.BitmapUtil;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.ShareUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.URLUtil;
import com.solvemex.cardclientnew.util.ViewUtils;
import com.solvemex.cardclientnew.util.log.MyLog;
import com.solvemex.cardclientnew.view.MyWebView;
import com.solvemex.cardclientnew.view.dialog.SMSContentObserver;
import com.solvemex.cardclientnew.view.popuwindows.ImagePopWindow;
import com.solvemex.cardclientnew.view.popuwindows.SharePopWindow;
import com.solvemex.cardclientnew.view.webview.WebViewInterface;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as its own click listener, share-popup callback, JS bridge target and dialog callback, so
 * the popups and the bridge call straight back into the methods below.
 */
public class ActivePreviewActivity extends BaseActivity implements View.OnClickListener, SharePopWindow.CallBackShareListener, WebViewInterface, WebViewInterface.WebViewInterfaceCallBack, DialogTypeFragment.CallBackTypeClickListener {
	/**
	 * Dialog type passed to DialogTypeFragment when Pasete shows the paste-command dialog.
	 */
	public static final int DIAG_TYPE_Five=DialogTypeFragment.DIAG_TYPE_Five;
	private LinearLayout mLlBack;
	private TextView mTvTitle;
	private LinearLayout mLlShare;
	private MyWebView mWebView;
	/**
	 * Pending file-chooser callback stored by MyWebChromeClient.openFileChooser. onActivityResult
	 * (801/802) or afterImageLoadCancel answers it and clears it; while it is null, a picked image
	 * goes to the page through onBD_JSCameraCallBack instead.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Page link chosen in requestActiveDetials. It stays empty until that request succeeds, and
	 * isPageHost compares link hosts against it.
	 */
	private String url="";
	/**
	 * The MSG_* codes are the what-values handled by mHandler.
	 */
	private static final int MSG_CAMERA = 0x50;
	private ImagePopWindow mImagePopWindow;
	/**
	 * Request code for the CaptureActivity result, read back in onActivityResult.
	 */
	private static final int REQUEST_CODE_SCAN =0x1e;
	private static final int MSG_SHARE = 0x51;
	private SharePopWindow mSharePopWindow;
	private AssetesTask mAssetesTask;
	private static final int MSG_SCAN = 0x52;
	private static final int MSG_FINISH = 0x53;
	private ActiveCommon mActive;
	private Vips mVips;
	public Tencent mTencent;
	private String mstMemvberid;
	private LinearLayout mlinear_card;
	private Card mCard=new Card();
	private IWXAPI api;
	/**
	 * onQq ORs bit 2 into this and sends it as "cflag". Nothing here clears it, so once set it
	 * stays set for this activity instance.
	 */
	private int mExtarFlag = 0;
	/**
	 * Command text fetched by requestWXPaste. onDialogTypeConfirm copies it to the clipboard and
	 * shows a failure toast when it is empty.
	 */
	private String commond;
	/**
	 * SMS text from reQuestNewUser. The observer built in the next onResume receives it.
	 */
	private String mstrContent;
	@SuppressLint("HandlerLeak")
	private boolean smsContentObserverFind=false;
	/**
	 * Handler for SMSContentObserver messages. Only MSG_SMS_FOUND is acted on.
	 */
	private Handler mSmsHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SMSContentObserver.MSG_SMS_FOUND:
				if(!smsContentObserverFind){
					smsContentObserverFind=true;
					requestAddConpon();
				}
				break;
			}
		};
	};
	private String mstrConpon;
	/**
	 * Calls requestAddConpon whenever the "ACTION_SUCCESS_TREE" broadcast arrives. It is
	 * registered in onCreate and unregistered in onDestroy.
	 */
	public class ActiveReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("wxsh.cardmanager.ACTION_SUCCESS_TREE".equals(action)) {
				requestAddConpon();
			}
		}
	}
	ActiveReceiver mCouponReceiver;
	private SMSContentObserver smsContentObserver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activepreview);
		// Callers must supply the "active" extra, because requestActiveDetials reads mActive right
		// away.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mActive = bundle.getParcelable("active");
		}
		// mVips starts null on a new instance, so an empty Vips is made here; its id and store id
		// are filled once the details arrive.
		if(mVips==null){
			mVips=new Vips();
		}
		initView();
		initListener();
		requestActiveDetials();
		// Registration here is paired with unregisterReceiver in onDestroy.
		mCouponReceiver = new ActiveReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("wxsh.cardmanager.ACTION_SUCCESS_TREE");
		registerReceiver(mCouponReceiver, filter);
	}
	private void requestActiveDetials() {
		showProgressDiag(getResources().getString(R.string.progress_loading));
		// The lookup key is bill_id when it is non-empty, otherwise the numeric id as text. For
		// example, an empty bill_id and id 42 send "42".
		Http.getInstance(this).getData(RequestBuilder.getInstance().getNewActiveAlone(StringUtil.isEmpty(mActive.getBill_id())? String.valueOf(mActive.getId()):mActive.getBill_id()), new RequestListener.OnResponseListener<String>() {
			
			@Override
			public void responseSuccess(String response) {
				cancelProgressDiag();
				try {
					DataEntity<ActiveEntity<ActiveCommon>> mDataEntity=new Gson().fromJson(response, new TypeToken<DataEntity<ActiveEntity<ActiveCommon>>>() {}.getType());
					// The page loads only when the entity, its data and its activity are all
					// present and errorCode is 0; otherwise an error toast shows and the WebView
					// stays empty.
					if(null!=mDataEntity&&0==mDataEntity.getErrorCode()&&null!=mDataEntity.getData()&&null!=mDataEntity.getData().getActivity()){
						// link_urlV2 is preferred when it is non-empty; a null or empty value
						// falls back to link_url. For example, V2 "" and link_url "L" give url
						// "L".
						if (mDataEntity.getData().getLink_urlV2() != null) {
							if (mDataEntity.getData().getLink_urlV2().length() > 0) {
								url=mDataEntity.getData().getLink_urlV2();
							}else{
								url=mDataEntity.getData().getLink_url();
							}
						}else{
							url=mDataEntity.getData().getLink_url();
						}
						// Replaces mActive with the server's copy, then writes the chosen url into
						// its link_url. Share paths that fall back to getLink_url therefore get
						// the same link.
						mActive=mDataEntity.getData().getActivity();
						mActive.setLink_url(url);
						// The vip id and store id set here go into the page URL, the coupon
						// request and the QR-code extras.
						mVips.setId(Long.valueOf(mDataEntity.getData().getVip_id()));
						mVips.setStore_id(mActive.getStore_id());
						mstMemvberid= String.valueOf(AppVarManager.getInstance().getmMember().getId());
						initData();
					}else{
						Toast.makeText(ActivePreviewActivity.this, getResources().getString(R.string.error_data), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The exception message is appended to the toast, so a parse failure shows its
					// cause.
					Toast.makeText(ActivePreviewActivity.this, getResources().getString(R.string.error_prompt)+e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void responseError(String response) {
				cancelProgressDiag();
				Toast.makeText(ActivePreviewActivity.this, response, Toast.LENGTH_SHORT).show();
			}

		
		});
	}
	public void initView() {
		mLlBack = (LinearLayout) findViewById(R.id.activity_activepreview_backview);
		mTvTitle = (TextView) findViewById(R.id.activity_activepreview_title);
		mLlShare = (LinearLayout) findViewById(R.id.activity_activepreview_shareview);
		mWebView = (MyWebView) findViewById(R.id.activity_activepreview_webview);
		mlinear_card=(LinearLayout) findViewById(R.id.activity_activenewdetials_packpreview);
	}
	
	/**
	 * Back, share and card views all route to onClick.
	 */
	private void initListener() {
		mLlBack.setOnClickListener(this);
		mLlShare.setOnClickListener(this);
		mlinear_card.setOnClickListener(this);
	}

	/**
	 * Runs only after the details request succeeds. Any exception while setting up the page is
	 * logged, which leaves the page unloaded.
	 */
	private void initData() {
		if (mActive != null) {
			try {
				initShareStatus();
				loadUrl();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void initShareStatus() {
		if(mActive!=null){
			mLlShare.setVisibility(View.VISIBLE);
		}
	}
	private void loadUrl() {
		MyLog.debug("url", url);
		if(null!=getIntent()&&null!=getIntent().getParcelableExtra("tempVipJsEntity")) {
			// Both branches register the same bridge under "BD_App", which page script uses to
			// reach the onJS_* methods.
			mWebView.addJavascriptInterface(new ProxyBridge<ActivePreviewActivity>(this), "BD_App");
		}else {
			mWebView.addJavascriptInterface(new ProxyBridge<ActivePreviewActivity>(this), "BD_App");
		}
		
		MyWebChromeClient mcc = new MyWebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Here url is the field, so a title that is empty or identical to the page link is
				// replaced by the default title string.
				if (StringUtil.isEmpty(title) || view.getTitle().equals(url)) {
					mTvTitle.setText(getResources().getString(R.string.text_webview_title));
				} else {
					mTvTitle.setText(title);
				}
				
			}
		};
		mWebView.setWebChromeClient(mcc);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				if (view == null || StringUtil.isEmpty(view.getTitle())) {
					mTvTitle.setText(getResources().getString(R.string.text_webview_title));
				} else {
					mTvTitle.setText(view.getTitle());
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!StringUtil.isEmpty(url)) {
					if (url.startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					} else if (isPageHost(url)) {
						mWebView.loadUrl(url);
					} else {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
				return true;
			}

		});
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		// The final address adds the store id, vip id, the "app" tag and the member id to the page
		// link.
		mWebView.loadUrl(URLUtil.getActiveShowUrl(url,  mActive.getStore_id(),mVips.getId(),"app",AppVarManager.getInstance().getmMember().getId()));
	}

	/**
	 * Compares hosts without regard to letter case, so a host differing only in case counts as the
	 * same. A link without a host, such as a mailto: link, gives null and is sent to another app.
	 */
	private boolean isPageHost(String link) {
		String host = Uri.parse(link).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(String.valueOf(url)).getHost());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The old observer is removed before a new one is built, so only one is registered at a
		// time and the new one carries the latest mstrContent.
		if (smsContentObserver != null) {
			getContentResolver().unregisterContentObserver(smsContentObserver);
		}
		smsContentObserver = new SMSContentObserver(this, mSmsHandler, "",mstrContent);// 初始化观察者

        // 注册内容观察者；
        getContentResolver().registerContentObserver(
                Uri.parse("content://sms"), true, smsContentObserver);
		webviewOnResume(mWebView);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void webviewOnResume(WebView webView) {
		if (webView != null) {
			webView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		webviewOnPause(mWebView);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void webviewOnPause(WebView webView) {
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		// Pending handler messages are removed and mHandler is nulled, so later bridge calls,
		// which check mHandler for null, do nothing.
		super.onDestroy();
		if (mWebView != null) {
			mWebView.removeAllViews();
			mWebView.destroy();
		}
		if (mHandler != null) {
			mHandler.removeMessages(MSG_CAMERA);
			mHandler.removeMessages(MSG_SHARE);
			mHandler.removeMessages(MSG_SCAN);
			mHandler.removeMessages(MSG_FINISH);
			mHandler = null;
		}
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(mCouponReceiver);
		if (smsContentObserver != null) {
            getContentResolver().unregisterContentObserver(smsContentObserver);
            smsContentObserver = null;
        }
	}

	/**
	 * Created during construction on the main thread, so its messages run on the UI thread. Bridge
	 * calls from the page arrive on a WebView background thread and are posted here before they
	 * touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_CAMERA:
				// The popup is created once and reused on each camera request.
				if (mImagePopWindow == null) {
					mImagePopWindow = new ImagePopWindow(ActivePreviewActivity.this);
				}
				mImagePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				break;
			case MSG_SHARE:
				if (mSharePopWindow == null) {
					mSharePopWindow = new SharePopWindow(ActivePreviewActivity.this, ActivePreviewActivity.this);
				}
				mSharePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				// Dims the window behind the share popup to 60% opacity.
				ViewUtils.backgroundAlpha(ActivePreviewActivity.this, 0.6f);
				break;
			case MSG_SCAN:
				Bundle scanbundle = new Bundle();
				// The scan result comes back under REQUEST_CODE_SCAN and is forwarded to the page
				// as the "capture" string.
				scanbundle.putInt("capture", 211);
				Intent sacn = new Intent(ActivePreviewActivity.this, CaptureActivity.class);
				sacn.putExtras(scanbundle);
				startActivityForResult(sacn, REQUEST_CODE_SCAN);
				break;
			case MSG_FINISH:
				finish();
				break;
			}
		}
	};
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView's history; the activity handles the key only when there is
		// no page to go back to.
		if (mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Opens ActiveNewDetialsActivity with the current activity and vip; onActive_Lottery below
	 * sends exactly the same extras.
	 */
	public void onActive_Redpacket(){
		Bundle bundle=new Bundle();
		bundle.putParcelable("active", mActive);
		bundle.putParcelable("vip", mVips);
		Intent i=new Intent();
		i.setClass(this, ActiveNewDetialsActivity.class);
		i.putExtras(bundle);
	   startActivity(i);
	}
	public void onActive_Lottery(){
		Bundle bundle=new Bundle();
		bundle.putParcelable("active", mActive);
		bundle.putParcelable("vip", mVips);
		Intent i=new Intent();
		i.setClass(this, ActiveNewDetialsActivity.class);
		i.putExtras(bundle);
	   startActivity(i);
	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_activepreview_backview:
			finish();
			break;
		case R.id.activity_activenewdetials_packpreview:
			// The card detail screen receives a Card whose id is the vip id from the details
			// response.
			mCard.setId(mVips.getId());
			Bundle bundle = new Bundle();
			bundle.putParcelable("card", mCard);
			Intent i = new Intent();
			i.putExtras(bundle);
			i.setClass(mContext, CardDetialsActivity.class);
			mContext.startActivity(i);
			break;
		case R.id.activity_activepreview_shareview:
			onActiveShare();

			break;
		}

	}
	/**
	 * Does the same work as the MSG_SHARE case, but directly, because onClick already runs on the
	 * UI thread.
	 */
	private void onActiveShare() {
		if (mSharePopWindow == null) {
			mSharePopWindow = new SharePopWindow(ActivePreviewActivity.this, ActivePreviewActivity.this);
		}
		mSharePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		ViewUtils.backgroundAlpha(ActivePreviewActivity.this, 0.6f);
	}
	
	@Override
	public void onWeixin() {
		requestWXPaste();
	}
	
	private void toWeixin(byte[] thumbData) {
		try {
			Share share = new Share();
			share.setTitle(getShareTitle());
			// Empty or null content falls back to the share title.
			if (!(mActive.getContent() == null || "".equals(mActive.getContent()))) {
				share.setContent(mActive.getContent());
			} else {
				share.setContent(getShareTitle());
			}
			// Same link rule as in requestActiveDetials: use link_urlV2 when non-empty, else
			// link_url. The "other" tag marks the shared address.
			String urlV2;
			if (mActive.getLink_urlV2() != null) {
				if (mActive.getLink_urlV2().length() > 0) {
					urlV2=mActive.getLink_urlV2();
				}else{
					urlV2=mActive.getLink_url();
				}
			}else{
				urlV2=mActive.getLink_url();
			}
			share.setShareUrl(URLUtil.getActiveShowUrl(urlV2,mActive.getStore_id(),"other"));
			ShareUtil.getInstance(this).wxAppShare(share, thumbData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onWxFriend() {
		String urlV2;
		if (mActive.getLink_urlV2() != null) {
			if (mActive.getLink_urlV2().length() > 0) {
				urlV2=mActive.getLink_urlV2();
			}else{
				urlV2=mActive.getLink_url();
			}
		}else{
			urlV2=mActive.getLink_url();
		}
		if (!StringUtil.isEmpty(urlV2)) {
			reQuestNewUser();
		}
	}
	

	private void toWeixinFriend(byte[] thumbData) {
		try {
			Share share = new Share();
			share.setTitle(getShareTitle());
			if (!(mActive.getContent() == null || "".equals(mActive.getContent()))) {
				share.setContent(mActive.getContent());
			} else {
				share.setContent(getShareTitle());
			}
			String urlV2;
			if (mActive.getLink_urlV2() != null) {
				if (mActive.getLink_urlV2().length() > 0) {
					urlV2=mActive.getLink_urlV2();
				}else{
					urlV2=mActive.getLink_url();
				}
			}else{
				urlV2=mActive.getLink_url();
			}
			share.setShareUrl(URLUtil.getActiveShowUrl(urlV2,mActive.getStore_id(),"other"));
			ShareUtil.getInstance(this).wxFriendShare(share, thumbData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onQq() {
		try {
			if (mTencent == null) {
				mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
			}
			Share share = new Share();
			share.setTitle(getShareTitle());
			if (!(mActive.getContent() == null || "".equals(mActive.getContent()))) {
				share.setContent(mActive.getContent());
			} else {
				share.setContent(getShareTitle());
			}
			String urlV2;
			if (mActive.getLink_urlV2() != null) {
				if (mActive.getLink_urlV2().length() > 0) {
					urlV2=mActive.getLink_urlV2();
				}else{
					urlV2=mActive.getLink_url();
				}
			}else{
				urlV2=mActive.getLink_url();
			}
			share.setShareUrl(URLUtil.getActiveShowUrl(urlV2,mActive.getStore_id(),"other"));
			String thumb=mActive.getThumb();
			// An empty thumb falls back to activity_thumb for the share image.
			if(StringUtil.isEmpty(mActive.getThumb())){
				thumb=mActive.getActivity_thumb();
			}
			share.setShareImage(thumb);
			final Bundle bundle = new Bundle();
			bundle.putInt("req_type", 1);
			bundle.putString("title", share.getTitle());
			bundle.putString("summary", share.getContent());
			bundle.putString("targetUrl", share.getShareUrl());
			bundle.putString("imageUrl", share.getShareImage());
			bundle.putString("appName", AppVarManager.getInstance().getmMember().getMember_name());
			mExtarFlag |= 2;
			bundle.putInt("cflag", mExtarFlag);
			doShareToQQ(bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onQzone() {
		try {
			if (mTencent == null) {
				mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
			}
			Share share = new Share();
			share.setTitle(getShareTitle());
			if (!(mActive.getContent() == null || "".equals(mActive.getContent()))) {
				share.setContent(mActive.getContent());
			} else {
				share.setContent(getShareTitle());
			}
			String urlV2;
			if (mActive.getLink_urlV2() != null) {
				if (mActive.getLink_urlV2().length() > 0) {
					urlV2=mActive.getLink_urlV2();
				}else{
					urlV2=mActive.getLink_url();
				}
			}else{
				urlV2=mActive.getLink_url();
			}
			share.setShareUrl(URLUtil.getActiveShowUrl(urlV2,mActive.getStore_id(),"other"));
			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.clear();
			String thumb=mActive.getThumb();
			if(StringUtil.isEmpty(mActive.getThumb())){
				thumb=mActive.getActivity_thumb();
			}
			imageUrls.add(thumb);
			if (!CollectionUtil.isEmpty(mActive.getImages())) {
				for (int i = 0; i < mActive.getImages().size(); i++) {
					imageUrls.add(URLUtil.realUrl(mActive.getImages().get(i).getThumb_url()));
				}
			}
			share.setShareImages(imageUrls);
			final Bundle bundle = new Bundle();
			bundle.putInt("req_type", 1);
			bundle.putString("appName", AppVarManager.getInstance().getmMember().getMember_name() );
			// Title, summary, target URL and images are put into the bundle only when they are
			// non-empty; appName is always sent.
			if (!TextUtils.isEmpty(share.getTitle())) {
				bundle.putString("title", share.getTitle());
			}
			if (!TextUtils.isEmpty(share.getContent())) {
				bundle.putString("summary", share.getContent());
			}
			if (!TextUtils.isEmpty(share.getShareUrl())) {
				bundle.putString("targetUrl", share.getShareUrl());
			}
			if (!CollectionUtil.isEmpty(share.getShareImages())) {
				bundle.putStringArrayList("imageUrl", share.getShareImages());
			}
			doShareToQzone(bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shared by both QQ share paths and by Tencent.onActivityResultData. Only a completed share
	 * calls requestAddConpon.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onError(UiError e) {
			Toast.makeText(ActivePreviewActivity.this, "分享错误：" + e.errorMessage, Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onComplete(Object response) {
			requestAddConpon();
			Toast.makeText(ActivePreviewActivity.this, "分享成功!", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onCancel() {
			Toast.makeText(ActivePreviewActivity.this, "取消分享！", Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Runs on the SDK's main-thread handler. A null mTencent skips the share without any message.
	 */
	private void doShareToQzone(final Bundle bundle) {
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (null != mTencent) {
					mTencent.shareToQzone(ActivePreviewActivity.this, bundle, qqShareListener);
				}
			}
		});
	}

	/**
	 * QQ好友分享
	 */
	
	private void doShareToQQ(final Bundle params) {
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (null != mTencent) {
					mTencent.shareToQQ(ActivePreviewActivity.this, params, qqShareListener);
				}
			}
		});
	}
	/**
	 * Reports the activity id and vip id to the server. A non-zero errorCode shows an error toast;
	 * a parse failure, including a null result, is only logged. Every caller except the SMS path
	 * sends a request each time it fires.
	 */
	private void requestAddConpon() {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("activity_id",String.valueOf(mActive.getId()));
		ajaxParams.put("vip_id", String.valueOf(mVips.getId()));
		Http.getInstance(this).postData(RequestBuilder.getInstance().getADDActivity(), ajaxParams, new RequestListener.OnResponseListener<String>() {

			@Override
			public void responseSuccess(String response) {
				try {
					DataEntity mDataEntity=new Gson().fromJson(response, new TypeToken<DataEntity>() {}.getType());
					if(0!=mDataEntity.getErrorCode()){
						Toast.makeText(ActivePreviewActivity.this, getResources().getString(R.string.error_data), Toast.LENGTH_SHORT).show();
					}
					System.out.print(response);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void responseError(String response) {
				Toast.makeText(ActivePreviewActivity.this, response, Toast.LENGTH_SHORT).show();
			}

		

		});

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
		switch (requestCode) {
		case 801:
			try {
				// With no pending chooser, only a successful capture sends the fixed camera path
				// to the page. With one pending, it gets the file Uri, or null when cancelled, and
				// is cleared so it is answered only once.
				if (mUploadMessage == null) {
					if (resultCode == RESULT_OK) {
						onBD_JSCameraCallBack(PgwPath.SD_HOST_PATH_IMAGE_CAMERA);
					}
				} else {
					Uri uri = resultCode != RESULT_OK ? null : Uri.fromFile(new File(PgwPath.SD_HOST_PATH_IMAGE_CAMERA));
					mUploadMessage.onReceiveValue(uri);
					mUploadMessage = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 802:
			try {
				// With no pending chooser, null data throws, and the exception is only logged. A
				// pending chooser gets the picked Uri, or null on cancel or missing data.
				if (mUploadMessage == null) {
					String path = BitmapUtil.getImageAbsolutePath(this, data.getData());
					onBD_JSCameraCallBack(path);
				} else {
					Uri uri = data == null || resultCode != RESULT_OK ? null : data.getData();
					mUploadMessage.onReceiveValue(uri);
					mUploadMessage = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case REQUEST_CODE_SCAN:
			try {
				if (data != null && data.getExtras() != null) {
					String sacn_str = data.getExtras().getString("capture");
					onBD_JSScanCallBack(sacn_str);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Answers a pending chooser with null, so the page's file input is released when image picking
	 * is cancelled.
	 */
	public void afterImageLoadCancel() {
		if (mUploadMessage != null) {
			mUploadMessage.onReceiveValue(null);
			mUploadMessage = null;
		}
	}

	private void initItemData() {
		// A still-running task is cancelled before the new one starts, so only one runs at a time.
		if (mAssetesTask != null && mAssetesTask.getStatus() != AsyncTask.Status.FINISHED) {
			mAssetesTask.cancel(true);
		}
		mAssetesTask = new AssetesTask(this);
		mAssetesTask.execute("josn_check.json");
	}

	/**
	 * Parses the JSON as a Share and only prints it; a parse failure is logged.
	 */
	public void afterGetAssetsDatas(int type, String json) {
		try {
			Share mShare = new Gson().fromJson(json, new TypeToken<Share>() {
			}.getType());
			if (mShare != null) {
				System.out.println(mShare.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onJS_BDCamera(String json) {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(MSG_CAMERA);
		}
	}

	@Override
	public void onBD_JSCameraCallBack(String json) {
		try {
			// The value is escaped so it stays inside the single-quoted literal. A null value
			// becomes the text 'null' through string concatenation.
			String js = "javascript:onBD_JSCameraCallBack('" + escapeJs(json) + "')";
			mWebView.loadUrl(js);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onJS_BDShare(String json) {
		try {
			// Replaces mActive with the page's JSON, so the share popup and every share path then
			// use the page's data. A result that parses to null leaves mActive null and shows no
			// popup.
			mActive = new Gson().fromJson(json, new TypeToken<ActiveCommon>() {}.getType());
			if (mActive != null && mHandler != null) {
				mHandler.sendEmptyMessage(MSG_SHARE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBD_JSShareCallBack(String json) {
		try {
			String js = "javascript:onBD_JSShareCallBack('" + escapeJs(json) + "')";
			mWebView.loadUrl(js);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onJS_BDScan(String json) {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(MSG_SCAN);
		}
	}

	@Override
	public void onBD_JSScanCallBack(String json) {
		try {
			String js = "javascript:onBD_JSScanCallBack('" + escapeJs(json) + "')";
			mWebView.loadUrl(js);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Escapes a value for use inside a single-quoted JavaScript string literal
	private static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	@Override
	public void onJS_BDFinish() {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(MSG_FINISH);
		}
	}

	/**
	 * Older WebView versions call these openFileChooser overloads by signature for file inputs.
	 * Each stores the callback and shows the camera popup.
	 */
	public class MyWebChromeClient extends WebChromeClient {
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			mUploadMessage = uploadMsg;
			onJS_BDCamera(null);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			mUploadMessage = uploadMsg;
			onJS_BDCamera(null);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			mUploadMessage = uploadMsg;
			onJS_BDCamera(null);
		}
	}

	
	private String getShareTitle() {
		// Fills the string template with the store name and "~" plus the title; for example, store
		// "Shop" and title "Sale" pass "Shop" and "~Sale".
		return String.format(getResources().getString(R.string.text_coupon_sharetitle), mActive.getStore_name(), "~" + mActive.getTitle());
	}

	public static void ShareMessage(String strUrl, Activity parent) {
		// An empty body shows a toast; otherwise the SMS composer opens with "sms_body" prefilled
		// and no recipient.
		if (strUrl.length() == 0) {
			Toast.makeText(parent, "短信分享内容为空", Toast.LENGTH_SHORT).show();
		} else {
			Uri smsToUri = Uri.parse("smsto:");
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			intent.putExtra("sms_body", strUrl);
			// 发送内容
			parent.startActivity(intent);// 启动Activity
		}
	}
	private void requestWXPaste() {
		// On errorCode 0, the command text is stored in commond and Pasete is called. Failures and
		// parse errors are dropped without any message.
		Http.getInstance(mContext).getData(RequestBuilder.getInstance().getMyWxPasete(String.valueOf(mActive.getId())), new RequestListener.OnResponseListener<String>() {
			
			@Override
			public void responseSuccess(String response) {
				try {
					DataEntity<Share> mDataEntity = new Gson().fromJson(response, new TypeToken<DataEntity<Share>>() {
					}.getType());
					if (null != mDataEntity && 0 == mDataEntity.getErrorCode()) {
						commond=mDataEntity.getData().getCommondSMS();
						Pasete(commond);
					}
				} catch (Exception e) {
				}
			}
			
			@Override
			public void responseError(String response) {
			}
			
		});
	}
	/**
	 * Copies the share link to the clipboard first, then shows the command dialog. The dialog's
	 * confirm button leads to onDialogTypeConfirm, which reads the field commond.
	 */
	public void Pasete(String commond){
		String urlV2;
		if (mActive.getLink_urlV2() != null) {
			if (mActive.getLink_urlV2().length() > 0) {
				urlV2=mActive.getLink_urlV2();
			}else{
				urlV2=mActive.getLink_url();
			}
		}else{
			urlV2=mActive.getLink_url();
		}
		ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		copy.setText(urlV2);
		DialogTypeFragment mDialogTypeEditFragment = DialogTypeFragment.newInstance(this, "", "","", "", DIAG_TYPE_Five,commond,this);
		mDialogTypeEditFragment.show(getSupportFragmentManager(), "mDialogTypeEditFragment");
	}
	@Override
	public void onDialogTypeConfirm(int type, int status, String input) {
		if(!StringUtil.isEmpty(commond)){
			ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			copy.setText(commond);
			requestAddConpon();
			ShareUtil.getInstance(this).wxOpen();
		}else{
			Toast.makeText(mContext, mContext.getResources().getString(R.string.text_baseactive_fail), Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onDialogMiddleConfirm() {
	}

	@Override
	public void onCopylink() {
		String urlV2;
		if (mActive.getLink_urlV2() != null) {
			if (mActive.getLink_urlV2().length() > 0) {
				urlV2=mActive.getLink_urlV2();
			}else{
				urlV2=mActive.getLink_url();
			}
		}else{
			urlV2=mActive.getLink_url();
		}
		if (!StringUtil.isEmpty(urlV2)) {
			ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			copy.setText(urlV2);
			Toast.makeText(mContext, mContext.getResources().getString(R.string.text_baseactive_copy), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.text_baseactive_fail), Toast.LENGTH_LONG).show();
		}
	
	}

	@Override
	public void onQrcode() {

		String urlV2;
		if (mActive.getLink_urlV2() != null) {
			if (mActive.getLink_urlV2().length() > 0) {
				urlV2=mActive.getLink_urlV2();
			}else{
				urlV2=mActive.getLink_url();
			}
		}else{
			urlV2=mActive.getLink_url();
		}
		if (!StringUtil.isEmpty(urlV2)) {
			Bundle mbundle = new Bundle();
			mbundle.putString("link", urlV2);
			mbundle.putString("store_name", mActive.getStore_name());
			mbundle.putString("activity_id", String.valueOf(mActive.getId()));
			mbundle.putString("vip_id",String.valueOf(mVips.getId()));
			Intent intent = new Intent(mContext, ActiveShareCodeActivity.class);
			intent.putExtras(mbundle);
			startActivity(intent);
		} 
	
	}
	/**
	 * On errorCode 0 with a non-empty sms_str, the text is kept in mstrContent and the SMS
	 * composer opens. The observer created on the next onResume then carries that text.
	 */
	private void reQuestNewUser() {
		showProgressDiag(getResources().getString(R.string.progress_submit));
		AjaxParams ajParams = new AjaxParams();
		ajParams.put("activity_id",String.valueOf(mActive.getId()));
		Http.getInstance(mContext).postData(RequestBuilder.getInstance().getActiveBase(), ajParams, new RequestListener.OnResponseListener<String>() {

			@Override
			public void responseSuccess(String response) {
				cancelProgressDiag();
				try {
					DataEntity<Share> mDataEntity = new Gson().fromJson(response, new TypeToken<DataEntity<Share>>() {}.getType());
					if (null != mDataEntity && 0 == mDataEntity.getErrorCode()) {
						if (!StringUtil.isEmpty(mDataEntity.getData().getSms_str())) {
							mstrContent=mDataEntity.getData().getSms_str();
							ShareMessage(mDataEntity.getData().getSms_str(), ActivePreviewActivity.this);
						}
					} else {
						cancelProgressDiag();
					}
				} catch (Exception e) {
					cancelProgressDiag();
				}
			}

			@Override
			public void responseError(String response) {
				cancelProgressDiag();
				Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
			}

		

		});

	}
}
