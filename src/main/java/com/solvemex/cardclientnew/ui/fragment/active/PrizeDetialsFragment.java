/*
 * Shows a member's turntable draw records in a pull-to-refresh list. Tapping a record with status
 * 1 either opens a QR code dialog for its gift or asks the user to collect it. setVips must be
 * called before the view is created, because the first request reads mVips' id in onCreateView and
 * the QR text uses its store id. Every load, whether initial or from a pull, fetches the records,
 * refills mListDatas in place and hands that list to a single TuruntableListAdapter.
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
 * @describe 用户抽奖历史列表
 */
public class PrizeDetialsFragment extends BaseActiveFragment implements PullToRefreshBase.OnRefreshListener<ListView>,AdapterView.OnItemClickListener{
	private ArrayList<ActiveCommon.Item> mListDatas=new ArrayList<ActiveCommon.Item>();
	private Vips mVips;
	private PullToRefreshListView mRefreshListView;
	private ListView mListView;
	private TuruntableListAdapter mTuruntableListAdapter;
	public void setVips(Vips mVips){
		this.mVips=mVips;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The inflated root is the PullToRefreshListView itself; the inner ListView is taken from
		// it for the adapter and click handling.
		mRefreshListView=(PullToRefreshListView) inflater.inflate(R.layout.pulltorefresh_listview_layout, container,false);
		mListView=mRefreshListView.getRefreshableView();
		initDats();
		return mRefreshListView;
	}
	private void initDats() {
		requsetActiveDetials();
		mRefreshListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
	}

	/**
	 *@describe 获取会员抽奖记录
	 */
	private void requsetActiveDetials() {
		Http
				.getInstance(mContext)
				.getData(
						RequestBuilder
								.getInstance()
								.getMemberTurnTableRecord(mVips.getId()),
						new RequestListener.OnResponseListener<String>() {

							@Override
							public void responseSuccess(String response) {
								// The refresh indicator is stopped before parsing, and again on
								// the error path, so the pull ends whatever the outcome.
								mRefreshListView.onRefreshComplete();
								try {
									Gson mGson=new Gson();
									DataEntity<ActiveEntity<List<ActiveCommon.Item>>> mDataEntity=mGson.fromJson(response, new TypeToken<DataEntity<ActiveEntity<List<ActiveCommon.Item>>>>() {}.getType());
									// A non-zero error code or a missing data part leaves the list
									// as it was and shows no message.
									if(mDataEntity!=null&&mDataEntity.getErrorCode()==0&&mDataEntity.getData()!=null){
										// Clearing before addAll makes each load replace the list
										// rather than append to it. A null or empty item list
										// leaves it empty.
										mListDatas.clear();
										if(!CollectionUtil.isEmpty((mDataEntity.getData().getItems()))){
											mListDatas.addAll(mDataEntity.getData().getItems());
										}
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
		if(mTuruntableListAdapter==null){
			// The adapter is built once over mListDatas. Later loads refill that same list object
			// before setDatas is called again.
			mTuruntableListAdapter=new TuruntableListAdapter(mContext, mListDatas);
			mListView.setAdapter(mTuruntableListAdapter);
		}else{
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
	
	private void setShowQrCode(int position) {
		// With an empty gift code there is nothing to encode, so the user is told to collect the
		// prize from the merchant.
		if(StringUtil.isEmpty(mListDatas.get(position).getGift_code())){
			Toast.makeText(mContext, "请到商家领取", Toast.LENGTH_SHORT).show();
		}else{
			// The QR text is bd.lottery, an @, the member's store id, a comma and the gift code.
			// For example, store id 12 and code AB34 give bd.lottery@12,AB34.
			String qrcode_str = "bd.lottery" + "@" + mVips.getStore_id() + "," + mListDatas.get(position).getGift_code();
			QrcodeDialogFragment mQrcodeDialogFragment=QrcodeDialogFragment.newInstance(mContext,qrcode_str,mListDatas.get(position).getGift_name(),mListDatas.get(position).getGift_code());
			mQrcodeDialogFragment.show(getFragmentManager(), "mQrcodeDialogFragment");
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		requsetActiveDetials();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Click positions run one ahead of mListDatas, so position 1 reads index 0. Only records
		// with status 1 respond to a tap.
		if(mListDatas.get(position-1).getStatus()==1){
			setShowQrCode(position-1);
		}
	}
}
