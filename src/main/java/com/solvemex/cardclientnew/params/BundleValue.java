/*
 * Holds fixed request parameter values as string constants; the TYPE constants are the texts 0 and
 * 1, compared as strings, not integers.
 */
package com.solvemex.cardclientnew.params;

/**
 * 项目共通类.<br/>
 */
public class BundleValue {

    /* 请求参数变量 */
    public static final String VALUE_ANDROID = "android";
    public static final String VALUE_POSTLOGIN = "postlogin";
    public static final String VALUE_OK = "ok";
    public static final String VALUE_TYPE_0 = "0";
    public static final String VALUE_TYPE_1 = "1";

}
