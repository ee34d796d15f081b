/*
 * Shows the goods of a package being edited in MemberPackagesEditActivity, each with its name,
 * unit price and an editable discount field. The list is shared with whoever passed it in:
 * removePosition deletes from it in place, and getDatas returns the same reference. Rows have no
 * ViewHolder, so every bind looks up its three views again.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Packages;
import com.solvemex.cardclientnew.ui.MemberPackagesEditActivity;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.StringUtil;

import java.util.List;

public class StoreValueListAdapter extends BaseAdapter {

    private MemberPackagesEditActivity context;
    private List<Packages.Item> mListDatas;

    public StoreValueListAdapter(MemberPackagesEditActivity context, List<Packages.Item> mListDatas) {
        this.context = context;
        this.mListDatas = mListDatas;
    }

    public void setDatas(List<Packages.Item> mListDatas) {
        this.mListDatas = mListDatas;
        notifyDataSetChanged();
    }

    public List<Packages.Item> getDatas() {
        return mListDatas;
    }

    /**
     * Removes from the held list itself, so every later row shifts down by one. The redraw then
     * re-tags those rows with their new positions.
     */
    public void removePosition(int position) {
        mListDatas.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListDatas.size();
    }

    @Override
    public Packages.Item getItem(int position) {
        return mListDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated from the application-wide context in AppVarManager rather than from the
            // activity held in context.
            convertView = LayoutInflater.from(AppVarManager.getInstance().getBaseContext()).inflate(R.layout.listview_storevaluelist_item, null);
        }
        TextView mIvName = (TextView) convertView.findViewById(R.id.listview_storevaluelist_item_name);
        TextView mTvPrice = (TextView) convertView.findViewById(R.id.listview_storevaluelist_item_originalprice);
        EditText mEtDiscount = (EditText) convertView.findViewById(R.id.listview_storevaluelist_item_discount);

        // The position is written on every bind, because a recycled row may now show a different
        // item and its tag must match it.
        mEtDiscount.setTag(position);

        Packages.Item mGoods = mListDatas.get(position);
        if (mGoods != null) {
            mIvName.setText(mGoods.getGoods_name());
            // The price text is a currency sign, the formatted price, a unit suffix and then the
            // unit name.
            mTvPrice.setText("￥" + StringUtil.decimalValueOf(mGoods.getPrice()) + "元/" + mGoods.getUnit_name());
            // The stored discount is shown multiplied by ten; for example, 0.8 becomes 8 before
            // decimalValueOf formats it.
            mEtDiscount.setText(StringUtil.decimalValueOf(mGoods.getDiscount() * 10.0F));
        }

        return convertView;
    }


}
