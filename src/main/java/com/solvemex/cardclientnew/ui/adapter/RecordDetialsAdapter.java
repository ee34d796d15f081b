/*
 * Binds recharge package items to list rows with the package name, the quantity and a total
 * amount. For type "002" the total can carry a gift suffix, and an extra line shows added money
 * and its reason. The list from the constructor or setDatas is held as is and must not be null.
 * Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Recharges;

import java.util.List;

/**
 *
 * 适配器 —— 充值明细列表适配器
 *  会员充值套餐信息列表自定义适配器
 */
public class RecordDetialsAdapter extends BaseAdapter {

    private Context context;
    private List<Recharges.Item> mDatas;

    public RecordDetialsAdapter(Context context, List<Recharges.Item> datas) {
        this.context = context;
        this.mDatas = datas;
    }

    public void setDatas(List<Recharges.Item> datas) {
        this.mDatas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Recharges.Item getItem(int position) {
        return mDatas.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_rechargedetialslist_item, null);
            mViewHolder.mTvName = (TextView) convertView.findViewById(R.id.listview_rechargedetialslist_item_name);
            mViewHolder.mTvCount = (TextView) convertView.findViewById(R.id.listview_rechargedetialslist_item_count);
            mViewHolder.mTvMoney = (TextView) convertView.findViewById(R.id.listview_rechargedetialslist_item_totalmoney);
            mViewHolder.mLlSendView = (LinearLayout)convertView.findViewById(R.id.listview_rechargedetialslist_item_sendview);
            mViewHolder.mTvSendMoney = (TextView)convertView.findViewById(R.id.listview_rechargedetialslist_item_sendmoney);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        Recharges.Item mItem = getItem(position);
        if (mItem != null) {
            mViewHolder.mTvName.setText(mItem.getPackage_name());
            mViewHolder.mTvCount.setText("x " + String.valueOf(mItem.getQty()));
            String gift = "";
            // The gift suffix stays empty when package_give is 0 or when the type is anything but
            // "002". Only a "002" item with a nonzero give gets "(赠￥" plus the give amount plus
            // ")".
            if (mItem.getPackage_give() == 0) {
            } else {
                if ("002".equals(mItem.getType())) {
                    gift = "(赠￥" + mItem.getPackage_give() + ")";
                }
            }
            // The total is price times quantity, so a price of 50 with qty 2 puts 100 after "￥",
            // followed by any gift suffix.
            mViewHolder.mTvMoney.setText("￥" + String.valueOf(mItem.getPrice() * mItem.getQty()) + gift);

            // Every branch sets the extra line's visibility, so a recycled row never keeps a line
            // shown for an earlier item. The line is visible only for a "002" item with nonzero
            // extra_money.
            if ("002".equals(mItem.getType()))
            {
                if (mItem.getExtra_money() != 0)
                {
                    //进行了加钱操作
                    mViewHolder.mLlSendView.setVisibility(View.VISIBLE);
                    String send = "加送：" + mItem.getExtra_money() + "元 , 加送原因：" + mItem.getExtra_reson();
                    mViewHolder.mTvSendMoney.setText(send);
                }else{
                    //没有进行加钱操作
                    mViewHolder.mLlSendView.setVisibility(View.GONE);
                }
            }else{
                mViewHolder.mLlSendView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView mTvName, mTvCount, mTvMoney;
        TextView mTvSendMoney;
        LinearLayout mLlSendView;
    }
}
