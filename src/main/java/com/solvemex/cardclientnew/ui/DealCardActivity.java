/*
 * Fetches card-app info from the server when created, then shows its field3 value as a phone
 * number and loads the field2 page in a MyWebView. ProxyBridge is exposed to page scripts as
 * "BD_App". Tapping the phone row places a call to field3. The web view is resumed, paused and
 * destroyed in step with the activity.
 */
package com.solvemex.cardclientnew.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.CardAppInfo;
import com.solvemex.cardclientnew.beans.staticbean.CardAppInfoEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.bridge.ProxyBridge;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.URLUtil;
import com.solvemex.cardclientnew.view.MyWebView;

public class DealCardActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLlBack, mLlPhoneView;
    private TextView mTvPhone;
    private MyWebView mWebView;

    /**
     * Stays null until a response passes every check in requestDealCard; the phone tap tests for
     * that.
     */
    private CardAppInfo mCardAppInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealcard);
        initView();
        initListener();
        requestDealCard();
    }

    public void initView() {
        mLlBack = (LinearLayout) findViewById(R.id.activity_dealcard_backview);
        mLlPhoneView = (LinearLayout) findViewById(R.id.activity_dealcard_phoneview);
        mTvPhone = (TextView) findViewById(R.id.activity_dealcard_phone);
        mWebView = (MyWebView) findViewById(R.id.activity_dealcard_webview);
    }

    private void initListener() {
        mLlBack.setOnClickListener(this);
        mLlPhoneView.setOnClickListener(this);
    }

    private void requestDealCard() {
        Http.getInstance(this).getData(RequestBuilder.getInstance().getDealCard(),
                new RequestListener.OnResponseListener<String>() {
                    @Override
                    public void responseSuccess(String result) {
                        cancelProgressDiag();
                        try {
                            DataEntity<CardAppInfoEntity<CardAppInfo>> mDataEntity = new Gson()
                                    .fromJson(
                                            result,
                                            new TypeToken<DataEntity<CardAppInfoEntity<CardAppInfo>>>() {
                                            }.getType());
                            // Only an errorCode of 0 with non-null data and card info goes on to
                            // initDatas; any other response leaves the screen unchanged without a
                            // message.
                            if (mDataEntity != null
                                    && mDataEntity.getErrorCode() == 0
                                    && mDataEntity.getData() != null
                                    && mDataEntity.getData().getCardAppInfo() != null) {
                                mCardAppInfo = mDataEntity.getData().getCardAppInfo();
                                initDatas();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parsing failures are shown as error_prompt followed by the exception
                            // message.
                            Toast.makeText(
                                    DealCardActivity.this,
                                    getResources().getString(R.string.error_prompt)
                                            + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void responseError(String error) {
                        cancelProgressDiag();
                        Toast.makeText(DealCardActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initDatas() {
        // An empty field2 is replaced by a fixed default page address before it is loaded.
        if (StringUtil.isEmpty(mCardAppInfo.getField2()))
            mCardAppInfo.setField2("http://www.vendor.example/mobile/index.html");
        // field3 serves as the displayed phone number and, in onClick, as the number dialed.
        mTvPhone.setText(mCardAppInfo.getField3());
        loadUrl(mCardAppInfo.getField2());
    }

    /**
     * WebView 加载页面配置
     *
     * @param url
     */
    private void loadUrl(String url) {
        if (StringUtil.isEmpty(mCardAppInfo.getField2()))
            mCardAppInfo.setField2("http://www.vendor.example/mobile/index.html");
        if (getIntent() != null && getIntent().getParcelableExtra("tempVipJsEntity") != null) {
            // The interface is registered before loadUrl so the page being loaded can already
            // reach the bridge as "BD_App".
            mWebView.addJavascriptInterface(new ProxyBridge<>(this), "BD_App");
        } else {
            mWebView.addJavascriptInterface(new ProxyBridge<>(this), "BD_App");
        }
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        mWebView.setWebChromeClient(wvcc);
        // Applies to pages that do not declare their own charset.
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.loadUrl(URLUtil.realUrl(url));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The web view follows the activity's resume and pause so page activity matches the
        // visible screen.
        webviewOnResume(mWebView);
    }

    @TargetApi(11)
    private void webviewOnResume(WebView webView) {
        if (webView != null) {
            webView.onResume();// 激活WebView为活跃状态，能正常执行网页的响应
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
            webView.onPause();// 暂停WebView，但不会停止JavaScript
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Child views are removed before destroy; the web view must not be used after destroy.
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_dealcard_backview:
                finish();
                break;
            case R.id.activity_dealcard_phoneview:
                // Does nothing before the request has succeeded; ACTION_CALL dials directly and
                // needs the CALL_PHONE permission.
                if (mCardAppInfo != null) {
                    // 用intent启动拨打电话
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + mCardAppInfo.getField3()));
                    mContext.startActivity(intent);
                }
                break;
        }
    }
}
