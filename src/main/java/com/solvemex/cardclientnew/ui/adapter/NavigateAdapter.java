/*
 * Shows each Navigate entry as a single text row holding its name. Rows reuse a ViewHolder stored
 * in the view tag. The list passed in, or set later, is read directly, so it must be non-null.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Navigate;
import com.solvemex.cardclientnew.util.StringUtil;

import java.util.List;

public class NavigateAdapter extends BaseAdapter {

    private Context context;
    private List<Navigate> mDatas;

    public NavigateAdapter(Context context, List<Navigate> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    /**
     * The new list is kept as the same reference, and the view is redrawn.
     */
    public void setDatas(List<Navigate> mListDatas) {
        mDatas = mListDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Navigate getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_string_item, null);
            mViewHolder.mTvName = (TextView) convertView.findViewById(R.id.listview_string_item_name);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        Navigate mNavigate = getItem(position);
        // When StringUtil.isEmpty reports the name as empty, the text is set to "" rather than
        // left alone. This keeps a recycled row from showing the previous entry's name.
        if (!StringUtil.isEmpty(mNavigate.getName())) {
            mViewHolder.mTvName.setText(mNavigate.getName());
        } else {
            mViewHolder.mTvName.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        TextView mTvName;

    }
}
