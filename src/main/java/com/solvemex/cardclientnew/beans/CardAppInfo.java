package com.solvemex.cardclientnew.beans;

/**
 * 应用信息. Filled by gson from the "CardAppInfo" of CardAppInfoEntity and kept by AppVarManager.
 */
public class CardAppInfo {

    private String version; // 最新版本号
    private String field1; // 新版本安装包的下载地址
    private String field2; // 办卡页面地址
    private String field3; // 办卡咨询电话
    private String site_link; // 官网地址

    public String getVersion() {
        return version;
    }

    public String getField1() {
        return field1;
    }

    public String getField2() {
        return field2;
    }

    public void setField2(String field2) {
        this.field2 = field2;
    }

    public String getField3() {
        return field3;
    }

    public String getSite_link() {
        return site_link;
    }
}
