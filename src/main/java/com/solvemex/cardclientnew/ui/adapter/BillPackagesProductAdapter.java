/*
 * Binds the goods lines of a bill package, a list of Packages.Item, to rows with a name, a price
 * and a count. A null or empty list gives no rows. getView picks which of price and count to show
 * from the item's type code string. It formats the price with StringUtil.decimalValueOf and the
 * shared money string, and the quantity with the unit string.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Packages;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;

import java.util.List;

/**
 * @描述 交易详情 -- 套餐列表适配器
 */
public class BillPackagesProductAdapter extends BaseAdapter{

	private Context context;
	/**
	 * This list may be null, because every accessor checks it with CollectionUtil.isEmpty first.
	 */
	private List<Packages.Item> mItems;
	
	public BillPackagesProductAdapter(Context context, List<Packages.Item> mItems) {
		this.context = context;
		this.mItems = mItems;
	}
	
	public void setData(List<Packages.Item> mItems) {
		this.mItems = mItems;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return CollectionUtil.isEmpty(mItems) ?  0 : mItems.size();
	}

	@Override
	public Packages.Item getItem(int position) {
		return CollectionUtil.isEmpty(mItems) ? null : mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Which fields are filled depends on the item type. Any type not listed below shows no price
	 * and no count.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		
		if(convertView == null){
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_billproductdetials_item, null);
			
			mViewHolder.mTvName = (TextView) convertView.findViewById(R.id.listview_billproductdetials_item_name);
			mViewHolder.mTvPrice = (TextView) convertView.findViewById(R.id.listview_billproductdetials_item_price);
			mViewHolder.mTvCount = (TextView) convertView.findViewById(R.id.listview_billproductdetials_item_count);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		Packages.Item item = getItem(position);
		// The name is set for every type, including unknown ones, before the type is checked.
		if(item != null){
			mViewHolder.mTvName.setText(item.getGoods_name());
			// Types 001 and 002 show both price and count. For example, qty 3 is filled into the
			// text_unit_ge format, and the price goes through decimalValueOf into text_unit_money.
			if("001".equals(item.getType())){
				mViewHolder.mTvPrice.setText(String.format(context.getResources().getString(R.string.text_unit_money), StringUtil.decimalValueOf(item.getPrice())));
				// Visibility is set in each branch because a recycled row may come from a type
				// that hid the count.
				mViewHolder.mTvCount.setVisibility(TextView.VISIBLE);
				mViewHolder.mTvCount.setText(String.format(context.getResources().getString(R.string.text_unit_ge), item.getQty()));
			}else if("002".equals(item.getType())){
				mViewHolder.mTvPrice.setText(String.format(context.getResources().getString(R.string.text_unit_money), StringUtil.decimalValueOf(item.getPrice())));
				mViewHolder.mTvCount.setVisibility(TextView.VISIBLE);
				mViewHolder.mTvCount.setText(String.format(context.getResources().getString(R.string.text_unit_ge), item.getQty()));
			}else if("003".equals(item.getType())){
				mViewHolder.mTvPrice.setText(String.format(context.getResources().getString(R.string.text_unit_money), StringUtil.decimalValueOf(item.getPrice())));
				mViewHolder.mTvCount.setVisibility(TextView.GONE);
			}else if("007".equals(item.getType())){
				mViewHolder.mTvPrice.setText(String.format(context.getResources().getString(R.string.text_unit_money), StringUtil.decimalValueOf(item.getPrice())));
				mViewHolder.mTvCount.setVisibility(TextView.GONE);
				mViewHolder.mTvCount.setText(String.format(context.getResources().getString(R.string.text_unit_ge), item.getQty()));
			}else{
				// Clearing both texts, not only hiding the count, stops a recycled row from
				// showing the previous item's price.
				mViewHolder.mTvPrice.setText("");
				mViewHolder.mTvCount.setText("");
				mViewHolder.mTvCount.setVisibility(TextView.GONE);
			}
		}
		
		return convertView;
	}
	
	class ViewHolder {
		TextView mTvName;
		TextView mTvPrice;
		TextView mTvCount;
	}
}
