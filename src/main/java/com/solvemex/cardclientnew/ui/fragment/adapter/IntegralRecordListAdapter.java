/*
 * Lists points history from BaseItem entries as listview_integralrecord_item rows, each with its
 * memo, add time and points amount. setDatas swaps the list and redraws. getDatas hands back the
 * list currently held, so callers read the same list the rows are drawn from.
 */
package com.solvemex.cardclientnew.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.BaseItem;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.TimeUtil;

import java.util.List;

public class IntegralRecordListAdapter extends BaseAdapter {

	private Context context;
	private List<BaseItem> mDatas;

	public IntegralRecordListAdapter(Context context, List<BaseItem> mListDatas) {
		this.context = context;
		this.mDatas = mListDatas;
	}

	public void setDatas(List<BaseItem> mListDatas) {
		this.mDatas = mListDatas;
		notifyDataSetChanged();
	}

	public List<BaseItem> getDatas() {
		return mDatas;
	}

	@Override
	public int getCount() {
		// There is no null check here, so the list must be set, possibly empty, before rows are
		// requested.
		return mDatas.size();
	}

	@Override
	public BaseItem getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A new row is inflated and its three text views are found once. The holder rides on the
		// tag so that recycled rows skip the lookups.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_integralrecord_item, null);
			mViewHolder.mTvMemo = (TextView) convertView
					.findViewById(R.id.listview_integralrecord_item_memo);
			mViewHolder.mTvTime = (TextView) convertView
					.findViewById(R.id.listview_integralrecord_item_time);
			mViewHolder.mTvIntegral = (TextView) convertView
					.findViewById(R.id.listview_integralrecord_item_integral);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		BaseItem mBaseItem = getItem(position);
		if (mBaseItem != null) {
			mViewHolder.mTvMemo.setText(mBaseItem.getMemo());
			// The time is shown to the minute with the pattern yyyy-MM-dd HH:mm.
			String time = TimeUtil.intToFromatTime(mBaseItem.getAdd_time(),
					"yyyy-MM-dd HH:mm");
			mViewHolder.mTvTime.setText(time);
			// Type "001" gets a plus sign in front of the amount, and every other type shows the
			// amount exactly as decimalNo returns it. The integral value goes through
			// Double.valueOf first, so it must be numeric.
			if ("001".equals(mBaseItem.getType())) {
				mViewHolder.mTvIntegral.setText("+"
						+ StringUtil
								.decimalNo(Double.valueOf(mBaseItem.getIntegral())));
			} else {
				mViewHolder.mTvIntegral.setText(StringUtil
						.decimalNo(Double.valueOf(mBaseItem.getIntegral())));
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView mTvMemo, mTvTime, mTvIntegral;
	}

}
