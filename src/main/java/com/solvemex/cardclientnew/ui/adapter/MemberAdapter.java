/*
 * Feeds a ListView with one row per Packages entry, showing a type label, the package name and a
 * formatted amount. The list given to the constructor or to setDatas is stored as the same
 * reference. It is read on every getCount, getItem and getView call. Each row view carries a
 * ViewHolder in its tag, so a recycled view skips both the inflate and the child lookups.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Packages;
import com.solvemex.cardclientnew.util.StringUtil;

import java.util.List;

public class MemberAdapter extends BaseAdapter {

    private Context context;
    private List<Packages> mDatas;

    public MemberAdapter(Context context, List<Packages> mListDatas) {
        this.context = context;
        mDatas = mListDatas;
    }


    public void setDatas(List<Packages> mListDatas) {
        mDatas = mListDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null, because it is sized directly with no CollectionUtil check.
        return mDatas.size();
    }

    @Override
    public Packages getItem(int position) {
        return mDatas.get(position);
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
            // Only a new view is inflated and has its children cached. The else branch reuses the
            // holder stored in the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_packageslist_item, null);
            mViewHolder.mTvType = (TextView) convertView.findViewById(R.id.listview_packageslist_item_packageType);
            mViewHolder.mIvName = (TextView) convertView.findViewById(R.id.listview_packageslist_item_packageName);
            mViewHolder.mTvMoney = (TextView) convertView.findViewById(R.id.listview_packageslist_item_money);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        Packages mPackages = getItem(position);
        if (mPackages != null) {
            // The type code picks the label. "001" and "002" each have their own string, and every
            // other value, null included, gets the third string.
            if ("001".equals(mPackages.getType())) {
                mViewHolder.mTvType.setText(context.getResources().getString(R.string.text_buygift));
            } else if ("002".equals(mPackages.getType())) {
                mViewHolder.mTvType.setText(context.getResources().getString(R.string.text_store));
            } else {
                mViewHolder.mTvType.setText(context.getResources().getString(R.string.text_timing));
            }
            mViewHolder.mIvName.setText(mPackages.getPackage_name());
            // The amount goes through StringUtil.decimalValueOf and then fills the placeholder of
            // the money-unit format string.
            mViewHolder.mTvMoney.setText(String.format(context.getString(R.string.text_unit_money_yuanCompany), StringUtil.decimalValueOf(mPackages.getMoney())));
        }
        return convertView;
    }

    class ViewHolder {
        /**
         * These views are found once per inflated row and reused for as long as that view is
         * recycled.
         */
        TextView mIvName, mTvMoney, mTvShelves, mTvType;
    }
}
