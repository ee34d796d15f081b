/*
 * Lists the user's orders, one row each with a description, a date, the amount payable and a
 * status label. The order type picks the description and its colour: types 0 and 4 show the goods
 * names when present, types 1 and 2 show fixed labels, and any other type leaves the description
 * empty. The order status picks the status text and colour for statuses 1, 2 and 4. setDatas swaps
 * the list held by reference and refreshes, and getDatas hands back that same list.
 */
package com.solvemex.cardclientnew.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Order;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.TimeUtil;

import java.util.List;

/**
 * 消费列表适配器
 */
public class ConsumListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list of orders; getCount calls size() on it directly, so it must not be null.
     */
    private List<Order> mDatas;

    public ConsumListAdapter(Context context, List<Order> mListDatas) {
        super();
        this.context = context;
        mDatas = mListDatas;
    }

    public void setDatas(List<Order> mListDatas) {

        this.mDatas = mListDatas;

        this.notifyDataSetChanged();
    }

    /**
     * Returns the very list the adapter draws from, so changes made through it appear after
     * notifyDataSetChanged.
     */
    public List<Order> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {

        return mDatas.size();
    }

    @Override
    public Order getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position and does not stay with an order when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewHolder;
        // Inflate and look up views only for a new row; recycled rows reuse the ViewHolder from
        // the tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listview_consumlist_item, null);
            mViewHolder.mTvName = (TextView) convertView
                    .findViewById(R.id.listview_consumlist_item_name);
            mViewHolder.mTvTime = (TextView) convertView
                    .findViewById(R.id.listview_consumlist_item_time);
            mViewHolder.mTvPrice = (TextView) convertView
                    .findViewById(R.id.listview_consumlist_item_money);
            mViewHolder.mTvStatus = (TextView) convertView
                    .findViewById(R.id.listview_consumlist_item_status);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        final Order mOrder = getItem(position);
        if (mOrder != null) {
            // Starts empty. A type other than 0, 1, 2 or 4 leaves it empty and keeps whatever text
            // colour this recycled row last had.
            String desc = "";
            if (mOrder.getType() == 0) { // 消费
                // The last three characters are dropped and each "^_^" becomes a line break;
                // "Tea^_^Cake^_^" becomes "Tea^_^Cake" and then "Tea" and "Cake" on two lines.
                // Names that are empty or shorter than 3 characters fall through to the default
                // label in blue.
                if (!StringUtil.isEmpty(mOrder.getGoods_names()) && mOrder.getGoods_names().length() >= 3) {
            		desc = mOrder.getGoods_names().substring(0,mOrder.getGoods_names().length() - 3).replace("^_^", "\n");
                    mViewHolder.mTvName.setTextColor(context.getResources().getColor(R.color.black));
            	}else {
            		mViewHolder.mTvName.setTextColor(context.getResources().getColor(R.color.blue_grass));
            		desc = "正常消费";
            	}
            } 
            else if (mOrder.getType() == 1) {// 签单
                desc = "签单";
                mViewHolder.mTvName.setTextColor(context.getResources().getColor(R.color.blue_grass));
            } 
            else if (mOrder.getType() == 2) {// 免单
                desc = "免单";
                mViewHolder.mTvName.setTextColor(context.getResources().getColor(R.color.blue_grass));
            } 
            else if (mOrder.getType() == 4) {
            	if (!StringUtil.isEmpty(mOrder.getGoods_names()) && mOrder.getGoods_names().length() >= 3) {
            		desc = mOrder.getGoods_names().substring(0,mOrder.getGoods_names().length() - 3).replace("^_^", "\n");
                    mViewHolder.mTvName.setTextColor(context.getResources().getColor(R.color.black));
            	}else {
            		mViewHolder.mTvName.setTextColor(context.getResources().getColor(R.color.blue_grass));
            		desc = "正常消费";
            	}
            }

            mViewHolder.mTvName.setText(desc);
            // Only the date is shown, with no time of day.
            String time = TimeUtil.intToFromatTime(mOrder.getAdd_time(),
                    "yyyy-MM-dd");
            mViewHolder.mTvTime.setText(time);
            // The formatted amount payable is shown after a "￥ " prefix.
            mViewHolder.mTvPrice.setText("￥ "+StringUtil.decimalValueOf(mOrder.getAmount_payable()));

            // Statuses other than 1, 2 and 4 set nothing, so the status text and colour stay as
            // this recycled row last had them.
            if (mOrder.getStatus() == 1) {// 未确认
                mViewHolder.mTvStatus.setText("等待确认");
                mViewHolder.mTvStatus.setTextColor(context.getResources()
                        .getColor(R.color.color_orange));
            } else if (mOrder.getStatus() == 2) {// 已确认
                mViewHolder.mTvStatus.setText("已确认");
                mViewHolder.mTvStatus.setTextColor(context.getResources()
                        .getColor(R.color.text_grey));
            } else if (mOrder.getStatus() == 4) {// 已取消
                mViewHolder.mTvStatus.setText("已取消");
                mViewHolder.mTvStatus.setTextColor(context.getResources()
                        .getColor(R.color.text_grey));
            }
        }

        return convertView;
    }

    /**
     * Holds the row's four TextViews; stored as the row view's tag.
     */
    class ViewHolder {
        TextView mTvName, mTvTime, mTvPrice, mTvStatus;
    }
}
