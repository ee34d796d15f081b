/*
 * Adapts a list of BaseListItem into single-line rows that show only each item's name. The list
 * may be null or empty: the count then becomes 0 and getItem returns null. Row views keep their
 * TextView in a ViewHolder tag, so recycling avoids new lookups.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.BaseListItem;
import com.solvemex.cardclientnew.util.CollectionUtil;

import java.util.List;

public class MemberBaseListItemAdapter extends BaseAdapter {

    private Context context;
    private List<BaseListItem> mDatas;

    public MemberBaseListItemAdapter(Context context, List<BaseListItem> mListDatas) {
        this.context = context;
        mDatas = mListDatas;
    }


    public void setDatas(List<BaseListItem> mListDatas) {
        mDatas = mListDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // CollectionUtil.isEmpty guards a null list, so an adapter built with null shows no rows
        // instead of failing.
        return CollectionUtil.isEmpty(mDatas) ? 0 : mDatas.size();
    }

    @Override
    public BaseListItem getItem(int position) {
        return CollectionUtil.isEmpty(mDatas) ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_poplist_item, null);
            mViewHolder.mTvName = (TextView) convertView.findViewById(R.id.listview_poplist_item_name);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        BaseListItem mItem = getItem(position);
        // A null entry leaves the name untouched, so a recycled row would still show the previous
        // item's text.
        if (mItem != null) {
            mViewHolder.mTvName.setText(mItem.getName());
        }

        return convertView;
    }

    class ViewHolder {
        TextView mTvName;
    }
}
