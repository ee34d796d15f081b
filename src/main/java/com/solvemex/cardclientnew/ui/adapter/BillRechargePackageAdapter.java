/*
 * Binds the recharge package lines of a bill, a list of Recharges.Item, to rows with a kind label,
 * package name, price, count and an optional bonus line. A null or empty list gives no rows. The
 * kind label is chosen from the type code. Only type 002 can make the bonus line visible, and the
 * name, price and count are filled the same way for every type.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Recharges;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;

import java.util.List;

/**
 * @描述 交易详情 -- 充值套餐适配器
 */
public class BillRechargePackageAdapter extends BaseAdapter{

	private Context context;
	/**
	 * This list may be null, because each accessor checks it with CollectionUtil.isEmpty.
	 */
	private List<Recharges.Item> mItems;
	
	public BillRechargePackageAdapter(Context context, List<Recharges.Item> mItems) {
		this.context = context;
		this.mItems = mItems;
	}
	
	public void setData(List<Recharges.Item> mItems) {
		this.mItems = mItems;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return CollectionUtil.isEmpty(mItems) ?  0 : mItems.size();
	}

	@Override
	public Recharges.Item getItem(int position) {
		return CollectionUtil.isEmpty(mItems) ? null : mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		
		if(convertView == null){
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_billrechargepackage_item, null);
			mViewHolder.mTvDesc = (TextView) convertView.findViewById(R.id.listview_billrechargepackage_item_desc);
			mViewHolder.mTvName = (TextView) convertView.findViewById(R.id.listview_billrechargepackage_item_name);
			mViewHolder.mTvPrice = (TextView) convertView.findViewById(R.id.listview_billrechargepackage_item_price);
			mViewHolder.mTvCount = (TextView) convertView.findViewById(R.id.listview_billrechargepackage_item_count);
			mViewHolder.mTvSend = (TextView) convertView.findViewById(R.id.listview_billrechargepackage_item_send);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		Recharges.Item item = getItem(position);
		if(item != null){
			// The bonus line is hidden first, so a recycled row that showed one loses it unless
			// this item is type 002 with a non-zero extra amount.
			mViewHolder.mTvSend.setVisibility(TextView.GONE); //加送金额 默认不展示
			if("001".equals(item.getType())){
				//礼金
				mViewHolder.mTvDesc.setText(context.getResources().getString(R.string.text_buygift));
			}else if("002".equals(item.getType())){
				//储值
				mViewHolder.mTvDesc.setText(context.getResources().getString(R.string.text_store));
				// A zero extra amount counts as no bonus. Otherwise the text is the prefix with
				// the amount passed through StringUtil.decimalValueOf, then a comma and the extra
				// reason.
				if(item.getExtra_money() != 0){ //加送金额不为空，则展示
					mViewHolder.mTvSend.setVisibility(TextView.VISIBLE);
					String send = "加送￥" + StringUtil.decimalValueOf(item.getExtra_money()) + "," + item.getExtra_reson();
					mViewHolder.mTvSend.setText(send);
				}
			}else if("003".equals(item.getType())){
				//计次
				mViewHolder.mTvDesc.setText(context.getResources().getString(R.string.text_timing));
			}else{
				//无套餐
				mViewHolder.mTvDesc.setText(context.getResources().getString(R.string.text_no_packages));
			}
			// These three fields are filled for every type, including the no-package fallback.
			mViewHolder.mTvName.setText(item.getPackage_name());
			mViewHolder.mTvPrice.setText(String.format(context.getResources().getString(R.string.text_unit_money), StringUtil.decimalValueOf(item.getPrice())));
			mViewHolder.mTvCount.setText(String.format(context.getResources().getString(R.string.text_unit_ge), item.getQty()));
		
		}
		
		return convertView;
	}
	
	class ViewHolder{
		TextView mTvDesc;
		TextView mTvName;
		TextView mTvPrice;
		TextView mTvCount;
		TextView mTvSend;
	}
}
