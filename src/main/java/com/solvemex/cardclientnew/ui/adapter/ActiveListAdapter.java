/*
 * Binds a list of activity records to list rows. The list given to the constructor or to setDatas
 * backs getCount and getItem directly, so it must not be null. getView reuses a recycled row
 * through a ViewHolder kept in the view's tag, then fills in the title, the content, a status
 * label and a start-to-end date range.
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
import com.solvemex.cardclientnew.beans.ActiveCommon;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.TimeUtil;

import java.util.List;

/**
 * 活动列表自定义适配器
 */
public class ActiveListAdapter extends BaseAdapter{
    private Context context;
    private List<ActiveCommon> mDatas;

    public ActiveListAdapter(Context context,List<ActiveCommon> datas){
        this.context = context;
        this.mDatas = datas;
    }

    /**
     * Holds the new list without copying it, then calls notifyDataSetChanged so the list view asks
     * again for counts and rows.
     */
    public void setDatas(List<ActiveCommon> datas){
        this.mDatas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public ActiveCommon getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids move whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A null convertView means there is no recycled row: inflate one, find its child views
        // once and keep them in the tag. Otherwise read the holder back from the tag, which works
        // only because every row was built in this branch.
        if (convertView == null){
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_activelist_item,null);
            mViewHolder.mTvTitle = (TextView)convertView.findViewById(R.id.listview_activelist_item_title);
            mViewHolder.mTvDesc = (TextView)convertView.findViewById(R.id.listview_activelist_item_desc);
            mViewHolder.mLlContentView = (LinearLayout)convertView.findViewById(R.id.listview_activelist_item_contentview);
            mViewHolder.mTvTime = (TextView)convertView.findViewById(R.id.listview_activelist_item_time);
            mViewHolder.mTvRemindTime = (TextView)convertView.findViewById(R.id.listview_activelist_item_remindTime);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder)convertView.getTag();
        }
        ActiveCommon mActive = getItem(position);
        if (mActive != null){
            mViewHolder.mTvTitle.setText(mActive.getTitle());
            mViewHolder.mTvDesc.setText(mActive.getContent());
            // Status 4 shows one of two ended labels, picked by whether a result text is present.
            // Status 1 shows the upcoming label when is_edit is 1 and the running label otherwise.
            // Any other status clears the label, which also wipes text left over from a recycled
            // row.
            if (mActive.getStatus() == 4){
                if (StringUtil.isEmpty(mActive.getResult())){
                    mViewHolder.mTvRemindTime.setText("已结束");
                }else{
                    mViewHolder.mTvRemindTime.setText("已终止");
                }
            }else if (mActive.getStatus() == 1){
                if (mActive.getIs_edit() == 1){
                    mViewHolder.mTvRemindTime.setText("即将开始");
                }else{
                    mViewHolder.mTvRemindTime.setText("进行中");
                }
            }else{
                mViewHolder.mTvRemindTime.setText("");
            }


            // A zero timestamp on either side shows "不限". For example, a start of 0 with a set end
            // gives "不限   到   " followed by the end formatted as yyyy-MM-dd.
            String time = mActive.getStart_time() == 0 ? "不限" : TimeUtil.intToFromatTime(mActive.getStart_time(), "yyyy-MM-dd");
            time = time + "   到   ";
            if (mActive.getEnd_time() == 0){
                time = time + "不限";
            }else{
                time = time + TimeUtil.intToFromatTime(mActive.getEnd_time(),"yyyy-MM-dd");
            }
            mViewHolder.mTvTime.setText(time);
        }
        return convertView;
    }

    class ViewHolder{
        TextView mTvTitle,mTvDesc,mTvRemindTime,mTvTime;
        LinearLayout mLlContentView;
    }
}
