/*
 * Holds a products payload of type P with a page count and current index as its own fields. With
 * no parent class, it has no total record count.
 */
package com.solvemex.cardclientnew.beans.staticbean;

/**
 * 所有商品列表
 */

public class ProductEntity<P> {
    private int PageCount;
    private int CurrentIndex;
    private P Products;

    public int getPageCount() {
        return PageCount;
    }

    public void setPageCount(int pageCount) {
        PageCount = pageCount;
    }

    public int getCurrentIndex() {
        return CurrentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        CurrentIndex = currentIndex;
    }

    public P getProducts() {
        return Products;
    }

    public void setProducts(P products) {
        Products = products;
    }
}
