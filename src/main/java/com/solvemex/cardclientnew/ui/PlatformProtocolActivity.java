/*
 * Shows the platform service agreement in MyWebView from a fixed HTTPS address. It exposes a
 * ProxyBridge bound to this activity to the page's scripts. It forwards the activity's resume and
 * pause to the web view and destroys the web view when the activity is destroyed. The back bar
 * finishes the screen.
 */
package com.solvemex.cardclientnew.ui;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.bridge.ProxyBridge;
import com.solvemex.cardclientnew.view.MyWebView;

/**
 * 平台服务协议页
 *
 */
public class PlatformProtocolActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 返回按钮
     **/
    private LinearLayout mLlBack;
    private MyWebView mWebView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platformprotocol);
        initView();
        initListener();
        initData();
    }

    public void initView() {
        mLlBack = (LinearLayout) findViewById(R.id.activity_platformprotocol_backview);
        mWebView = (MyWebView) findViewById(R.id.activity_platformprotocol_webview);
    }

    private void initListener() {
        mLlBack.setOnClickListener(PlatformProtocolActivity.this);
    }

    private void initData() {
        loadUrl();
    }

    private void loadUrl() {
        // Both branches register a ProxyBridge bound to this activity under the name "BD_App",
        // which page JavaScript uses to reach the app. The "tempVipJsEntity" extra is only tested,
        // never read.
        if (getIntent() != null && getIntent().getParcelableExtra("tempVipJsEntity") != null) {
            mWebView.addJavascriptInterface(new ProxyBridge<PlatformProtocolActivity>(PlatformProtocolActivity.this), "BD_App");
        } else {
            mWebView.addJavascriptInterface(new ProxyBridge<PlatformProtocolActivity>(PlatformProtocolActivity.this), "BD_App");
        }
        new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        // The encoding is set before loadUrl so the page text is decoded as UTF-8 when it lacks
        // its own charset.
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.loadUrl("https://www.cardservice.example/mobile/member_service1.html");
    }

    @Override
    protected void onResume() {
        super.onResume();
        webviewOnResume(mWebView);
    }

    /**
     * WebView.onResume and onPause became public API in level 11. TargetApi only silences the lint
     * check and adds no runtime version guard.
     */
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
        // Pausing the web view stops its timers and media activity while the screen is hidden.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, and the null check covers a layout that failed
        // to bind.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_platformprotocol_backview:
                finish();
                break;
        }
    }
}
