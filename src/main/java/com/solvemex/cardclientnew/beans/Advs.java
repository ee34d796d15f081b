package com.solvemex.cardclientnew.beans;

/**
 * 广告. Filled by gson from the "Advs" list of AdvsEntity.
 */
public class Advs {

    private String adv_img;
    private String adv_link;

    public String getAdv_img() {
        return adv_img;
    }

    public String getAdv_link() {
        return adv_link;
    }
}
