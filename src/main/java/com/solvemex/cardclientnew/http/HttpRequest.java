/*
 * Declares the network calls the app makes, each reporting through a RequestListener callback
 * rather than a return value. They cover a GET by URL, a POST with or without an AjaxParams body,
 * a multipart file POST, and a GET carrying explicit headers and params. Http implements it.
 */
package com.solvemex.cardclientnew.http;

import com.solvemex.cardclientnew.http.client.AjaxParams;

import org.apache.http.message.BasicHeader;

public interface HttpRequest {

    void getDataHeader(String url, BasicHeader[] headers, AjaxParams ajaxParams,
                       final RequestListener.OnResponseListener<String> listener);

    void getData(String url, final RequestListener.OnResponseListener<String> listener);

    void postData(final String url, final RequestListener.OnResponseListener<String> listener);

    void postData(final String url, final AjaxParams ajParams,
                  final RequestListener.OnResponseListener<String> listener);

    void getData(String url, final RequestListener.OnResponseMoreListener<String> listener);

    void postFileData(final String url, final AjaxParams ajParams,
                      final RequestListener.OnResponseListener<String> listener);
}
