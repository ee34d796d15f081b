/*
 * A cookie store built on PreferencesCookieStore. Every override passes straight to the
 * superclass, and the only added behaviour is a log entry naming each cookie added. Storage,
 * encoding, expiry clearing and hex conversion therefore behave exactly as in
 * PreferencesCookieStore.
 */
package com.solvemex.cardclientnew.util.store;

import android.content.Context;

import com.solvemex.cardclientnew.http.client.PreferencesCookieStore;
import com.solvemex.cardclientnew.util.log.MyLog;

import java.util.Date;
import java.util.List;

import org.apache.http.cookie.Cookie;

public class MycookieStore extends PreferencesCookieStore{


    @Override
    public void addCookie(Cookie cookie) {
        // The cookie is stored first; only its name is logged, under the tag "cookie", not its
        // value.
        super.addCookie(cookie);
        MyLog.info("cookie",cookie.getName());
    }

    /**
     * These overrides only call super and keep the protected visibility of the inherited methods.
     */
    @Override
    protected String byteArrayToHexString(byte[] b) {
        return super.byteArrayToHexString(b);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public boolean clearExpired(Date date) {
        return super.clearExpired(date);
    }

    @Override
    protected Cookie decodeCookie(String cookieStr) {
        return super.decodeCookie(cookieStr);
    }

    @Override
    protected String encodeCookie(SerializableCookie cookie) {
        return super.encodeCookie(cookie);
    }

    @Override
    public List<Cookie> getCookies() {
        return super.getCookies();
    }

    @Override
    protected byte[] hexStringToByteArray(String s) {
        return super.hexStringToByteArray(s);
    }

    /**
     * The context goes straight to the superclass constructor.
     */
    public MycookieStore(Context context) {
        super(context);
    }
}
