/*
 * Wraps one Package payload of the caller-chosen type P. The setter parameter is named aPackage
 * because package is a Java keyword.
 */
package com.solvemex.cardclientnew.beans.staticbean;

/**
 * 储值套装
 */

public class PackageEntity<P> {
    private P Package;

    public P getPackage() {
        return Package;
    }

    public void setPackage(P aPackage) {
        Package = aPackage;
    }
}
