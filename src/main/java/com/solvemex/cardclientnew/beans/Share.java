/*
 * Plain data holder for one piece of share content: title, text, link, a single image or lists of
 * images, plus two prepared share texts. Screens fill it through the setters, and gson fills it by
 * matching JSON keys to field names.
 */
package com.solvemex.cardclientnew.beans;

import java.util.ArrayList;

/**
 * 分享内容. Built by the share screens, and filled by gson from the "Data" of the share-text
 * replies (commondSMS, sms_str).
 */
public class Share {

    private String title;
    private String content;
    private String shareUrl;
    private String shareImage;
    private ArrayList<String> shareImages;
    private ArrayList<String> imgUrl;
    /**
     * These two have no setters, so in the shown code only gson, which writes fields directly, can
     * give them values.
     */
    private String commondSMS; // 口令文本
    private String sms_str; // 短信文本

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public ArrayList<String> getShareImages() {
        return shareImages;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show here too.
     */
    public void setShareImages(ArrayList<String> shareImages) {
        this.shareImages = shareImages;
    }

    public ArrayList<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ArrayList<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCommondSMS() {
        return commondSMS;
    }

    public String getSms_str() {
        return sms_str;
    }
}
