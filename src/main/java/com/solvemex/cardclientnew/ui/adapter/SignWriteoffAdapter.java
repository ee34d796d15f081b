/*
 * Lists BillItem records as rows showing a one-character kind marker, the amount, the staff name
 * and the date. The marker depends only on the sign of the money value, and the user-number field
 * is hidden on every row. A null or empty list gives zero rows, and each row view caches its five
 * TextViews in a ViewHolder tag.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.BillItem;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;

import java.util.List;

public class SignWriteoffAdapter extends BaseAdapter {

    private Context context;
    private List<BillItem> mDatas;

    public SignWriteoffAdapter(Context context, List<BillItem> mListDatas) {
        this.context = context;
        mDatas = mListDatas;
    }


    public void setDatas(List<BillItem> mListDatas) {
        mDatas = mListDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CollectionUtil.isEmpty(mDatas) ? 0 : mDatas.size();
    }

    @Override
    public BillItem getItem(int position) {
        return CollectionUtil.isEmpty(mDatas) ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_signwriteoff_item, null);
            mViewHolder.mTvStatus = (TextView) convertView.findViewById(R.id.listview_signwriteoff_item_status);
            mViewHolder.mTvMoney = (TextView) convertView.findViewById(R.id.listview_signwriteoff_item_money);
            mViewHolder.mTvUser = (TextView) convertView.findViewById(R.id.listview_signwriteoff_item_user);
            mViewHolder.mTvUserNum = (TextView) convertView.findViewById(R.id.listview_signwriteoff_item_usernum);
            mViewHolder.mTvTime = (TextView) convertView.findViewById(R.id.listview_signwriteoff_item_time);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        BillItem mBillItem = getItem(position);
        if (mBillItem != null) {
            // A negative amount gets the first marker, and zero or a positive amount gets the
            // second; for example, -20.5 gives the first and 0 the second. getMoney is unboxed for
            // the comparison, so it must be non-null.
            if (mBillItem.getMoney() < 0.00) {
                mViewHolder.mTvStatus.setText("签");
            } else {
                mViewHolder.mTvStatus.setText("销");
            }
            // The boxed amount is turned into a double before StringUtil.decimalValueOf formats
            // it.
            mViewHolder.mTvMoney.setText(StringUtil.decimalValueOf(mBillItem.getMoney().doubleValue()));
            mViewHolder.mTvUser.setText(mBillItem.getStaff_name());
            // Hidden on every bind, so no row ever shows the user-number field.
            mViewHolder.mTvUserNum.setVisibility(View.GONE);
            mViewHolder.mTvTime.setText(mBillItem.getDate());
        }

        return convertView;
    }

    class ViewHolder {
        TextView mTvStatus, mTvMoney, mTvUser, mTvUserNum, mTvTime;
    }
}
