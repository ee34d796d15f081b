/*
 * Binds trade photo posts to ListView rows. Each row shows the post date, a coloured status label,
 * the post text and an embedded grid of the post's images. Recycled rows keep their views in a
 * ViewHolder stored as the tag, so view lookups happen only when a row is inflated. The
 * DisplayImageOptions given at construction go to every TradCameraGridAdapter built for a row, so
 * the list and all its nested grids share one image display setup. setDatas swaps the held list
 * and redraws.
 */
package com.solvemex.cardclientnew.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.TradePhoto;
import com.solvemex.cardclientnew.ui.adapter.TradCameraGridAdapter;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.TimeUtil;
import com.solvemex.cardclientnew.view.MyGridView;

import java.util.List;

public class TradCameraListAdapter extends BaseAdapter {

    private Context context;
    private List<TradePhoto> mDatas;
    /**
     * The list rows never use this directly. It is only passed on to each row's grid adapter.
     */
    private DisplayImageOptions options;

    public TradCameraListAdapter(Context context, List<TradePhoto> mListDatas, DisplayImageOptions options){
            this.context = context;
            this.mDatas = mListDatas;
            this.options = options;
    }

    /**
     * Replaces the list reference outright rather than merging into it, then redraws.
     */
    public void setDatas(List<TradePhoto> mListDatas){
        this.mDatas = mListDatas;
        notifyDataSetChanged();
    }
    public List<TradePhoto> getDatas(){
        return mDatas;
    }

    @Override
    public int getCount() {
        // The row count is the size of whichever list setDatas or the constructor last supplied.
        return mDatas.size();
    }

    @Override
    public TradePhoto getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they do not follow a post when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Only new rows are inflated and searched. The holder then travels with the view through
        // the tag.
        if(convertView == null){
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_tradcamera_item, null);
            mViewHolder.mTvTime = (TextView) convertView
                    .findViewById(R.id.list_tradcamera_item_time);
            mViewHolder.mTvStatus = (TextView) convertView
                    .findViewById(R.id.list_tradcamera_item_status);
            // 描述
            mViewHolder.mTvDesc = (TextView) convertView
                    .findViewById(R.id.list_tradcamera_item_traddesc);
            // 显示帖子的图片
            mViewHolder.mDvImgs = (MyGridView)convertView.findViewById(R.id.list_tradcamera_item_gridview);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder)convertView.getTag();
        }

        TradePhoto mTradePhoto = getItem(position);
        if(mTradePhoto != null) {
            String time = TimeUtil.intToFromatTime(
                    mTradePhoto.getAdd_time(),"yyyy-MM-dd");
            mViewHolder.mTvTime.setText(time);
            // Statuses 1, 2 and 4 set both the text and the colour of the label. Any other status
            // leaves the recycled label unchanged.
            if(mTradePhoto.getStatus() == 1){
                mViewHolder.mTvStatus.setText("等待确认");
                mViewHolder.mTvStatus.setTextColor(context.getResources().getColor(R.color.color_orange));
            }else if(mTradePhoto.getStatus() == 2){
                mViewHolder.mTvStatus.setText("已确认");
                mViewHolder.mTvStatus.setTextColor(context.getResources().getColor(R.color.text_grey));
            }else if(mTradePhoto.getStatus() == 4){
                mViewHolder.mTvStatus.setText("已取消");
                mViewHolder.mTvStatus.setTextColor(context.getResources().getColor(R.color.text_grey));
            }
            //帖子描述
            mViewHolder.mTvDesc.setText(mTradePhoto.getContent());
            //Gridview显示图片
            if(!CollectionUtil.isEmpty(mTradePhoto.getImages())){
                // A new grid adapter is created on every bind and shares this list's image
                // options. With no images, the grid's adapter is cleared.
                mViewHolder.mDvImgs.setAdapter(new TradCameraGridAdapter(context,mTradePhoto.getImages(),options));
            }else{
                // A recycled row may come from a post that had images. Without this reset, that
                // post's pictures would stay in the grid.
                mViewHolder.mDvImgs.setAdapter(null);
            }

        }
        return convertView;
    }

    /**
     * Besides the three text views, this holds the MyGridView that hosts the image grid.
     */
    class ViewHolder{
        TextView mTvTime;
        TextView mTvStatus;
        MyGridView mDvImgs;
        TextView mTvDesc;
    }
}
