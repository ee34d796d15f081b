/*
 * Shows the items of a purchased gift package as list rows, each with a name, a remaining quantity
 * and a price. The caller owns the item list: setDatas swaps in a new list reference and triggers
 * a redraw, and getDatas returns that same reference. getView uses the view-holder pattern, so
 * inflated rows are reused as the list scrolls.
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

public class MemberBuyGiftViewAdapter extends BaseAdapter {
    /**
     * This is the caller's list itself, not a copy; changes made to it outside show up at the next
     * redraw.
     */
    private List<Recharges.Item> mListDatas;
    private Context context;

    public MemberBuyGiftViewAdapter(Context context, List<Recharges.Item> mListDatas) {
        this.context = context;
        this.mListDatas = mListDatas;
    }

    /**
     * Replaces the list reference and redraws; the old list is no longer read.
     */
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
        // A new row is inflated and its three text views are looked up once, then cached in a
        // holder stored as the view's tag; a recycled row gets its holder back from the tag, which
        // skips the findViewById calls.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_memberbuygiftview, null);
            mViewHolder.mIvName = (TextView) convertView.findViewById(R.id.listview_memberbuygiftview_name);
            mViewHolder.mTvDesc = (TextView) convertView.findViewById(R.id.listview_memberbuygiftview_desc);
            mViewHolder.mTvPrice = (TextView) convertView.findViewById(R.id.listview_memberbuygiftview_price);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        Recharges.Item mItem = mListDatas.get(position);
        // A null entry leaves a recycled row showing whatever it showed before.
        if (mItem != null) {
            mViewHolder.mIvName.setText(mItem.getGoods_name());
            // Fills the text_surplus format string with the item's usable quantity.
            mViewHolder.mTvDesc.setText(String.format(context.getResources().getString(R.string.text_surplus), mItem.getMayuse_qty()));

            // A price of zero or below marks a free item, so the fixed text 赠送项目 replaces the
            // money string; for example a price of 0 shows 赠送项目, while 15 is passed through
            // StringUtil.decimalValueOf into text_money.
            if (mItem.getPrice() > 0) {
                mViewHolder.mTvPrice.setText(String.format(context.getResources().getString(R.string.text_money), StringUtil.decimalValueOf(mItem.getPrice())));
            } else {
                mViewHolder.mTvPrice.setText("赠送项目");
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView mIvName;         // 名称
        TextView mTvDesc;         // 剩余数量
        TextView mTvPrice;        // 售价
    }
}
