/*
 * Binds a bill's line items to list rows, each showing the goods name, the quantity as "x n" and
 * the price with a "￥" prefix. The list held by the constructor or by setDatas backs the count and
 * the items directly, so it must not be null. Rows are recycled through a ViewHolder stored in the
 * view's tag.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Order;

import java.util.List;

/**
 *
 * 适配器 —— 账单明细列表适配器
 *  单品信息列表自定义适配器
 */
public class CheckoutDetialsAdapter extends BaseAdapter{

    private Context context;
    private List<Order.Item> mDatas;

    public CheckoutDetialsAdapter(Context context,List<Order.Item> datas){
        this.context = context;
        this.mDatas = datas;
    }

    /**
     * Keeps the caller's list as it is and redraws through notifyDataSetChanged.
     */
    public void setDatas(List<Order.Item> datas){
        this.mDatas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Order.Item getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Only freshly inflated rows look up their children. Recycled rows reuse the holder from
        // the tag, so every row must come from this adapter.
        if (convertView == null){
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_checkoutdetialslist_item,null);
            mViewHolder.mTvName = (TextView)convertView.findViewById(R.id.listview_checkoutdetialslist_item_name);
            mViewHolder.mTvCount = (TextView)convertView.findViewById(R.id.listview_checkoutdetialslist_item_count);
            mViewHolder.mTvMoney = (TextView)convertView.findViewById(R.id.listview_checkoutdetialslist_item_totalmoney);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder)convertView.getTag();
        }

        Order.Item mItem = getItem(position);
        if (mItem != null){
            mViewHolder.mTvName.setText(mItem.getGoods_name());
            // For example, qty 3 shows as "x 3". The money column shows the item's price field as
            // it is, not multiplied by the quantity.
            mViewHolder.mTvCount.setText("x " + String.valueOf(mItem.getQty()));
            mViewHolder.mTvMoney.setText("￥"+ String.valueOf(mItem.getPrice()));
        }
        return convertView;
    }

    class ViewHolder{
        TextView mTvName,mTvCount,mTvMoney;
    }
}
