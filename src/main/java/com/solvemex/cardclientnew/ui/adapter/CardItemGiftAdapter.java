/*
 * Feeds a grid with square cells that each show a name and an icon picked from the item's module
 * type. The constructor sizes one shared layout object to a quarter of the screen width on both
 * sides, and getView applies it to every cell, so four cells fill a row. getView inflates a cell
 * only when no recycled view is passed; otherwise it reuses the ViewHolder kept in the view's tag.
 * Known type codes load bundled drawables through Picasso, "002" loads the item's own icon value,
 * and every other code turns the cell into a blank placeholder.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.CardItem;
import com.solvemex.cardclientnew.util.AppVarManager;

import java.util.List;

public class CardItemGiftAdapter extends BaseAdapter  {

    private Context context;
    private List<CardItem> mListDatas;
    /**
     * Shared by every cell. On a 1080 px wide screen both sides are 1080 / 4 = 270 px, and integer
     * division drops any remainder.
     */
    AbsListView.LayoutParams Alp;
    public CardItemGiftAdapter(Context context, List<CardItem> mListDatas) {
        super();
        this.context = context;
        this.mListDatas = mListDatas;
        // The screen width is read once here, so cells keep this size for the adapter's lifetime.
        Alp = new AbsListView.LayoutParams(AppVarManager.getInstance().getScreenWidth()
                / 4, AppVarManager.getInstance().getScreenWidth()
                / 4);
    }

    /**
     * Keeps the given list itself, not a copy, and asks the grid to rebuild its cells from it.
     */
    public void setDatas(List<CardItem> mListDatas) {
        this.mListDatas = mListDatas;
        notifyDataSetChanged();
    }

    public List<CardItem> getDatas() {
        return this.mListDatas;
    }

    @Override
    public int getCount() {
        return mListDatas.size();
    }

    @Override
    public CardItem getItem(int position) {
        return mListDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_carditem, null);
            mViewHolder.mIvName = (TextView) convertView.findViewById(R.id.gridview_carditem_name);
            mViewHolder.mIvIcon = (ImageView) convertView.findViewById(R.id.gridview_carditem_icon);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        CardItem mItem = mListDatas.get(position);
        if (mItem != null) {
            // Visibility and background are reset on every bind, because a recycled cell may come
            // from a placeholder that hid them.
            mViewHolder.mIvIcon.setVisibility(View.VISIBLE);
            mViewHolder.mIvName.setVisibility(View.VISIBLE);
            convertView.setBackgroundResource(R.drawable.gridview_line);
            mViewHolder.mIvName.setText(mItem.getModule_name());
            // Because the constant is on the left of equals, a null module type matches no code
            // and falls into the final branch, which hides the cell.
            if ("100".equals(mItem.getModule_type())) {
                Picasso.with(context).load(R.drawable.icon_mem_trustee).into(mViewHolder.mIvIcon);
            } else if ("101".equals(mItem.getModule_type())) {
                Picasso.with(context).load(R.drawable.icon_mem_trad).into(mViewHolder.mIvIcon);
            } else if ("102".equals(mItem.getModule_type())) {
                Picasso.with(context).load(R.drawable.icon_mem_active).into(mViewHolder.mIvIcon);
            } else if ("103".equals(mItem.getModule_type())) {
                Picasso.with(context).load(R.drawable.icon_mem_recharge).into(mViewHolder.mIvIcon);
            } else if ("200".equals(mItem.getModule_type())) {
                Picasso.with(context).load(R.drawable.icon_mem_consume).into(mViewHolder.mIvIcon);
            } else if ("201".equals(mItem.getModule_type())) {
                Picasso.with(context).load(R.drawable.icon_mem_bill).into(mViewHolder.mIvIcon);
            } else if ("202".equals(mItem.getModule_type())) {
                Picasso.with(context).load(R.drawable.icon_mem_coupon).into(mViewHolder.mIvIcon);
            } else if ("203".equals(mItem.getModule_type())) {
                Picasso.with(context).load(R.drawable.icon_mem_writeoff).into(mViewHolder.mIvIcon);
            } else if ("300".equals(mItem.getModule_type())) {
                Picasso.with(context).load(R.drawable.icon_mem_redbag).into(mViewHolder.mIvIcon);
            } else if ("301".equals(mItem.getModule_type())) {
                Picasso.with(context).load(R.drawable.icon_prize).into(mViewHolder.mIvIcon);
            } else if ("unknow".equals(mItem.getModule_type())) {
                convertView.setBackgroundResource(R.drawable.gridview_line_nobg);
                mViewHolder.mIvIcon.setVisibility(View.INVISIBLE);
                mViewHolder.mIvName.setVisibility(View.INVISIBLE);
            }else if("002".equals(mItem.getModule_type())){
                // Picasso loads whatever getModule_icon returns, rather than a bundled drawable.
                Picasso.with(context).load(mItem.getModule_icon()).into(mViewHolder.mIvIcon);
            }else {
                mViewHolder.mIvIcon.setVisibility(View.INVISIBLE);
                mViewHolder.mIvName.setVisibility(View.INVISIBLE);
                convertView.setBackgroundResource(R.drawable.gridview_line_nobg);
            }
        }
        // Applied on every call, even when the item is null, so a recycled cell never keeps
        // another size.
        convertView.setLayoutParams(Alp);
        return convertView;
    }

    class ViewHolder {
        ImageView mIvIcon;
        TextView mIvName;
    }

}
