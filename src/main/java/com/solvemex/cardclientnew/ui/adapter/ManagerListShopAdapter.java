/*
 * Lists shop branches, each row showing the name, a formatted phone line, the address and, when a
 * current location is stored, the distance to the shop. Taps go to the hosting context, which is
 * cast to BranchActivity. The phone icon opens a phone picker for the shop number, or shows a
 * short toast when the shop has none. The address passes the row position to showPhoneLocation.
 * The adapter must therefore be created with a BranchActivity as its context.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.StoreInfo;
import com.solvemex.cardclientnew.ui.BranchActivity;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.MapDistance;
import com.solvemex.cardclientnew.util.StringUtil;

import java.util.List;

/**
 * 店铺列表
 */
public class ManagerListShopAdapter extends BaseAdapter {
	private Context context;
	private List<StoreInfo> mDatas;

	public ManagerListShopAdapter(Context context, List<StoreInfo> mListDatas) {
		super();
		this.context = context;
		this.mDatas = mListDatas;
	}

	public void setDatas(List<StoreInfo> mListDatas) {
		this.mDatas = mListDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must not be null here, because getView's null check only applies later.
		return mDatas.size();
	}

	@Override
	public StoreInfo getItem(int position) {
		return mDatas.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_managerlist_itembranch, null);

			mViewHolder.mTvName = (TextView) convertView.findViewById(R.id.listview_managerlist_item_namebranch);
			mViewHolder.mTvPhone = (TextView) convertView.findViewById(R.id.listview_managerlist_item_phonebranch);
			mViewHolder.mTvDesc = (TextView) convertView.findViewById(R.id.listview_managerlist_item_address);
			mViewHolder.mImageTelephone = (ImageView) convertView.findViewById(R.id.listview_managerlist_item_telephone);
			mViewHolder.mTvDistance = (TextView) convertView.findViewById(R.id.text_shopbranch_calculation_distance);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		if (mDatas != null) {
			// Fields are read straight from the list by position rather than through getItem.
			mViewHolder.mTvName.setText(mDatas.get(position).getShop_name().toString());
			mViewHolder.mTvPhone.setText(String.format(context.getResources().getString(R.string.activity_name_shop), mDatas.get(position).getShop_tel()));
			mViewHolder.mTvDesc.setText(mDatas.get(position).getShop_address());
			
			// Distance is set only when a latitude is stored. Both stored coordinates are parsed
			// with Double.valueOf, so a non-numeric value throws NumberFormatException.
			if (!StringUtil.isEmpty(AppVarManager.getInstance().getCurrentlatitude())) {
				mViewHolder.mTvDistance.setText(MapDistance.getInstance().getLongDistance(Double.valueOf(AppVarManager.getInstance().getCurrentlatitude()), Double.valueOf(AppVarManager.getInstance().getCurrentlongitude()), mDatas.get(position).getLocation_lat(), mDatas.get(position).getLocation_lng()));
			}
		}

		// A new listener is attached on each bind, replacing the one from the view's previous
		// position, so the captured position is the row now shown.
		mViewHolder.mImageTelephone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is checked when tapped, not when bound, so it reflects the list at
				// click time.
				if (StringUtil.isEmpty(mDatas.get(position).getShop_tel())) {
					Toast.makeText(context, context.getResources().getString(R.string.empty_call), Toast.LENGTH_SHORT).show();
				} else {
					((BranchActivity) context).showPhonePopSelected(mDatas.get(position).getShop_tel());
				}

			}
		});

		// Only the row position is passed to showPhoneLocation, not the StoreInfo itself.
		mViewHolder.mTvDesc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((BranchActivity) context).showPhoneLocation(position);
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views, found at inflation, so a recycled row is rebound without new
	 * lookups.
	 */
	class ViewHolder {

		TextView mIvImg;
		TextView mTvName;
		TextView mTvPhone;
		TextView mTvDesc;
		TextView mTvDistance;
		ImageView mImageTelephone;

	}

}
