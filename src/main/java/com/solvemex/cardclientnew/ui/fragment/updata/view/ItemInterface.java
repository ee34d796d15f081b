package com.solvemex.cardclientnew.ui.fragment.updata.view;

/**
 * 会员充值单Item条目接口
 */

public interface ItemInterface {

    /**
     * 填充数据
     * @param item 数据源
     */
    void setItemData(ViewItem item);
}
