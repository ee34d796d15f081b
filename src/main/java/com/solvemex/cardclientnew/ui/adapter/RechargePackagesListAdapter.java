/*
 * Lists the Packages.Item goods of a package, each with its name, origin price and a detail line.
 * The content of the detail line depends on the status string fixed at construction. Nothing
 * changes status later, so every row of one adapter uses the same branch. getDatas hands back the
 * current list reference, and rows reuse a ViewHolder kept in the view tag.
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

public class RechargePackagesListAdapter extends BaseAdapter {

    private Context context;
    private List<Packages.Item> mListDatas;
    /**
     * Selects the detail line: "001" gives quantity and unit, "002" gives discount, and "003"
     * hides it.
     */
    private String status;

    public RechargePackagesListAdapter(Context context, List<Packages.Item> mListDatas, String status) {
        this.context = context;
        this.mListDatas = mListDatas;
        this.status = status;
    }

    public void setDatas(List<Packages.Item> mListDatas) {
        this.mListDatas = mListDatas;
        notifyDataSetChanged();
    }

    public List<Packages.Item> getDatas() {
        return mListDatas;
    }

    @Override
    public int getCount() {
        return mListDatas.size();
    }

    @Override
    public Packages.Item getItem(int position) {
        return mListDatas.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_rechargepackages_item, null);
            mViewHolder.mIvName = (TextView) convertView.findViewById(R.id.listview_rechargepackages_item_name);
            mViewHolder.mTvPrice = (TextView) convertView.findViewById(R.id.listview_rechargepackages_item_price);
            mViewHolder.mTvDesc = (TextView) convertView.findViewById(R.id.listview_rechargepackages_item_desc);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Indexes the list directly rather than through getItem; both read the same list.
        Packages.Item mItem = mListDatas.get(position);
        if (mItem != null) {
            mViewHolder.mIvName.setText(mItem.getGoods_name());
            // The origin price, not the price, is shown, passed through decimalValueOf into the
            // money format string.
            mViewHolder.mTvPrice.setText(String.format(context.getResources().getString(R.string.text_money), StringUtil.decimalValueOf(mItem.getOrigin_price())));

            if ("001".equals(status)) {
                mViewHolder.mTvDesc.setVisibility(View.VISIBLE);
                // Example: a qty of 3 gives " x 3", followed directly by the unit name with no
                // space.
                mViewHolder.mTvDesc.setText(" x " + mItem.getQty() + mItem.getUnit_name());
            } else if ("002".equals(status)) {
                mViewHolder.mTvDesc.setVisibility(View.VISIBLE);
                // The discount is multiplied by ten before it is appended; for example, 0.8 gives
                // "8.0" after the label.
                mViewHolder.mTvDesc.setText("折扣 " + mItem.getDiscount() * 10.0F);
            } else if ("003".equals(status)) {
                // A status other than these three leaves the detail view's visibility and text as
                // they were on that view.
                mViewHolder.mTvDesc.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView mIvName, mTvPrice, mTvDesc;
    }
}
