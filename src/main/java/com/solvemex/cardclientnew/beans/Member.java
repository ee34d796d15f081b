/*
 * Holds the logged-in member's profile and three flags that turn rules on when they are 1. Gson
 * fills private fields by their names, so renaming a field changes which reply key fills it.
 */
package com.solvemex.cardclientnew.beans;

/**
 * 登录会员. Filled by gson from the "Member" of LoginInfo and kept by AppVarManager.
 */
public class Member {

    private long id;
    private String member_name;
    private String phone;
    private String birthday; // 生日，空表示未设置
    /**
     * Any value other than 1, including the 0 left when the key is absent, means no forced
     * password change.
     */
    private int is_change; // 1 表示首次登录须修改登录密码
    private int is_confirm; // 1 表示消费须会员确认
    private int is_inputpwd; // 1 表示确认时须输入支付密码

    public long getId() {
        return id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getIs_change() {
        return is_change;
    }

    public int getIs_confirm() {
        return is_confirm;
    }

    /**
     * is_confirm and is_inputpwd have setters, so the Member kept by AppVarManager can be changed
     * in place; every reader of that instance then sees the new flag.
     */
    public void setIs_confirm(int is_confirm) {
        this.is_confirm = is_confirm;
    }

    public int getIs_inputpwd() {
        return is_inputpwd;
    }

    public void setIs_inputpwd(int is_inputpwd) {
        this.is_inputpwd = is_inputpwd;
    }
}
