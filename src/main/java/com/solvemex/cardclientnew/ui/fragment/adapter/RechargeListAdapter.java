/*
 * Binds recharge records to ListView rows and reuses recycled rows through a ViewHolder kept in
 * each row view's tag. The adapter holds the data list by reference. Callers replace it with
 * setDatas, which redraws the list, and read it back with getDatas. Each row shows the package
 * names joined with slashes, the add date, the total money after a currency sign, and a coloured
 * status label.
 */
package com.solvemex.cardclientnew.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Recharges;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.TimeUtil;

import java.util.List;

public class RechargeListAdapter extends BaseAdapter{

    private Context context;
    /**
     * Stored as the reference passed in, not a copy. Only setDatas calls notifyDataSetChanged
     * here, so it is the step that redraws after the list changes.
     */
    private  List<Recharges> mDatas;

    public RechargeListAdapter(Context context, List<Recharges> mListDatas){
        this.context = context;
        this.mDatas = mListDatas;
    }

    public void setDatas(List<Recharges> mListDatas){
        this.mDatas = mListDatas;
        notifyDataSetChanged();
    }
    public List<Recharges> getDatas(){
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Recharges getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift whenever the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A recycled row already carries its ViewHolder in the tag, so the four findViewById
        // lookups run only when a fresh row is inflated.
        if(convertView == null){
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listview_rechargelist_item, null);
            mViewHolder.mTvName = (TextView) convertView
                    .findViewById(R.id.listview_rechargelist_item_name);
            mViewHolder.mTvTime = (TextView) convertView
                    .findViewById(R.id.listview_rechargelist_item_time);
            mViewHolder.mTvPrice = (TextView) convertView
                    .findViewById(R.id.listview_rechargelist_item_money);
            mViewHolder.mTvStatus = (TextView)convertView
                    .findViewById(R.id.listview_rechargelist_item_status);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder)convertView.getTag();
        }

        Recharges mRecharges = getItem(position);
        if(mRecharges != null){
            // Starting empty means a row with null or empty package names clears any name text
            // left in a recycled view.
            String desc = "";
            // Drop the trailing separator and join package names with "/"
            if(mRecharges.getPackage_names() != null
                    && mRecharges.getPackage_names().length() > 0){
                // Example: "A^_^B^_^" has length 8, substring(0, 5) gives "A^_^B", and the replace
                // turns that into "A/B".
                desc = mRecharges.getPackage_names().substring(0,
                       mRecharges.getPackage_names().length() - 3).replace("^_^", "/");
            }
                mViewHolder.mTvName.setText(desc);
            // The pattern keeps only the date, so two recharges on the same day show the same time
            // text.
            String time = TimeUtil.intToFromatTime(mRecharges.getAdd_time(),"yyyy-MM-dd");
            mViewHolder.mTvTime.setText(time);
            mViewHolder.mTvPrice.setText("￥ "+ StringUtil.decimalValueOf(
                    mRecharges.getTotal_money()));
            // Statuses 1, 2 and 4 each set both the text and the colour. Any other value leaves
            // the label as the recycled view last had it.
            if(mRecharges.getStatus() == 1){
                mViewHolder.mTvStatus.setText("等待确认");
                mViewHolder.mTvStatus.setTextColor(context.getResources().getColor(R.color.color_orange));
           }else if(mRecharges.getStatus() == 2){
                mViewHolder.mTvStatus.setText("已确认");
                mViewHolder.mTvStatus.setTextColor(context.getResources().getColor(R.color.text_grey));
            }else if(mRecharges.getStatus() == 4){
                mViewHolder.mTvStatus.setText("已取消");
                mViewHolder.mTvStatus.setTextColor(context.getResources().getColor(R.color.text_grey));
            }
        }
        return convertView;
    }

    /**
     * Caches the row's four text views so that rebinding a recycled row needs no layout search.
     */
    class ViewHolder{
        TextView mTvTime;
        TextView mTvName;
        TextView mTvPrice;
        TextView mTvStatus;
    }
}
