package com.solvemex.cardclientnew.ui.fragment.updata.view;

/**
 * 销售日结账单Item条目接口
 */

public interface BillPackagesItemInterface {

    /**
     * 填充数据
     *
     * @param item 数据源
     */
    void setItemData(BillPackagesViewItem item);
}
