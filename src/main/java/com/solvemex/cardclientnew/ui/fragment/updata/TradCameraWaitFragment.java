/*
 * Lists the trade photos of one member card in pages, with pull-down to reload and pull-up to load
 * more, and opens a photo's details on tap. requestTradcameraDatas sends the card's id and store
 * id with the page and type. Its callback stores the server's page index and count, empties
 * mListDatas on page 1, appends the returned rows and refreshes the adapter. onResume and
 * pull-down request page 1, while pull-up requests currentPage + 1 until the count is reached.
 * setmCard and setType must be called before the fragment resumes, since every request reads them.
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

/**
 * 排队的会员拍照
 */
public class TradCameraWaitFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener{

	/**下拉刷新*/
	private PullToRefreshListView mPullToRefreshView;
	
	/**listview*/
	private ListView mListView;
	
	/**当前的类型*/
	private int type;
	
	/**当前页码*/
	private int currentPage;
	/**总页码*/
	private int pageCount;
	
	/**当前数据*/
	private ArrayList<TradePhoto> mListDatas = new ArrayList<TradePhoto>();
	
	/**数据适配器*/
	private TradCameraListAdapter mTradCameraListAdapter;
	
	/**会员卡片*/
	private Card mCard;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.fragment_tradcamera, container, false);
		//初始化控件
		mPullToRefreshView = (PullToRefreshListView)mRootView.findViewById(R.id.fragment_pulltorefresh_listview);
		mListView = mPullToRefreshView.getRefreshableView();
		mPullToRefreshView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		
		//初始化变量
		pageCount = 1;
		// Starting at 1 for both means a pull-up before the first reply hits the end-of-list
		// branch and sends nothing.
		currentPage = 1;
		return mRootView;
	}

	/**
	 * 联网取数据
	 * 
	 * @param pageNum
	 */
	private void requestTradcameraDatas(int pageNum) {
		// mCard must be set before this runs, since its id and store id are read here.
		Http.getInstance(mContext).getData(RequestBuilder.getInstance().getTradCameraDatas(mCard.getId(), mCard.getStore_id(), pageNum, type), new RequestListener.OnResponseListener<String>() {

			@Override
			public void responseSuccess(String response) {
				// Ending the refresh first keeps the indicator from spinning when parsing throws
				// or the server reports an error.
				mPullToRefreshView.onRefreshComplete();
				try {
					DataEntity<TradPhotosEntity<ArrayList<TradePhoto>>> mDataEntity = new Gson().fromJson(response, new TypeToken<DataEntity<TradPhotosEntity<ArrayList<TradePhoto>>>>(){}.getType());
					// Only a parsed reply with error code 0 and a data block changes the list or
					// the page counters.
					if (null != mDataEntity && mDataEntity.getErrorCode() == 0 && mDataEntity.getData() != null) {
						// currentPage follows the server rather than the requested number, so
						// pull-up continues from whatever page the reply reports.
						currentPage = mDataEntity.getData().getCurrentIndex();
						pageCount = mDataEntity.getData().getPageCount();
						// A first-page reply clears the old rows, so pull-down and onResume show
						// fresh content instead of duplicates.
						if (currentPage == 1) {
							mListDatas.clear();
						}
						//加入数据
						if (!CollectionUtil.isEmpty(mDataEntity.getData().getTradePhotos())) {
							mListDatas.addAll(mDataEntity.getData().getTradePhotos());
						}
						//初始化Adapter
						initAdapter();
					}
				} catch (Exception e) {
					// On a parse failure the exception is only logged and the list is left as it
					// was.
					e.printStackTrace();
				}
			}

			@Override
			public void responseError(String failStr) {
				mPullToRefreshView.onRefreshComplete();
				Toast.makeText(mContext, failStr, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 初始化Adapter
	 */
	private void initAdapter() {
		// Only the first call builds and binds the adapter; afterwards the same mListDatas list is
		// handed to setDatas.
		if (mTradCameraListAdapter == null) {
			mTradCameraListAdapter = new TradCameraListAdapter(mContext, mListDatas, BaseApplication.getInstance().getDefaultOption());
			mListView.setAdapter(mTradCameraListAdapter);
		}else {
			mTradCameraListAdapter.setDatas(mListDatas);
		}
	}
	
	@Override
	public void onResume() {
		// Every resume reloads page 1, which also discards rows loaded by earlier pull-ups.
		super.onResume();
		//联网取数据
		requestTradcameraDatas(1);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		//当前页为1
		currentPage = 1;
		//联网取数据
		requestTradcameraDatas(currentPage);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: currentPage 1 with pageCount 4 fetches page 2; currentPage 4 with pageCount 4
		// fetches nothing and shows the message.
		if (currentPage >= pageCount) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.error_down), Toast.LENGTH_SHORT).show();
			// Since no request is made here, the posted task is what ends the pull-up indicator,
			// 1000 ms later.
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshView.onRefreshComplete();
				}
			}, 1000);
		}else {
			//联网
			requestTradcameraDatas(currentPage + 1);
		}
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		// The value is passed as-is as the type parameter of each later request.
		this.type = type;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//跳至明细页面
		Bundle mBundle = new Bundle();
		// The list index is position - 1, so tapping position 2 opens entry 1; the photo is passed
		// as a Parcelable under "tradphoto".
		mBundle.putParcelable("tradphoto", mListDatas.get(position-1));
		Intent mIntent = new Intent();
		mIntent.setClass(mContext, TradCameraDetialsActivity.class);
		mIntent.putExtras(mBundle);
		mContext.startActivity(mIntent);
	}

	public Card getmCard() {
		return mCard;
	}

	public void setmCard(Card mCard) {
		this.mCard = mCard;
	}

	
}
