/*
 * Sends the app's HTTP calls through the Volley request queue held by AppVarManager and turns each
 * server reply into a listener callback. Every request carries the headers from HeadersUtils.
 * Every reply is read as JSON whose ErrorCode picks the outcome. Codes 0 and 4 go to
 * responseSuccess with the raw text. Code 1 opens LoginActivity without calling the listener. Any
 * other code goes to responseError with ErrorMessage. Callers get the object through getInstance,
 * whose Context is kept for that login redirect, and each request method repeats the same reply
 * handling.
 */
package com.solvemex.cardclientnew.http;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.MultipartRequest;
import com.android.volley.toolbox.StringRequest;
import com.solvemex.cardclientnew.http.client.AjaxParams;
import com.solvemex.cardclientnew.ui.LoginActivity;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.HeadersUtils;

import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class Http implements HttpRequest {
    /**
     * Process-wide singleton slot. Once it is set, getInstance returns it, and the first Context
     * passed in is the one every later redirect uses.
     */
    public static Http mHttp = null;
    private Context context;

    /**
     * Leaves context null. Only getInstance assigns one, and the ErrorCode 1 branch reads it.
     */
    public Http() {
    }

    private Http(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two threads calling at once cannot build two instances. A different
     * Context passed on a later call is ignored.
     */
    public static synchronized Http getInstance(Context context) {
        if (mHttp == null) {
            mHttp = new Http(context);
        }
        return mHttp;
    }

    /**
     * GET by URL. The listener may be null, in which case replies are still parsed but no caller
     * is told.
     */
    @Override
    public void getData(final String url, final RequestListener.OnResponseListener<String> listener) {
        try {
            // A StringRequest built from only a URL and listeners is sent as a GET.
            StringRequest mStringRequest = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String responseInfo) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo);
                        // getInt throws when the reply is not JSON or lacks ErrorCode, which lands
                        // in the catch below and reports the generic retry text.
                        int error = jsonObject.getInt("ErrorCode");
                        // Codes 0 and 4 both count as success. The listener receives the whole
                        // reply string and must parse its own payload.
                        if (error == 0 || error == 4) {
                            if (listener != null) {
                                listener.responseSuccess(responseInfo);
                            }
                        } else if (error == 1) {
                            // token失效，跳到登陆页面
                            Intent mIntent = new Intent();
                            mIntent.setClass(context, LoginActivity.class);
                            // The activity is started from the application context, so NEW_TASK is
                            // required to launch it from outside an activity. SINGLE_TOP keeps a
                            // LoginActivity already on top from being stacked again.
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.getApplicationContext().startActivity(mIntent);
                        } else {
                            // Any other code, for example 2, reports the server's ErrorMessage. If
                            // that field is missing, getString throws and the catch sends the
                            // retry text instead.
                            if (listener != null) {
                                listener.responseError(jsonObject.getString("ErrorMessage"));
                            }
                        }
                    } catch (Exception e) {
                        // This catch also wraps the listener calls above, so if responseSuccess
                        // throws, the same listener then also receives responseError.
                        e.printStackTrace();
                        if (listener != null) {
                            listener.responseError("请重试!!!");
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        // getMessage returns null when the VolleyError was built without a
                        // message, so responseError can receive null even for a non-null error.
                        // Only a null error gives an empty string.
                        listener.responseError(error == null ? "" : error.getMessage());
                    }

                }
            });
            // Headers are read from HeadersUtils each time a request is built, not once per Http
            // instance.
            mStringRequest.setHeaders(HeadersUtils.getHeaders());
            // Adding to the queue only schedules the request. This method returns at once, and the
            // outcome arrives later through the listeners above.
            AppVarManager.getInstance().getRequestQueue().add(mStringRequest);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.responseError("请重试!!!");
            }
        }
    }

    @Override
    public void getDataHeader(final String url, BasicHeader[] headers, AjaxParams ajaxParams,
            final RequestListener.OnResponseListener<String> listener) {
    }

    @Override
    public void getData(final String url, final RequestListener.OnResponseMoreListener<String> listener) {
    }

    /**
     * POST with no body. Reply handling matches the GET above.
     */
    @Override
    public void postData(final String url, final RequestListener.OnResponseListener<String> listener) {
        try {
            StringRequest mStringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String responseInfo) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo);
                                int error = jsonObject.getInt("ErrorCode");
                                if (error == 0 || error == 4) {
                                    if (listener != null) {
                                        listener.responseSuccess(responseInfo);
                                    }
                                } else if (error == 1) {
                                    // token失效，跳到登陆页面
                                    Intent mIntent = new Intent();
                                    mIntent.setClass(context, LoginActivity.class);
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.getApplicationContext().startActivity(
                                            mIntent);
                                    return;
                                } else {
                                    if (listener != null) {
                                        listener.responseError(jsonObject.getString("ErrorMessage"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (listener != null) {
                                    listener.responseError("请重试!!!");
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (listener != null) {
                                listener.responseError(error == null ? "" : error.getMessage());
                            }

                        }
                    });
            mStringRequest.setHeaders(HeadersUtils.getHeaders());
            AppVarManager.getInstance().getRequestQueue().add(mStringRequest);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.responseError("请重试!!!");
            }
        }
    }

    /**
     * POST whose body is the AjaxParams entity. When ajParams is null, null is passed as the body.
     */
    @Override
    public void postData(final String url, final AjaxParams ajParams,
            final RequestListener.OnResponseListener<String> listener) {
        try {
            StringRequest mStringRequest = new StringRequest(Request.Method.POST, url,
                    ajParams != null ? ajParams.getEntity() : null, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String responseInfo) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo);
                                int error = jsonObject.getInt("ErrorCode");
                                if (error == 0 || error == 4) {
                                    if (listener != null) {
                                        listener.responseSuccess(responseInfo);
                                    }
                                } else if (error == 1) {
                                    // token失效，跳到登陆页面
                                    Intent mIntent = new Intent();
                                    mIntent.setClass(context, LoginActivity.class);
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.getApplicationContext().startActivity(
                                            mIntent);
                                } else {
                                    if (listener != null) {
                                        listener.responseError(jsonObject.getString("ErrorMessage"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (listener != null) {
                                    listener.responseError("请重试!!!");
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (listener != null) {
                                listener.responseError(error == null ? "" : error.getMessage());
                            }

                        }
                    });
            mStringRequest.setHeaders(HeadersUtils.getHeaders());
            AppVarManager.getInstance().getRequestQueue().add(mStringRequest);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.responseError("请重试!!!");
            }
        }
    }

    /**
     * Multipart upload. MultipartRequest receives ajParams itself rather than an entity, and the
     * reply follows the same ErrorCode rules as the other methods.
     */
    @Override
    public void postFileData(final String url, final AjaxParams ajParams,
            final RequestListener.OnResponseListener<String> listener) {
        try {
            // The outer try covers only building and queueing. Problems with the reply arrive
            // through the inner handlers.
            MultipartRequest mMultipartRequest = new MultipartRequest(url, ajParams, new Response.Listener<String>() {
                @Override
                public void onResponse(String responseInfo) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo);
                        int error = jsonObject.getInt("ErrorCode");
                        if (error == 0 || error == 4) {
                            if (listener != null) {
                                listener.responseSuccess(responseInfo);
                            }
                        } else if (error == 1) {
                            // token失效，跳到登陆页面
                            Intent mIntent = new Intent();
                            mIntent.setClass(context, LoginActivity.class);
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.getApplicationContext().startActivity(mIntent);
                        } else {
                            if (listener != null) {
                                listener.responseError(jsonObject.getString("ErrorMessage"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.responseError("请重试!!!");
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        listener.responseError(error == null ? "" : error.getMessage());
                    }
                }
            });
            mMultipartRequest.setHeaders(HeadersUtils.getHeaders());
            AppVarManager.getInstance().getRequestQueue().add(mMultipartRequest);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.responseError("请重试!!!");
            }
        }
    }
}
