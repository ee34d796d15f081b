/*
 * Lists the items of a non-package recharge, one row each, with a name and a line total. The list
 * is the caller's own reference: setDatas swaps it and redraws, and getDatas hands the same list
 * back. Rows are recycled through a view holder kept in each row's tag.
 */
package com.solvemex.cardclientnew.ui.fragment.updata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Recharges;
import com.solvemex.cardclientnew.util.StringUtil;

import java.util.List;

public class MemberNonPackagesViewAdapter extends BaseAdapter {
    /**
     * Shared with the caller rather than copied, so the adapter always reflects the list's current
     * contents.
     */
    private List<Recharges.Item> mListDatas;
    private Context context;

    public MemberNonPackagesViewAdapter(Context context, List<Recharges.Item> mListDatas) {
        this.context = context;
        this.mListDatas = mListDatas;
    }

    public void setDatas(List<Recharges.Item> mListDatas) {
        this.mListDatas = mListDatas;
        notifyDataSetChanged();
    }

    public List<Recharges.Item> getDatas() {
        return this.mListDatas;
    }

    @Override
    public int getCount() {
        return mListDatas.size();
    }

    @Override
    public Recharges.Item getItem(int position) {
        return mListDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // On first use the row layout is inflated and both text views are cached in a holder set
        // as the tag; later calls with a recycled row read the holder back instead of searching
        // the views again.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_membernonpackagesview, null);
            mViewHolder.mIvName = (TextView) convertView.findViewById(R.id.listview_membernonpackagesview_name);
            mViewHolder.mTvPrice = (TextView) convertView.findViewById(R.id.listview_membernonpackagesview_price);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        Recharges.Item mItem = mListDatas.get(position);
        // Skipping a null entry leaves a reused row with its previous text.
        if (mItem != null) {
            mViewHolder.mIvName.setText(mItem.getGoods_name());
            // The shown amount is the line total, unit price times quantity, formatted by
            // StringUtil.decimalValueOf into text_money; for example a price of 20 with qty 3
            // gives 60.
            mViewHolder.mTvPrice.setText(String.format(context.getResources().getString(R.string.text_money), StringUtil.decimalValueOf(mItem.getPrice() * mItem.getQty())));
        }
        return convertView;
    }

    class ViewHolder {
        TextView mIvName;         // 名称
        TextView mTvPrice;        // 售价
    }
}
