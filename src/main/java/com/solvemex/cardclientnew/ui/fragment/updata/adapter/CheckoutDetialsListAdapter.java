/*
 * Shows the item lines of one order as list rows, each with a name, a label that appears only for
 * free gift lines, a quantity and a line total. A row's four text views are looked up once when it
 * is inflated and kept in a ViewHolder in the view's tag, so recycled rows skip the lookups.
 * setDatas swaps the whole backing list and redraws.
 */
package com.solvemex.cardclientnew.ui.fragment.updata.adapter;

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
 * Des: 结账列表详情适配器
 */
public class CheckoutDetialsListAdapter extends BaseAdapter{

    private Context context;
    /**
     * Held by reference, not copied, and must not be null, since getCount and getItem call it
     * directly.
     */
    private List<Order.Item> mDatas;

    public CheckoutDetialsListAdapter(Context context,List<Order.Item> mDatas){
        this.context=context;
        this.mDatas=mDatas;
    }

    public void setDatas(List<Order.Item> mDatas){
        this.mDatas=mDatas;
        notifyDataSetChanged();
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
        // The id is just the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Only a fresh row is inflated and searched. A recycled row brings its holder back through
        // its tag.
        if(convertView==null){
            mViewHolder=new ViewHolder();
            // Inflated with no parent, so the row is not attached here; the list view adds the
            // returned view itself.
            convertView=LayoutInflater.from(context).inflate(R.layout.listview_checkoutdetialslist_item,null);
            mViewHolder.mTvName=(TextView)convertView.findViewById(R.id.listview_checkoutdetialslist_item_name);
            mViewHolder.mTvNameDesc=(TextView)convertView.findViewById(R.id.listview_checkoutdetialslist_item_desc);
            mViewHolder.mTvCount=(TextView)convertView.findViewById(R.id.listview_checkoutdetialslist_item_count);
            mViewHolder.mTvMoney=(TextView)convertView.findViewById(R.id.listview_checkoutdetialslist_item_totalmoney);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder=(ViewHolder) convertView.getTag();
        }
        Order.Item mItem=getItem(position);
        // A null entry leaves the row's views as they were.
        if(mItem!=null){
            mViewHolder.mTvName.setText(mItem.getGoods_name());
            //赠送货品：类型为001且单价为0
            if("001".equals(mItem.getType())&&mItem.getPrice()==0){
                // The label is set both ways on every bind, so a recycled row never keeps a
                // previous gift line's label.
                mViewHolder.mTvNameDesc.setVisibility(View.VISIBLE);
            }else{
                mViewHolder.mTvNameDesc.setVisibility(View.GONE);
            }
            mViewHolder.mTvCount.setText("x "+String.valueOf(mItem.getQty()));
            // The total is price times quantity, so 3 at 12 reads 36 after the ￥ sign, with no
            // rounding or number formatting applied.
            mViewHolder.mTvMoney.setText("￥"+String.valueOf(mItem.getPrice()*mItem.getQty()));
        }
        return convertView;
    }

    /**
     * Caches the four text views of one row so rebinding needs no findViewById.
     */
    class ViewHolder{
        TextView mTvName;
        TextView mTvNameDesc;
        TextView mTvCount;
        TextView mTvMoney;
    }
}
