package com.solvemex.cardclientnew;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
