/*
 * Binds prize records (ActiveCommon.Item) to ListView rows. Each row shows the gift name, the
 * activity name, a claim deadline and a status badge whose text, colour and background depend on
 * the item's status. Recycled rows reuse a ViewHolder stored in the view's tag. setDatas swaps the
 * held list and redraws.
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
import com.solvemex.cardclientnew.util.TimeUtil;

import java.util.ArrayList;

/**
 * 描述:转盘活动中的我的奖品adapter
 */
public class TuruntableListAdapter extends BaseAdapter{


    private Context context;
    /**
     * Typed as ArrayList, so the constructor and setDatas accept only that class, not any List.
     * The list is held by reference.
     */
    private ArrayList<ActiveCommon.Item> mDatas;

    public TuruntableListAdapter(Context context,ArrayList<ActiveCommon.Item> mDatas){
        this.context = context;
        this.mDatas = mDatas;
    }

    public void setDatas(ArrayList<ActiveCommon.Item> mDatas){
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
        // The position is the id, so ids are not stable across data changes.
        return position;
    }

    /**
     * The annotation silences the deprecation warning raised by the Resources.getColor(int) calls
     * below.
     */
    @SuppressWarnings("deprecation")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Only new rows inflate the layout and look up the four views. Recycled ones take the
        // holder from the tag.
        if(convertView == null){
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_turntablelist_item, null);
            mViewHolder.mIvName = (TextView) convertView.findViewById(R.id.listview_turntablelist_item_name);
            mViewHolder.mTvResult = (TextView) convertView.findViewById(R.id.listview_turntablelist_item_result);
            mViewHolder.mTvTime = (TextView) convertView.findViewById(R.id.listview_turntablelist_item_time);
            mViewHolder.mIvActName = (TextView) convertView.findViewById(R.id.listview_turntablelist_item_actname);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        ActiveCommon.Item item = getItem(position);
        if (item != null){
            mViewHolder.mIvName.setText(item.getGift_name());
            mViewHolder.mIvActName.setText(item.getActivity_name());

            // Unlike the other adapters, this uses the award end time rather than the add time,
            // formatted down to the minute.
            String time = TimeUtil.intToFromatTime(item.getAward_endtime(),"yyyy-MM-dd HH:mm");
            // The resource pattern takes two arguments, the literal label first and the formatted
            // deadline second.
            mViewHolder.mTvTime.setText(String.format(context.getResources().
                        getString(R.string.text_coupon_time_nomeadd),"领取期限",time));

            // Every branch sets the text, colour and background together, so a recycled badge
            // never keeps the previous row's look. Any status other than 1 or 2 shows as expired.
            if(item.getStatus() == 1){
                mViewHolder.mTvResult.setText("未领");
                mViewHolder.mTvResult.setTextColor(context.getResources().getColor(R.color.orange));
                mViewHolder.mTvResult.setBackgroundResource(R.drawable.text_boxorange_bg);
            }else if (item.getStatus() == 2){
                mViewHolder.mTvResult.setText("已领");
                mViewHolder.mTvResult.setTextColor(context.getResources().getColor(R.color.text_grey));
                mViewHolder.mTvResult.setBackgroundResource(R.drawable.text_boxgray_bg);
            }else{
                mViewHolder.mTvResult.setText("过期");
                mViewHolder.mTvResult.setTextColor(context.getResources().getColor(R.color.text_grey));
                mViewHolder.mTvResult.setBackgroundResource(R.drawable.text_boxgray_bg);
            }


        }
        return convertView;
    }

    /**
     * The two fields named with mIv also hold TextViews, the gift name and the activity name.
     */
    class ViewHolder{
        TextView mIvName;
        TextView mTvResult;
        TextView mTvTime;
        TextView mIvActName;
    }
}
