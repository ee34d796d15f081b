/*
 * Hosts a web page inside the app, connects it to native features through a JavaScript bridge
 * named BD_App, and reports results back by running JavaScript functions on the page. Bridge calls
 * such as onJS_BDCamera, onJS_BDShare, onJS_BDScan and onJS_BDFinish only send a message to
 * mHandler, which shows a popup, starts the scanner or closes the activity on the main thread.
 * Results come back through onActivityResult or the share-window callbacks and are passed to the
 * page through the onBD_JS*CallBack methods, or to a pending file-chooser callback. Sharing relies
 * on the shared mShare field, which onJS_BDShare fills before the share window is ever shown.
 */
package com.solvemex.cardclientnew.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Share;
import com.solvemex.cardclientnew.bridge.ProxyBridge;
import com.solvemex.cardclientnew.params.PgwPath;
import com.solvemex.cardclientnew.task.AssetesTask;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.BitmapUtil;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.HeadersUtils;
import com.solvemex.cardclientnew.util.ShareUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.URLUtil;
import com.solvemex.cardclientnew.util.ViewUtils;
import com.solvemex.cardclientnew.view.MyWebView;
import com.solvemex.cardclientnew.view.popuwindows.ImagePopWindow;
import com.solvemex.cardclientnew.view.popuwindows.SharePopWindow;
import com.solvemex.cardclientnew.view.webview.WebViewInterface;

import java.io.File;

/**
 * Acts as the page's bridge target, its callback sink, the back-view click handler and the
 * listener for the share window's buttons.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener,
        WebViewInterface, WebViewInterface.WebViewInterfaceCallBack, SharePopWindow.CallBackShareListener {

    /**
     * Sent to the Tencent SDK as cflag; onQq ORs in 2 and keeps it, so it goes from 0 to 2 on the
     * first call and stays 2 after that.
     */
    private int mExtarFlag = 0;//QQ分享标识
    private Tencent mTencent;//QQ分享API

    /**
     * Request code for the scan activity, matched again in onActivityResult to return the scanned
     * text to the page.
     */
    private static final int REQUEST_CODE_SCAN = 20;
    /**
     * Message codes for mHandler; onDestroy removes all four so no popup or finish runs after
     * teardown.
     */
    private static final int MSG_CAMERA = 70;
    private static final int MSG_SHARE = 71;
    private static final int MSG_SCAN = 72;
    private static final int MSG_FINISH = 73;

    private String url;
    private MyWebView mWebView;
    private LinearLayout mLlBack;
    private TextView mTvTitle;

    private AssetesTask mAssetesTask;

    /**
     * Pending upload callback from the page's file input, set by the openFileChooser overloads and
     * cleared once it has been answered, so each request gets exactly one value.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ImagePopWindow mImagePopWindow;
    private SharePopWindow mSharePopWindow;

    /**
     * When non-empty, loadUrl sends the first request with the headers built from this value
     * instead of a plain load.
     */
    private String bdcode = "";

    /**
     * Created with the default constructor while the activity is built, so it is bound to the main
     * looper and runs popups, startActivityForResult and finish there, whichever thread sent the
     * message.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CAMERA:
                    if (mImagePopWindow == null) {
                        mImagePopWindow = new ImagePopWindow(WebViewActivity.this);
                    }
                    // Popups are anchored to the decor view at the bottom of the screen, so they
                    // do not depend on any particular child view.
                    mImagePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    break;
                case MSG_SHARE:
                    if (mSharePopWindow == null) {
                        mSharePopWindow = new SharePopWindow(WebViewActivity.this, WebViewActivity.this);
                    }
                    mSharePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    // Dims the window to 60% while the share window is open.
                    ViewUtils.backgroundAlpha(WebViewActivity.this, 0.6f);
                    break;
                case MSG_SCAN:
                    Bundle scanbundle = new Bundle();
                    scanbundle.putInt("capture", 211);
                    Intent sacn = new Intent(WebViewActivity.this, CaptureActivity.class);
                    sacn.putExtras(scanbundle);
                    startActivityForResult(sacn, REQUEST_CODE_SCAN);
                    break;
                case MSG_FINISH:
                    WebViewActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Share data parsed from the page's JSON; every share action reads it and relies on
     * onJS_BDShare having set it, since that is the only place that sends MSG_SHARE.
     */
    private Share mShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Extras are read before initData because loadUrl needs url and bdcode to be set.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("web_url");
            if (bundle.containsKey("bdcode")) {
                bdcode = bundle.getString("bdcode");
            }
        }
        initView();
        initListener();
        initData();
    }

    public void initView() {
        mLlBack = (LinearLayout) findViewById(R.id.activity_webview_backview);
        mTvTitle = (TextView) findViewById(R.id.activity_webview_title);
        mWebView = (MyWebView) findViewById(R.id.activity_webview_webview);
    }

    private void initListener() {
        mLlBack.setOnClickListener(this);
    }

    private void initData() {
        // With no web_url extra, the activity falls back to a fixed home page address.
        if (TextUtils.isEmpty(url))
            url = "http://www.homepage.example/mobile/index.html";//官网地址
        loadUrl();
    }

    private void loadUrl() {
        // expose the JS bridge to the page as BD_App
        if (getIntent() != null && getIntent().getParcelableExtra("tempVipJsEntity") != null) {
            mWebView.addJavascriptInterface(new ProxyBridge<>(this), "BD_App");
        } else {
            mWebView.addJavascriptInterface(new ProxyBridge<>(this), "BD_App");
        }
        MyWebChromeClient mcc = new MyWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page without its own title usually reports its URL as the title, so that case,
                // like an empty title, shows the default title string instead.
                if (!StringUtil.isEmpty(title) && !view.getTitle().equals(url)) {
                    mTvTitle.setText(title);
                } else {
                    mTvTitle.setText(getResources().getString(R.string.text_webview_title));
                }
            }
        };
        mWebView.setWebChromeClient(mcc);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The title is set again once loading ends, because onReceivedTitle may not fire
                // for every page.
                if (view != null && !StringUtil.isEmpty(view.getTitle())) {
                    mTvTitle.setText(view.getTitle());
                } else {
                    mTvTitle.setText(getResources().getString(R.string.text_webview_title));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For example "tel:123" opens the dialer with that number and the WebView does not
                // try to load it.
                if (!StringUtil.isEmpty(url) && url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // Pages of other sites open outside the app, away from the page's bridge.
                String host = Uri.parse(url).getHost();
                // The host is compared with the host of the starting URL after realUrl. A link on
                // the same host returns false so the WebView loads it; a link to another host goes
                // to an external app, and if none can handle it the link is simply dropped.
                if (host != null && !host.equalsIgnoreCase(Uri.parse(URLUtil.realUrl(WebViewActivity.this.url)).getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        });
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // Extra headers apply only to this first load; later navigations inside the WebView do not
        // carry them.
        if (StringUtil.isEmpty(bdcode)) {
            mWebView.loadUrl(URLUtil.realUrl(url));
        } else {
            mWebView.loadUrl(URLUtil.realUrl(url), HeadersUtils.getWebHeaders(bdcode));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the WebView's own pause and resume in step with the activity, so page work stops
        // while the activity is in the background.
        webviewOnResume(mWebView);
    }

    @TargetApi(11)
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

    @TargetApi(11)
    private void webviewOnPause(WebView webView) {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy() so the WebView releases them, and the null
        // check covers a destroy that happens before initView.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }

        // Pending messages are removed and the handler is set to null; the bridge methods check
        // for null, so late calls from the page after teardown do nothing.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_CAMERA);
            mHandler.removeMessages(MSG_SHARE);
            mHandler.removeMessages(MSG_SCAN);
            mHandler.removeMessages(MSG_FINISH);
            mHandler = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;
        // Back first walks the WebView history and closes the activity only when there is no page
        // to return to; other keys go to the default handling.
        if (mWebView != null && mWebView.canGoBack() && KeyEvent.KEYCODE_BACK == keyCode) {
            mWebView.goBack();
            bRet = true;
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_webview_backview:
                // The on-screen back view follows the same rule as the Back key.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 801: // camera
                try {
                    // With no pending file input, the request came from the page's camera bridge
                    // call, so the fixed capture path is sent back through onBD_JSCameraCallBack,
                    // and only on RESULT_OK.
                    if (mUploadMessage == null) {
                        if (resultCode == RESULT_OK) {
                            onBD_JSCameraCallBack(PgwPath.SD_HOST_PATH_IMAGE_CAMERA);
                        }
                    } else {
                        // A cancelled capture answers the file input with null so the page is not
                        // left waiting; the callback is then cleared.
                        Uri result = resultCode != RESULT_OK ? null : Uri.fromFile(new File(PgwPath.SD_HOST_PATH_IMAGE_CAMERA));
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 802: // album
                try {
                    if (mUploadMessage == null) {
                        // For a bridge request the picked content Uri is turned into a file path;
                        // a null data Intent throws here, which the catch below absorbs.
                        String path = BitmapUtil.getImageAbsolutePath(this, data.getData());
                        onBD_JSCameraCallBack(path);
                    } else {
                        // Either a missing Intent or a cancelled result gives the file input null.
                        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_CODE_SCAN:
                // The scanner puts its text under the "capture" extra; that text is passed
                // straight to the page.
                if (data != null && data.getExtras() != null) {
                    onBD_JSScanCallBack(data.getExtras().getString("capture"));
                }
                break;
        }
    }

    public void afterImageLoadCancel() {
        // Answers a pending file input with null when image selection is abandoned, and clears it
        // so it cannot be answered twice.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    @Override
    public void onWeixin() {
        // The share image is loaded first and compressed into thumbnail bytes. An empty image URL,
        // a failed or cancelled load, or a null bitmap all share without a thumbnail, so the share
        // always goes ahead.
        if (!StringUtil.isEmpty(mShare.getShareImage())) {
            ImageLoader.getInstance().loadImage(URLUtil.realUrl(mShare.getShareImage()), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    toWeixin(null);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        byte[] thumbData = BitmapUtil.compressImage(loadedImage);
                        toWeixin(thumbData);
                    } else {
                        toWeixin(null);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    toWeixin(null);
                }
            });
        } else {
            toWeixin(null);
        }
    }

    /**
     * Errors from the share utility are caught and printed here, so a failed share never leaves
     * the image-loader callback by exception.
     */
    private void toWeixin(byte[] thumbData) {
        try {
            ShareUtil.getInstance(WebViewActivity.this).wxAppShare(mShare, thumbData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWxFriend() {
        // Same flow as onWeixin, ending in wxFriendShare instead of wxAppShare.
        if (!StringUtil.isEmpty(mShare.getShareImage())) {
            ImageLoader.getInstance().loadImage(URLUtil.realUrl(mShare.getShareImage()), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    toWeixinFriend(null);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        byte[] thumbData = BitmapUtil.compressImage(loadedImage);
                        toWeixinFriend(thumbData);
                    } else {
                        toWeixinFriend(null);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    toWeixinFriend(null);
                }
            });
        } else {
            toWeixinFriend(null);
        }
    }

    private void toWeixinFriend(byte[] thumbData) {
        try {
            ShareUtil.getInstance(WebViewActivity.this).wxFriendShare(mShare, thumbData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onQq() {
        try {
            // The Tencent instance is created once, on first use, and reused by both the QQ and
            // Qzone shares.
            if (mTencent == null) {
                mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
            }
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("title", mShare.getTitle());
            bundle.putString("targetUrl", mShare.getShareUrl());
            bundle.putString("imageUrl", mShare.getShareImage());
            bundle.putString("appName", AppVarManager.getInstance().getmMember().getMember_name());
            // The title, target URL, single image URL and the member name as appName are passed as
            // given, even when empty.
            bundle.putInt("cflag", mExtarFlag |= 2);
            doShareToQQ(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCopylink() {
        if (!StringUtil.isEmpty(mShare.getShareUrl())) {
            // Copies the share URL to the clipboard; with no share URL only the failure toast is
            // shown.
            ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            copy.setText(mShare.getShareUrl());
            Toast.makeText(mContext, mContext.getResources().getString(R.string.text_baseactive_copy), Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(mContext, mContext.getResources().getString(R.string.text_baseactive_fail), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onQzone() {
        try {
            if (mTencent == null) {
                mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
            }
            final Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("appName", AppVarManager.getInstance().getmMember().getMember_name());
            // Unlike onQq, each optional field is added only when non-empty, and images go in as a
            // list of URLs rather than a single string.
            if (!TextUtils.isEmpty(mShare.getTitle())) {
                bundle.putString("title", mShare.getTitle());
            }
            if (!TextUtils.isEmpty(mShare.getContent())) {
                bundle.putString("summary", mShare.getContent());
            }
            if (!TextUtils.isEmpty(mShare.getShareUrl())) {
                bundle.putString("targetUrl", mShare.getShareUrl());
            }
            if (!CollectionUtil.isEmpty(mShare.getShareImages())) {
                bundle.putStringArrayList("imageUrl", mShare.getShareImages());
            }
            doShareToQzone(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One listener serves both QQ and Qzone shares, showing a toast for cancel, error or success;
     * on success the SDK response text is included.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Toast.makeText(mContext, "取消分享！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(mContext, "分享错误：" + e.errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object response) {
            Toast.makeText(mContext, "分享成功：" + response.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onQrcode() {
        // Opens the QR-code screen with the share URL as link and the title as store_name; with no
        // share URL nothing happens.
        if (!StringUtil.isEmpty(mShare.getShareUrl())) {
            Bundle mbundle = new Bundle();
            mbundle.putString("link", mShare.getShareUrl());
            mbundle.putString("store_name", mShare.getTitle());
            Intent intent = new Intent(mContext, ActiveShareCodeActivity.class);
            intent.putExtras(mbundle);
            startActivity(intent);
        }
    }

    private void doShareToQzone(final Bundle bundle) {
        // The share call is posted to the SDK's main-thread handler, and the null check guards the
        // case where creating the instance failed.
        ThreadManager.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                if (mTencent != null) {
                    mTencent.shareToQzone(WebViewActivity.this, bundle, qqShareListener);
                }
            }

        });
    }

    private void doShareToQQ(final Bundle params) {
        ThreadManager.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                if (mTencent != null) {
                    mTencent.shareToQQ(WebViewActivity.this, params, qqShareListener);
                }
            }
        });
    }

    private void initItemData() {
        // Any task still pending or running is cancelled before a new one starts, so only the
        // newest result is expected.
        if (mAssetesTask != null && mAssetesTask.getStatus() != AsyncTask.Status.FINISHED) {
            mAssetesTask.cancel(true);
        }
        mAssetesTask = new AssetesTask(this);
        mAssetesTask.execute("josn_check.json");
    }

    /**
     * 获取Assetes
     *
     * @param type
     * @param json
     */
    public void afterGetAssetsDatas(int type, String json) {
        Share mShare;
        try {
            // The parsed Share is held in a local variable and only printed; the mShare field is
            // not changed here.
            mShare = (Share) new Gson().fromJson(json, new TypeToken<Share>() {
            }.getType());
            if (mShare != null) {
                System.out.println(mShare.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // escapes a value for use inside a single-quoted JS string literal
    private static String escapeJs(String value) {
        // Escapes backslashes first, then quotes and line breaks, so the value stays one
        // single-quoted JS string; for example it's becomes it\'s and a newline becomes \n. A null
        // value becomes the text null.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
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
            // Runs the page's global function with the value as a single string argument; an error
            // while loading the script is caught and printed.
            String js = "javascript:onBD_JSCameraCallBack('" + escapeJs(json) + "')";
            mWebView.loadUrl(js);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onJS_BDShare(String json) {
        try {
            // The parsed data replaces mShare, and the share window opens only when parsing gave a
            // non-null object and the activity is not yet destroyed.
            mShare = (Share) new Gson().fromJson(json, new TypeToken<Share>() {
            }.getType());
            if (mShare != null && mHandler != null) {
                mHandler.sendEmptyMessage(MSG_SHARE);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onBD_JSShareCallBack(String json) {
        try {
            String js = "javascript:onBD_JSShareCallBack('" + escapeJs(json) + "')";
            mWebView.loadUrl(js);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onJS_BDScan(String json) {
        // The JSON argument is ignored; the scan starts from the handler and its result comes back
        // through onActivityResult.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_SCAN);
        }
    }

    @Override
    public void onBD_JSScanCallBack(String json) {
        try {
            String js = "javascript:onBD_JSScanCallBack('" + escapeJs(json) + "')";
            mWebView.loadUrl(js);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onJS_BDFinish() {
        // Finishing goes through the handler so the activity is closed on the main thread.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_FINISH);
        }
    }

    /**
     * Adds file-chooser support to the chrome client; loadUrl subclasses it again to handle
     * titles.
     */
    public class MyWebChromeClient extends WebChromeClient {
        // file upload requests from the page open the image picker
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            onJS_BDCamera(null);
        }

        /**
         * Each overload stores the callback and opens the same image popup; the accept type and
         * capture arguments are not used.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            onJS_BDCamera(null);
        }

        /**
         * This overload replaces any earlier pending callback without answering it, just like the
         * other two.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            onJS_BDCamera(null);
        }
    }
}
