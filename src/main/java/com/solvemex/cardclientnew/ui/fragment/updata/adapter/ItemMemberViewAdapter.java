/*
 * Feeds a list widget with one row per Recharges bean, wrapping each bean in a ViewItem tagged
 * with its type code. Both the constructor and setDatas rebuild the wrappers through initViewItem,
 * and setDatas also calls notifyDataSetChanged. In getView the wrapper creates the row view and
 * then receives that view's data callback.
 */
package com.solvemex.cardclientnew.ui.fragment.updata.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvemex.cardclientnew.beans.Recharges;
import com.solvemex.cardclientnew.ui.fragment.updata.view.ItemInterface;
import com.solvemex.cardclientnew.ui.fragment.updata.view.ViewItem;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ItemMemberViewAdapter extends BaseAdapter {

    /**
     * Holds the wrappers in the same order as the source beans; each rebuild refills it from
     * scratch.
     */
    private List<ViewItem> mItems = new ArrayList<>();

    /**
     * 通过List的ListItem数据，构造此Adapter.
     *
     * @param mDatas
     */
    public ItemMemberViewAdapter(List<Recharges> mDatas) {
        initViewItem(mDatas);
    }

    public void setDatas(List<Recharges> mDatas) {
        initViewItem(mDatas);
        notifyDataSetChanged();
    }

    /**
     * 根据每个Item的Bean，初始化位置和Viewtype
     *
     * @param mDatas
     */
    private void initViewItem(List<Recharges> mDatas) {
        // Clearing first makes repeated setDatas calls replace the rows instead of appending to
        // them.
        mItems.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            ViewItem viewItem = new ViewItem();
            viewItem.setRecharges(mDatas.get(i));
            // Four codes are recognised: 001, 002, 003 and 007. Any other value, such as 004,
            // still yields a row, but the wrapper keeps its default type.
            if ("001".equals(mDatas.get(i).getType())) {
                viewItem.setType("001");
            } else if ("002".equals(mDatas.get(i).getType())) {
                viewItem.setType("002");
            } else if ("003".equals(mDatas.get(i).getType())) {
                viewItem.setType("003");
            } else if ("007".equals(mDatas.get(i).getType())) {
                viewItem.setType("007");
            }
            mItems.add(viewItem);
        }
    }


    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public ViewItem getItem(int position) {
        // An empty list gives null; otherwise List.get throws for a position outside 0..size-1.
        return CollectionUtil.isEmpty(mItems) ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemInterface ii = (ItemInterface) convertView;
        ViewItem item = mItems.get(position);
        // Records the index on the wrapper before newView runs, so the built row can read it.
        item.setPosition(position);
        // Each call inflates a fresh row from the application base context with no parent;
        // convertView plays no part in the result.
        ItemInterface itemView = item.newView(AppVarManager.getInstance().getBaseContext(), null);
        itemView.setItemData(item);
        return (View) itemView;
    }
}
