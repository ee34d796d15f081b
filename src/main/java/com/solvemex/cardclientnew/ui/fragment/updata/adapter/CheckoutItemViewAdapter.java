/*
 * Turns a list of orders into CheckoutViewItem entries and shows each as a row. Each entry holds
 * its order and, for four known order type codes, that same code. A row view is built by the
 * entry's own newView and implements CheckoutItemInterface, so getView hands the entry to
 * setItemData. Both the constructor and setDatas rebuild the entry list from scratch through
 * initViewItem.
 */
package com.solvemex.cardclientnew.ui.fragment.updata.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvemex.cardclientnew.beans.Order;
import com.solvemex.cardclientnew.ui.fragment.updata.view.CheckoutItemInterface;
import com.solvemex.cardclientnew.ui.fragment.updata.view.CheckoutViewItem;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Des: 桌桌结账详情购买项内容视图适配器
 */
public class CheckoutItemViewAdapter extends BaseAdapter {

    /**
     * One list for the adapter's lifetime; initViewItem clears and refills it rather than
     * replacing it.
     */
    private List<CheckoutViewItem> mItems = new ArrayList<>();

    public CheckoutItemViewAdapter(List<Order> mDatas) {
        initViewItem(mDatas);
    }

    public void setDatas(List<Order> mDatas) {
        initViewItem(mDatas);
        notifyDataSetChanged();
    }

    private void initViewItem(List<Order> mDatas) {
        // Cleared first so a later setDatas replaces the entries instead of adding to them.
        mItems.clear();
        CheckoutViewItem item;
        for (int i = 0; i < mDatas.size(); i++) {
            item = new CheckoutViewItem();
            item.setOrder(mDatas.get(i));
            // Only codes 001, 002, 003 and 007 are copied into the entry; any other code leaves
            // setType uncalled.
            if ("001".equals(mDatas.get(i).getOrder_type())) {
                item.setType("001");
            } else if ("002".equals(mDatas.get(i).getOrder_type())) {
                item.setType("002");
            } else if ("003".equals(mDatas.get(i).getOrder_type())) {
                item.setType("003");
            } else if ("007".equals(mDatas.get(i).getOrder_type())) {
                item.setType("007");
            }
            mItems.add(item);
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public CheckoutViewItem getItem(int position) {
        // Returns null only when there are no entries; otherwise an out-of-range position throws
        // as List.get does.
        return CollectionUtil.isEmpty(mItems) ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckoutItemInterface itemView = (CheckoutItemInterface) convertView;
        CheckoutViewItem viewItem = mItems.get(position);
        // The entry's position is refreshed on each bind because one entry can be drawn at
        // different positions over time.
        viewItem.setPosition(position);
        if (itemView == null) {
            // A new row view is built only when none is passed in for reuse, using the
            // application's base context.
            itemView = viewItem.newView(AppVarManager.getInstance().getBaseContext(), null);
        }
        itemView.setItemData(viewItem);
        // Every row view must be both a View and a CheckoutItemInterface, or one of the two casts
        // here fails.
        return (View) itemView;
    }
}
