/*
 * Lists staff members, each row showing an avatar, a name, a role name and a switch that reflects
 * whether the entry's selected value is 1. When a switch is toggled, the row position and new
 * state go back to the owning TrusteeActivity through updateTrusteeSetting; the adapter itself
 * never changes the Staff entry. Rows are recycled through a ViewHolder in the view tag, and
 * setDatas replaces the list and triggers a redraw.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Staff;
import com.solvemex.cardclientnew.ui.TrusteeActivity;
import com.solvemex.cardclientnew.view.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class TrusteeAdapter extends BaseAdapter {
	private TrusteeActivity context;
	private DisplayImageOptions options;
	private List<Staff> mDatas;
	class ViewHolder{
		ImageView mTvImg;
		TextView mTvName;
		TextView mTvDesc;
		SwitchButton mSbSelected;
	}
	public TrusteeAdapter(TrusteeActivity context, DisplayImageOptions options,ArrayList<Staff> mAdapterDats) {
		super();
		this.options = options;
		this.context = context;
		this.mDatas = mAdapterDats;
	}
	public void setDatas(List<Staff> mListDatas){
		this.mDatas=mListDatas;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Staff getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position,  View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if(convertView==null){
			mViewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.listview_trusteelist_item, null);
			mViewHolder.mTvImg=(ImageView) convertView.findViewById(R.id.listview_trusteelist_item_img);
			mViewHolder.mTvName=(TextView) convertView.findViewById(R.id.listview_trusteelist_item_name);
			mViewHolder.mTvDesc=(TextView) convertView.findViewById(R.id.listview_trusteelist_item_desc);
			mViewHolder.mSbSelected=(SwitchButton) convertView.findViewById(R.id.listview_trusteelist_item_switchbutton);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder=(ViewHolder) convertView.getTag();
		}
		Staff mStaff=getItem(position);
		if(mStaff!=null){
			ImageLoader.getInstance().displayImage(mStaff.getThumb(), mViewHolder.mTvImg,options);
			mViewHolder.mTvName.setText(mStaff.getStaff_name());
			mViewHolder.mTvDesc.setText(mStaff.getRole_name());
			// Clears the previous listener before setChecked. A recycled row still carries the
			// listener for the position it showed earlier, so setting the state from data would
			// otherwise report a change for that old position.
			mViewHolder.mSbSelected.setOnCheckedChangeListener(null);
			// Only a selected value of exactly 1 turns the switch on; any other value shows it
			// off.
			mViewHolder.mSbSelected.setChecked(mStaff.getSelected()==1);
			mViewHolder.mSbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// position is captured as final at bind time, so each listener reports the row
					// it was created for; the activity has to map that position onto its own data.
					context.updateTrusteeSetting(position, isChecked);
				}
			});
		}
		return convertView;
	}
}
