package com.solvemex.cardclientnew.http;

/**
 * Holder for the callback interfaces only. Each interface's T is independent of the outer class's
 * T.
 */
public class RequestListener<T> {

    /**
     * From Http, responseSuccess gets the raw JSON body, while responseError gets a message string
     * that may be empty or null.
     */
    public interface OnResponseListener<T> {

        /**
         * HTTP请求成功
         *
         * @param response 服务器响应成功的对象
         */
        void responseSuccess(T response);

        /**
         * HTTP请求失败
         *
         * @param response 错误信息
         */
        void responseError(T response);
    }

    public interface OnResponseMoreListener<T> {

        /**
         * HTTP请求成功
         *
         * @param response 服务器响应成功的对象
         */
        void responseSuccess(T response);

        void responseNetworkError(T response);

        void responseOtherError(T response);

        /**
         * HTTP请求失败
         *
         * @param response 错误信息
         */
        void responseError(T response);
    }

}
