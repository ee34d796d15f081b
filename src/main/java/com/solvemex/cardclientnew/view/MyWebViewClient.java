/*
 * WebViewClient that shows a progress dialog while a page loads and blocks network images until
 * the page finishes. Each page start launches a 12-second watchdog thread that shows a
 * network-error toast if no page has finished meanwhile. rtsp URLs and URLs containing ":8210" are
 * handed to an external VIEW activity. A failed load is replaced by a bundled 404 page, and the
 * failing URL is kept for the caller to retry. The context must be an Activity. The timeout and
 * counter fields are shared with the watchdog threads and guarded by this object's monitor.
 */
package com.solvemex.cardclientnew.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.util.dialog.MyProgressDialog;
import com.solvemex.cardclientnew.util.log.MyLog;

public class MyWebViewClient extends WebViewClient {

    private static final String TAG = MyWebViewClient.class.getSimpleName();

    /**
     * Start time of the latest page load; it is used only for the elapsed-milliseconds log in
     * onPageFinished.
     */
    private long ltime = 0;

    /**
     * Created on the first page start and never set back to null here, so the dialog is built and
     * shown only once per client.
     */
    private MyProgressDialog mpd;

    /**
     * Set true on a load error; only the caller clears it, through the setter.
     */
    private boolean isNeedLoadFailingUrl;

    private String mFailingUrl;
    private Context context;

    /**
     * Becomes true on the first finished page and is never reset here.
     */
    private boolean isFinish = false;

    public MyWebViewClient(Context context) {
        super();
        this.context = context;
    }

    public boolean isNeedLoadFailingUrl() {
        return isNeedLoadFailingUrl;
    }

    public void setNeedLoadFailingUrl(boolean isNeedLoadFailingUrl) {
        this.isNeedLoadFailingUrl = isNeedLoadFailingUrl;
    }

    public boolean getIsFinish() {
        return isFinish;
    }

    public String getFailingUrl() {
        return mFailingUrl;
    }

    /**
     * True from a watchdog's start until a page finishes. counter is the number of watchdog
     * threads currently running.
     */
    private boolean timeout = false;

    private int counter = 0;

    public synchronized void increaseCounter() {
        counter++;
    }

    public synchronized void decreaseCounter() {
        counter--;
    }

    public synchronized void setTimeOutFlag(boolean flag) {
        timeout = flag;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        MyLog.debug(TAG, "onReceivedError");
        // The 404 asset page then loads like any other page, so the dialog closing, image
        // unblocking and isFinish all come from its onPageFinished.
        mFailingUrl = failingUrl;
        isNeedLoadFailingUrl = true;
        view.stopLoading();
        view.loadUrl("file:///android_asset/404.html");
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        MyLog.debug(TAG, "onLoadResource " + url);
        super.onLoadResource(view, url);
    }

    public void onPageFinished(WebView view, String url) {
        MyLog.debug(TAG, "onPageFinished " + url + " "
                + (System.currentTimeMillis() - ltime) + " ms");
        super.onPageFinished(view, url);
        // This cast requires the constructor to receive an Activity. The dialog is left alone once
        // the activity is finishing.
        if (!((Activity)context).isFinishing()) {
            if (mpd != null) {
                mpd.cancel();
            }
        }
        if (url.toLowerCase().startsWith("rtsp://") || url.contains(":8210")) {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(url));
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                MyLog.debug(TAG, "no activity for " + url);
            }
        }
        view.getSettings().setBlockNetworkImage(false);
        // Clearing the flag makes every pending watchdog skip its toast.
        setTimeOutFlag(false);
        isFinish = true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        MyLog.debug(TAG, "onPageStarted " + url);
        try {
            if (mpd == null) {
                mpd = new MyProgressDialog(context);
                mpd.creatDialog(context.getString(R.string.progress_webview)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ltime = System.currentTimeMillis();
        // Images stay blocked until onPageFinished re-enables them, so the page text renders
        // first.
        view.getSettings().setBlockNetworkImage(true);
        super.onPageStarted(view, url, favicon);
        // 12秒后页面仍未加载完成则提示网络异常
        new Thread(new Runnable() {
            @Override
            public void run() {
                increaseCounter();
                setTimeOutFlag(true);
                try {
                    Thread.sleep(12 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                boolean showToast;
                synchronized (MyWebViewClient.this) {
                    // Both fields are read under the same lock their setters use, so the check
                    // sees a consistent pair.
                    showToast = timeout && 1 == counter;
                }
                if (showToast) {
                    // The Toast is posted to the main thread's Looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, context.getString(R.string.webview_webview_progress_network_error), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
                }
                // The decrement comes after the check, so this watchdog still counts itself while
                // it decides.
                decreaseCounter();
            }
        }).start();
    }

    /**
     * Always returns true, so the WebView never follows the link itself. Ordinary URLs are loaded
     * explicitly in the same view, which fires onPageStarted and a new watchdog again.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        MyLog.debug(TAG, "shouldOverrideUrlLoading url-00>:" + url);
        if (url.toLowerCase().startsWith("rtsp://") || url.contains(":8210")) {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(url));
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                MyLog.debug(TAG, "no activity for " + url);
            }
        } else {
            view.stopLoading();
            view.loadUrl(url);
        }
        return true;
    }
}
