/*
 * Gson fills both private fields by name, so the capitalised names must match the reply's keys;
 * there are no setters.
 */
package com.solvemex.cardclientnew.beans.staticbean;

/**
 * 接口返回的公共部分: ErrorCode 与 ErrorMessage
 */
public class BaseEntity {
    private int ErrorCode;
    private String ErrorMessage;

    public int getErrorCode() {
        return ErrorCode;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }
}
