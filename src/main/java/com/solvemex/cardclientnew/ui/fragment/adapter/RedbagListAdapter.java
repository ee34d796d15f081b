/*
 * Binds ActiveCommon.Item records to ListView rows and reuses recycled rows through a ViewHolder
 * stored as each row view's tag. setDatas swaps the held list and redraws. Each row shows the add
 * time to the second, the money filled into a string-resource pattern, and a status text chosen
 * from the item's type code.
 */
package com.solvemex.cardclientnew.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.ActiveCommon;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.TimeUtil;

import java.util.List;

/**
 * 描述:红包活动的adapter
 */
public class RedbagListAdapter extends BaseAdapter{

    private Context context;
    /**
     * Held by reference. Edits made to this list elsewhere appear only after setDatas or a
     * notifyDataSetChanged call.
     */
    private List<ActiveCommon.Item> mDatas;

    public RedbagListAdapter(Context context,List<ActiveCommon.Item> mDatas){
        this.context = context;
        this.mDatas = mDatas;
    }

    public void setDatas(List<ActiveCommon.Item> mDatas){
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public ActiveCommon.Item getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Inflation and the three findViewById calls happen only for new rows. Recycled rows get
        // their holder back from the tag.
        if(convertView == null){
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_redbaglist_item, null);
            mViewHolder.mTvTime = (TextView) convertView.findViewById(R.id.listview_redbaglist_item_time);
            mViewHolder.mTvMoney = (TextView) convertView.findViewById(R.id.listview_redbaglist_item_money);
            mViewHolder.mTvStatus = (TextView) convertView.findViewById(R.id.listview_redbaglist_item_status);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        ActiveCommon.Item item = getItem(position);
        if(item != null){
            String time = TimeUtil.intToFromatTime(item.getAdd_time(),"yyyy-MM-dd HH:mm:ss");
            mViewHolder.mTvTime.setText(time);

            // The text_money resource serves as the format pattern. The amount from
            // StringUtil.decimalValueOf fills its placeholder.
            mViewHolder.mTvMoney.setText(String.format(context.getResources().getString(R.string.text_money),
                    StringUtil.decimalValueOf(item.getMoney())));

            // The literal sits on the left, so a null type does not throw and falls to the last
            // branch. "004" maps to the overdue text, "001" maps to the received text, and every
            // other code, null included, maps to the used text.
            if("004".equals(item.getType())){
                mViewHolder.mTvStatus.setText(context.getResources().getString(R.string.text_overdue));
            }else if("001".equals(item.getType())){
                mViewHolder.mTvStatus.setText(context.getResources().getString(R.string.text_has_receive));
            }else{
                mViewHolder.mTvStatus.setText(context.getResources().getString(R.string.text_hasused));
            }

        }


        return convertView;
    }


    /**
     * Keeps the three text views of one row so getView can rebind without looking them up again.
     */
    class ViewHolder{
        TextView mTvTime;
        TextView mTvMoney;
        TextView mTvStatus;
    }
}
