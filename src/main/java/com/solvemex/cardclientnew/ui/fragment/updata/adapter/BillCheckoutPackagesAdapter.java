/*
 * Feeds a list widget with one row per Packages bean. The constructor and setDatas both rebuild
 * the wrapper list through initViewItem, and setDatas then calls notifyDataSetChanged so the list
 * redraws. getView asks each wrapper to build its own row view and then hands the wrapper to that
 * view to fill in.
 */
package com.solvemex.cardclientnew.ui.fragment.updata.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvemex.cardclientnew.beans.Packages;
import com.solvemex.cardclientnew.ui.fragment.updata.view.BillPackagesItemInterface;
import com.solvemex.cardclientnew.ui.fragment.updata.view.BillPackagesViewItem;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class BillCheckoutPackagesAdapter extends BaseAdapter {
    /**
     * Holds one wrapper per input bean, in input order, so position i here matches index i of the
     * list last passed in.
     */
    private List<BillPackagesViewItem> mItems = new ArrayList<>();

    /**
     * 通过List的ListItem数据，构造此Adapter.
     *
     * @param mDatas
     */
    public BillCheckoutPackagesAdapter(List<Packages> mDatas) {
        initViewItem(mDatas);
    }

    public void setDatas(List<Packages> mDatas) {
        initViewItem(mDatas);
        notifyDataSetChanged();
    }

    /**
     * 根据每个Item的Bean，初始化位置和Viewtype
     *
     * @param mDatas
     */
    private void initViewItem(List<Packages> mDatas) {
        // Clearing first makes a second call replace the rows instead of appending to them.
        mItems.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            BillPackagesViewItem viewItem = new BillPackagesViewItem();
            viewItem.setPackages(mDatas.get(i));
            // Only the codes 001, 002 and 003 are copied onto the wrapper; a bean with any other
            // package_type is still added, but its type is left at the wrapper's default.
            if ("001".equals(mDatas.get(i).getPackage_type())) {
                viewItem.setType("001");
            } else if ("002".equals(mDatas.get(i).getPackage_type())) {
                viewItem.setType("002");
            } else if ("003".equals(mDatas.get(i).getPackage_type())) {
                viewItem.setType("003");
            }
            mItems.add(viewItem);
        }
    }


    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public BillPackagesViewItem getItem(int position) {
        // Returns null only when the list is empty; on a non-empty list an out-of-range position
        // throws from List.get.
        return CollectionUtil.isEmpty(mItems) ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillPackagesItemInterface bpii = (BillPackagesItemInterface) convertView;
        BillPackagesViewItem item = mItems.get(position);
        // The index is stored on the wrapper before its view is built, so the row can know which
        // position it shows.
        item.setPosition(position);
        // A new row view is built on every call, using the application base context and no parent,
        // so convertView is never reused here.
        BillPackagesItemInterface itemView = item.newView(AppVarManager.getInstance().getBaseContext(), null);
        itemView.setItemData(item);
        return (View) itemView;
    }
}
