/*
 * Shows a card member's trade photos in a paged pull-to-refresh list, with a detail screen for a
 * tapped photo. Pull-up increments currentPage and then loads that page, while pull-down and
 * resume load page 1. requestTradcameraDatas sends the card id, store id, page and type. On
 * success it sets currentPage and pageCount from the response, clears mListDatas on page 1,
 * appends the photos and refreshes the adapter; on failure it can undo the increment. mCard must
 * be set before the fragment resumes.
 */
package com.solvemex.cardclientnew.ui.fragment.updata;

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
import com.solvemex.cardclientnew.BaseApplication;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Card;
import com.solvemex.cardclientnew.beans.TradePhoto;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.beans.staticbean.TradPhotosEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.TradCameraDetialsActivity;
import com.solvemex.cardclientnew.ui.fragment.adapter.TradCameraListAdapter;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshBase;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/***
 * 
 * describe 交易照片列表
 */

public class TradCameraDownFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	/** 下拉刷新view **/
	private PullToRefreshListView mPullToRefreshView;
	private ListView mListView;
	/** 展示数据 **/
	private ArrayList<TradePhoto> mListDatas = new ArrayList<TradePhoto>();
	/** 适配器 **/
	private TradCameraListAdapter mTradCameraListAdapter;
	/** 总页数  **/
	private int pageCount; 
	/** 当前页 **/
	private int currentPage;
	/** 请求类型 **/
	private int type;
	/**会员Card配置**/
	private Card mCard;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tradcamera, container, false);
		mPullToRefreshView = (PullToRefreshListView)view.findViewById(R.id.fragment_pulltorefresh_listview);
		mListView = mPullToRefreshView.getRefreshableView();
		mPullToRefreshView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		// Starting at 1 of 1 makes any pull-up before the first response end at the no-more-pages
		// toast.
		pageCount=1; //总页数
		currentPage=1; //当前页
		return view;
	}
	/**
	 * 获取交易照片数据
	 */
	private void requestTradcameraDatas(final int pageNum){
		Http.getInstance(mContext).getData(RequestBuilder.getInstance().getTradCameraDatas(mCard.getId(), mCard.getStore_id(), pageNum, type), new RequestListener.OnResponseListener<String>() {
			@Override
			public void responseSuccess(String response) {
				mPullToRefreshView.onRefreshComplete();
				try {
					DataEntity<TradPhotosEntity<ArrayList<TradePhoto>>> mDataEntity = new Gson().fromJson(response,
							new TypeToken<DataEntity<TradPhotosEntity<ArrayList<TradePhoto>>>>(){}.getType());
					// An error code, missing data or a parse exception all leave the list and
					// counters untouched; exceptions are only printed as a stack trace.
					if (mDataEntity != null && mDataEntity.getErrorCode() == 0 && mDataEntity.getData()!=null) {
						// currentPage ends up as the server's index, not the page that was asked
						// for, and pageCount bounds the next pull-up.
						currentPage = mDataEntity.getData().getCurrentIndex();
						pageCount = mDataEntity.getData().getPageCount();

						// A page-1 response replaces the photos, and any other page is appended;
						// an empty page 1 therefore empties the list.
						if (currentPage == 1) {
							mListDatas.clear();
						}
						if (!CollectionUtil.isEmpty(mDataEntity.getData().getTradePhotos())) {
							mListDatas.addAll(mDataEntity.getData().getTradePhotos());
						}
						initAdapter();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			@Override
			public void responseError(String response) {
				mPullToRefreshView.onRefreshComplete();
				// Undoes the pull-up increment only if nothing has changed currentPage since: a
				// failed page 3 takes it from 3 back to 2, but if a pull-down has meanwhile set it
				// to 1, it stays 1.
				if (pageNum > 1 && currentPage == pageNum) {
					currentPage--;
				}
				Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 初始化TradCameraListAdapter
	 */
	private void initAdapter() {
		// The first good response creates the adapter with the option from getDefaultOption and
		// attaches it; later ones only pass mListDatas again.
		if (mTradCameraListAdapter==null) {
			mTradCameraListAdapter = new TradCameraListAdapter(mContext,mListDatas, BaseApplication.getInstance().getDefaultOption());
			mListView.setAdapter(mTradCameraListAdapter);
		}else{
			mTradCameraListAdapter.setDatas(mListDatas);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1, which replaces the rows already shown.
		currentPage = 1;
		requestTradcameraDatas(currentPage);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		requestTradcameraDatas(currentPage);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (currentPage >= pageCount) {
			Toast.makeText(mContext,mContext.getResources().getString(R.string.error_down),Toast.LENGTH_SHORT).show();
			// Since no request is sent, the delayed runnable is what closes the indicator, one
			// second later.
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshView.onRefreshComplete();
				}
			}, 1000);
		} else {
			// Moved before the request so that pageNum and currentPage match, which is what the
			// rollback in responseError checks.
			currentPage++;
			requestTradcameraDatas(currentPage);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Bundle bundle = new Bundle();
		// Position 1 is the first photo, as positions run one ahead of mListDatas indexes.
		bundle.putParcelable("tradphoto", mListDatas.get(arg2-1));
		Intent intent = new Intent();
		intent.setClass(mContext, TradCameraDetialsActivity.class);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public Card getmCard() {
		return mCard;
	}
	public void setmCard(Card mCard) {
		this.mCard = mCard;
	}

}
