package com.solvemex.cardclientnew.view.webview;

public interface WebViewInterface {

    /**
     * The results of share, scan and camera requests come back to the page through these string
     * callbacks.
     */
    public interface WebViewInterfaceCallBack{

        // JS 调用 Android Share 后的回调
        void onBD_JSShareCallBack(String result);

        // JS 调用 Android Scan 后的回调
        void onBD_JSScanCallBack(String result);

        // JS 调用 Android Camera 后的回调
        void onBD_JSCameraCallBack(String result);
    }

    // Android 接口
    void onJS_BDFinish();
    void onJS_BDScan(String className);
    void onJS_BDShare(String result);
    void onJS_BDCamera(String className);
}
