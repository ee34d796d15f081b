/*
 * Lets the user tick package entries in a list and returns the whole list on confirm. A row tap
 * flips that BaseMember's selected flag and rebinds the adapter. Confirm hands the list to
 * CallBackPackageSelectedListener and closes; cancel just closes. A MyDismissListener built with
 * the activity is attached for every dismissal.
 */
package com.solvemex.cardclientnew.view.popuwindows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.BaseMember;
import com.solvemex.cardclientnew.ui.adapter.CheckOutPackageAdapter;
import com.solvemex.cardclientnew.view.popuwindows.inteface.MyDismissListener;

import java.util.ArrayList;
import java.util.List;

public class PackageSelectedPopWindow extends PopupWindow implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView mListView;
	private TextView mTvCancel;
	private TextView mTvConfirm;

	private CheckOutPackageAdapter mPackageAdapter;

	/**
	 * setDatas replaces this with the caller's list. Taps change the flags on the objects in that
	 * list, so the caller's items keep the choices even after cancel.
	 */
	private List<BaseMember> mListDatas = new ArrayList<BaseMember>();

	private CallBackPackageSelectedListener mListener;

	public interface CallBackPackageSelectedListener {
		void onPackageItemsSelected(List<BaseMember> datas);
	}

	private Activity context;
	private View view;

	public PackageSelectedPopWindow(Activity context,
			CallBackPackageSelectedListener listener) {
		super(context);

		this.mListener = listener;
		this.context = context;
		view = LayoutInflater.from(context).inflate(
				R.layout.view_popupwindow_packageselected, null);
		initView(view);
		initData();
		initStyle();
	}

	private void initStyle() {
		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.popup_window_anim);
		setBackgroundDrawable(new BitmapDrawable());
		setOnDismissListener(new MyDismissListener(context));
	}

	public void setPopAnimationStyle(int id) {
		setAnimationStyle(id);
	}

	public void setPopWidth(int width) {
		setWidth(width);
	}

	public void setPopHeight(int height) {
		setHeight(height);
	}

	/**
	 * Call this before rows are tapped; until then the adapter shows the empty list from the field
	 * initializer.
	 */
	public void setDatas(List<BaseMember> datas) {
		mListDatas = datas;
		if (mPackageAdapter != null) {
			mPackageAdapter.setDatas(mListDatas);
		}
	}

	private void initView(View view) {
		mListView = (ListView) view
				.findViewById(R.id.view_popupwindow_packageselected_listview);
		mTvCancel = (TextView) view
				.findViewById(R.id.view_popupwindow_packageselected_cancel);
		mTvConfirm = (TextView) view
				.findViewById(R.id.view_popupwindow_packageselected_confirm);
		mTvCancel.setOnClickListener(this);
		mTvConfirm.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	private void initData() {
		if (mPackageAdapter == null) {
			mPackageAdapter = new CheckOutPackageAdapter(context, mListDatas);
			mListView.setAdapter(mPackageAdapter);
		} else {
			mPackageAdapter.setDatas(mListDatas);
		}
	}

	@Override
	public void setContentView(View contentView) {
		super.setContentView(contentView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_popupwindow_packageselected_cancel:
			dismiss();
			break;
		case R.id.view_popupwindow_packageselected_confirm:
			if (mListener != null) {
				// The whole list is passed, ticked and unticked entries alike, so the receiver has
				// to pick entries by getSelected.
				mListener.onPackageItemsSelected(mListDatas);
			}
			dismiss();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any value other than 0 counts as selected and is cleared to 0. initData then passes the
		// same list to the existing adapter so the rows redraw with the new flag.
		int selectEd = mListDatas.get(position).getSelected();
		if (selectEd == 0) {
			mListDatas.get(position).setSelected(1);
		} else {
			mListDatas.get(position).setSelected(0);
		}
		initData();
	}
}
