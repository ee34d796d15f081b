/*
 * Shows a list of strings as rows with a checkbox and checks only the row whose index equals
 * selectIndex, making it a single-choice list. Callers change the choice through setData or
 * setSelectPositon, both of which redraw, and read it back with getSelectedPosition. Row views
 * keep a ViewHolder in their tag.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.util.CollectionUtil;

import java.util.List;

public class PaymodePopListAdapter extends BaseAdapter {

    private Context context;
    private List<String> mDatas;
    /**
     * Index of the checked row. It starts at 0, so the first row is checked until the index is
     * changed.
     */
    private int selectIndex = 0;

    public PaymodePopListAdapter(Context context, List<String> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    /**
     * The list must be non-null. An index past the last entry falls back to 0. A negative one is
     * kept and checks no row.
     */
    public void setData(List<String> mDatas, int selectIndex) {
        this.mDatas = mDatas;
        this.selectIndex = selectIndex >= mDatas.size() ? 0 : selectIndex;
        notifyDataSetChanged();
    }

    public void setSelectPositon(int selectIndex) {
        // The index is stored without a range check, so a value outside the list checks no row and
        // is still returned as given by getSelectedPosition.
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectIndex;
    }

    @Override
    public int getCount() {
        return CollectionUtil.isEmpty(mDatas) ? 0 : mDatas.size();
    }

    @Override
    public String getItem(int position) {
        return CollectionUtil.isEmpty(mDatas) ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_selected_item, null);
            mViewHolder.mTvName = (TextView) convertView.findViewById(R.id.listview_selected_item_name);
            mViewHolder.mCbChecked = (CheckBox) convertView.findViewById(R.id.listview_selected_item_checked);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        if (mDatas != null) {
            // Example: with selectIndex 2, only the third row is checked. Every row is rebound on
            // notifyDataSetChanged, so moving the choice also unchecks the old row.
            mViewHolder.mCbChecked.setChecked(position == selectIndex);
            mViewHolder.mTvName.setText(mDatas.get(position));
        }
        // Set on every bind so the box stays display-only and never differs from selectIndex.
        mViewHolder.mCbChecked.setClickable(false);

        return convertView;
    }

    class ViewHolder {
        TextView mTvName;
        CheckBox mCbChecked;
    }
}
