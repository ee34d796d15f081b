/*
 * Lists a member's turntable prize records in a pull-to-refresh list and opens a QR code dialog
 * for a tapped prize. onCreateView returns the inflated PullToRefreshListView itself as the
 * fragment's view. initDats requests the full record list once, and each pull requests it again;
 * every successful reply replaces the list contents, with no paging. Tapping a row whose status is
 * 1 either shows a toast when the gift code is empty or opens a QR dialog built from the store id
 * and the gift code. setVips must be called before onCreateView, because the request and the QR
 * text read mVips.
 */
package com.solvemex.cardclientnew.ui.fragment.active;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.ActiveCommon;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.beans.staticbean.ActiveEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.fragment.adapter.TuruntableListAdapter;
import com.solvemex.cardclientnew.ui.fragment.dialog.QrcodeDialogFragment;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshBase;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the single-callback refresh listener, so every pull gesture leads to the same full reload.
 */
public class TurntableDetialsFragment extends BaseActiveFragment implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

	private PullToRefreshListView mRefreshListView;
	private ListView mListView;

	private TuruntableListAdapter mTuruntableListAdapter;
	/**
	 * Shared with the adapter; it is cleared and refilled on each successful reply.
	 */
	private ArrayList<ActiveCommon.Item> mListDatas = new ArrayList<ActiveCommon.Item>(); // 中奖纪录

	private Vips mVips;

	public void setVips(Vips vips) {
		mVips = vips;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRefreshListView = (PullToRefreshListView) inflater.inflate(R.layout.pulltorefresh_listview_layout, container, false);
		mListView = mRefreshListView.getRefreshableView();
		initDats();
		return mRefreshListView;
	}

	/**
	 * 初始化展示明细
	 */
	private void initDats() {
		// 获取转盘明细 请求
		requsetActiveDetials();
		mRefreshListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 请求下载转盘记录
	 */
	private void requsetActiveDetials() {
		Http.getInstance(mContext).getData(RequestBuilder.getInstance().getMemberTurnTableRecord(mVips.getId()), new RequestListener.OnResponseListener<String>() {

					@Override
					public void responseSuccess(String response) {
						// Ends the refresh indicator before parsing, so it also stops when parsing
						// fails.
						mRefreshListView.onRefreshComplete();
						try {
							DataEntity<ActiveEntity<List<ActiveCommon.Item>>> mDataEntity = (DataEntity<ActiveEntity<List<ActiveCommon.Item>>>) new Gson().fromJson(response, new TypeToken<DataEntity<ActiveEntity<List<ActiveCommon.Item>>>>() {
							}.getType());
							if (mDataEntity != null && (mDataEntity.getErrorCode() == 0) && mDataEntity.getData() != null) {
								// Clearing first makes a refresh replace the rows instead of
								// duplicating them. It happens only when the error code is 0, so a
								// failed refresh keeps the old rows.
								mListDatas.clear();
								// 添加新的数据源
								if (!CollectionUtil.isEmpty(mDataEntity.getData().getItems()))
									mListDatas.addAll(mDataEntity.getData().getItems());
								// 展示数据
								initAdapter();
							}
						} catch (Exception e) {
							Toast.makeText(mContext, mContext.getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void responseError(String response) {
						mRefreshListView.onRefreshComplete();
						Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void initAdapter() {
		if (mTuruntableListAdapter == null) {
			mTuruntableListAdapter = new TuruntableListAdapter(mContext, mListDatas);
			mListView.setAdapter(mTuruntableListAdapter);
		} else {
			mTuruntableListAdapter.setDatas(mListDatas);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reloads the whole record list on every pull.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		requsetActiveDetials();
	}

	/**
	 * 展示 二维码
	 * 
	 * @param position
	 */
	private void setShowQrCode(int position) {
		// With no gift code there is nothing to encode, so the user is told to collect the prize
		// from the merchant instead.
		if (StringUtil.isEmpty(mListDatas.get(position).getGift_code())) {
			Toast.makeText(mContext, "请到商家领取", Toast.LENGTH_SHORT).show();
		} else {
			// The QR text is the fixed prefix bd.lottery@, then the store id, a comma and the gift
			// code; store id 12 and code ABC give bd.lottery@12,ABC.
			String qrcode_str = "bd." + "lottery" + "@" + mVips.getStore_id() + "," + mListDatas.get(position).getGift_code();
			QrcodeDialogFragment mQrcodeDialogFragment = QrcodeDialogFragment.newInstance(mContext, qrcode_str, mListDatas.get(position).getGift_name(), mListDatas.get(position).getGift_code());
			mQrcodeDialogFragment.show(getFragmentManager(), "mQrcodeDialogFragment");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Click positions are treated as one ahead of mListDatas indices: a tap at position 1
		// reads item 0. Rows with any status other than 1 ignore taps.
		if (mListDatas.get(position - 1).getStatus() == 1) { // 展示二维码
			setShowQrCode(position - 1);
		}
	}

}
