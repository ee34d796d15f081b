/*
 * Backs a sticky-header product list in MemberALLGoodActivity. Each row shows a thumbnail, the
 * goods name and a formatted price with unit, and rows are grouped under headers by class id, with
 * the class name as header text. The caller supplies the image options. Section indexing works
 * from a list of group start positions that the caller passes to setSection. getPositionForSection
 * clamps out-of-range sections into that list, and getSectionForPosition scans it to find the
 * group a row belongs to.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.BaseListItem;
import com.solvemex.cardclientnew.beans.GoodGets;
import com.solvemex.cardclientnew.ui.MemberALLGoodActivity;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.view.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class CheckOutProductSelectedAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
	private MemberALLGoodActivity context;
	private ArrayList<GoodGets> mDatas;
	List<BaseListItem> mTypeDatas;
	private DisplayImageOptions options;
	/**
	 * Start position of each header group, read as ascending. For example, [0, 3, 7] means group 0
	 * covers rows 0 to 2, group 1 rows 3 to 6 and group 2 rows from 7 on.
	 */
	ArrayList<Integer> sectionIndices;
	
	public CheckOutProductSelectedAdapter(MemberALLGoodActivity context, DisplayImageOptions options, ArrayList<GoodGets> mListDatas) {
		super();
		this.context = context;
		this.options = options;
		this.mDatas = mListDatas;
	}
	
	/**
	 * Stores the list without notifying, so it takes effect on the next index lookup or redraw.
	 */
	public void setSection(ArrayList<Integer> sectionIndices){
		this.sectionIndices = sectionIndices;
	}
	
	public void setHeaderDatas(List<BaseListItem> mTypeDatas){
		this.mTypeDatas = mTypeDatas;
	}
	
	public void setDatas(ArrayList<GoodGets> mListDatas){
		this.mDatas = mListDatas;
		notifyDataSetChanged();
	}
	public ArrayList<GoodGets> getDatas(){
		return this.mDatas;
	}
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public GoodGets getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_productselectedlist_item, null);
			mViewHolder.mIvImg = (ImageView) convertView.findViewById(R.id.listview_productlist_item_img);
			mViewHolder.mTvName = (TextView) convertView.findViewById(R.id.listview_productlist_item_name);
			mViewHolder.mTvPayTime = (TextView) convertView.findViewById(R.id.listview_productlist_item_paytime);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		GoodGets mGoods = getItem(position);
		if (mGoods != null) {
			mViewHolder.mIvImg.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(mGoods.getThumb(), mViewHolder.mIvImg, options, null);
		}
		mViewHolder.mTvName.setText(mGoods.getGoods_name());
		// The format string gets two arguments: the price formatted by StringUtil.decimalValueOf
		// and the unit name.
		mViewHolder.mTvPayTime.setText(String.format(context.getResources().getString(R.string.text_unit_money_yuan), StringUtil.decimalValueOf(mGoods.getGoods_price()), mGoods.getUnit_name()));
		return convertView;
	}

	class ViewHolder{
		ImageView mIvImg;
		TextView mTvName;
		TextView mTvPayTime;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			// Inflated against the parent without attaching, so the parent's layout parameters
			// apply to the header.
			convertView = LayoutInflater.from(context).inflate(R.layout.view_stickylist_header, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.view_stickylist_header_name);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		holder.text.setText(mDatas.get(position).getClass_name());
		return convertView;
	}
	
	@Override
	public long getHeaderId(int position) {
		// items are grouped under headers by their class id
		return mDatas.get(position).getClass_id();
	}
	class HeaderViewHolder {
		TextView text;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		if(CollectionUtil.isEmpty(sectionIndices)){
			return 0;
		}else{
			// Out-of-range sections are clamped. With [0, 3, 7], section 5 becomes 2 and returns
			// 7, and section -1 becomes 0 and returns 0.
			if(sectionIndex >= sectionIndices.size()){
				sectionIndex = sectionIndices.size() - 1;
			}else if(sectionIndex < 0){
				sectionIndex = 0;
			}
		}
		return sectionIndices.get(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns one less than the index of the first start that lies past the position. With [0,
		// 3, 7], position 4 stops at index 2 and returns 1. Position 9 passes every start and
		// returns the last section, 2.
		for (int i = 0; i < sectionIndices.size(); i++) {
			if (position < sectionIndices.get(i)) {
				return i - 1;
			}
		}
		return sectionIndices.size() - 1;
	}

	@Override
	public Object[] getSections() {
		// The section objects are the boxed start positions themselves.
		return sectionIndices.toArray();
	}
	
}
