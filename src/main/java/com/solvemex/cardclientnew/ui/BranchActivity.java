/*
 * Shows a card's head store and its branch stores. The card comes from the "card_content" extra
 * and fills the head store's label, phone and address. A Baidu location client starts in onCreate.
 * Its first fix saves the device coordinates here and in AppVarManager, then requests the card's
 * store details, which set the head store's name, address, coordinates and, once a position is
 * known, the distance text. onResume loads the branch list into a swipe-menu pull-to-refresh list
 * and also requests store details. The address tap and showPhoneLocation open MapActivity with the
 * store; the phone icon opens a call pop-up.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Card;
import com.solvemex.cardclientnew.beans.CardStore;
import com.solvemex.cardclientnew.beans.StoreInfo;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.beans.staticbean.StaffsEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.adapter.ManagerListShopAdapter;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.MapDistance;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.view.popuwindows.PhonePopWindow;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshBase;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshSwipemenuListView;
import com.solvemex.thirdpart.pulltorefresh.swipemenu.SwipeMenuCreator;
import com.solvemex.thirdpart.pulltorefresh.swipemenu.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class BranchActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener<ListView>{
	
	private ImageView mImageTelephone;
	private TextView mClientShopname;
	private TextView mClientShopPhone;
	private TextView mClientShopaddress;
	private LinearLayout Mlinear_location;

	private RadioButton mMasterstore;
	private RadioButton mbroachstore;
	private LinearLayout mback;
	
	private PullToRefreshSwipemenuListView mPullToRefreshView;
	private SwipeMenuListView mListView;

	private ManagerListShopAdapter mAdapter;
	private List<StoreInfo> mListDatas = new ArrayList<StoreInfo>();
	private SwipeMenuCreator mSwipeMenuCreator;
	

	private Card mCard;
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;
	/**
	 * Read and written in the location callback; it stays true until the first fix is handled,
	 * after which the repeated fixes are ignored.
	 */
	private volatile boolean isFristLocation = true;

	/**
	 * Both stay 0 until the first fix; requestCardStoreDetials treats 0 as an unknown position and
	 * then skips the distance.
	 */
	private double currentLongitude;
	private double curentlatitude;
	
	private Button mImageAdd;
	private CardStore mCardStore;

	private Button mbtnadd;
	/**
	 * Filled from the store details, with mlongitude taking getLocation_lat and mlatitude taking
	 * getLocation_lng; the address tap writes them back in the same pairing.
	 */
	private double mlongitude;
	private double mlatitude;
	private PhonePopWindow mPhonePopWindow;
	/**
	 * Saved head-store name and address, kept apart from mCardStore because showPhoneLocation
	 * overwrites that shared store object with branch values.
	 */
	private String mstrShopname;
	private String mstrShopaddress;
	private TextView mDistance;
	private String mstrDistance;
	private String mstrStore_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopbranch);
		Bundle mBundle=getIntent().getExtras();
		if (mBundle!=null) {
			// The store-detail request, the branch request and the phone tap all read mCard
			// directly, so they depend on this extra.
			mCard=mBundle.getParcelable("card_content");
		}
		mLocationClient = new LocationClient(getApplicationContext());
		initLocationOptions();
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		mLocationClient.start();
		initView();
		initListener();
		initDate();
	}
	
	/**
	 * 配置定位SDK参数
	 */
	private void initLocationOptions() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
		int span = 1000;
		// A 1000 ms span gives a fix every second; only the first is used, through
		// isFristLocation.
		option.setScanSpan(span);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
		option.setOpenGps(true);// 可选，默认false,设置是否使用gps
		option.setLocationNotify(true);// 可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true);// 可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
		option.setIsNeedLocationPoiList(true);// 可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
		option.setIgnoreKillProcess(false);// 可选，默认false，定位SDK内部是一个SERVICE，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认杀死
		option.SetIgnoreCacheException(false);// 可选，默认false，设置是否收集CRASH信息，默认收集
		option.setEnableSimulateGps(false);// 可选，默认false，设置是否需要过滤gps仿真结果，默认需要
		mLocationClient.setLocOption(option);
	}
	
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The flag flips after the first fix, so this path requests store details only once;
			// onResume requests them separately.
			if (isFristLocation) {
				curentlatitude = location.getLatitude();
				currentLongitude = location.getLongitude();
				AppVarManager.getInstance().setCurrentlongitude(
						String.valueOf(currentLongitude));
				AppVarManager.getInstance().setCurrentlatitude(
						String.valueOf(curentlatitude));
				isFristLocation = false;
				requestCardStoreDetials();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the client and removing the listener ends the one-second fixes. The pop-up is
		// dismissed so it does not stay showing once the activity is gone.
		mLocationClient.stop();
		mLocationClient.unRegisterLocationListener(mMyLocationListener);
		mMyLocationListener = null;
		if (mPhonePopWindow != null && mPhonePopWindow.isShowing()) {
			mPhonePopWindow.dismiss();
		}
	}
	
	private void initListener(){
		mback.setOnClickListener(this);
		Mlinear_location.setOnClickListener(this);
		mPullToRefreshView.setOnRefreshListener(this);
		mImageTelephone.setOnClickListener(this);
		mClientShopaddress.setOnClickListener(this);
	}
	
	private void initView(){
		mback=(LinearLayout) findViewById(R.id.activity_branch_backview);
		mPullToRefreshView = (PullToRefreshSwipemenuListView) findViewById(R.id.view_pulltorefresh_swipemenulistview);
		mListView = (SwipeMenuListView) mPullToRefreshView.getRefreshableView();
		mClientShopname = (TextView) findViewById(R.id.listview_managerlist_item_clientname);
		mClientShopPhone = (TextView) findViewById(R.id.listview_managerlist_item_clientphone);
		mClientShopaddress = (TextView) findViewById(R.id.listview_managerlist_item_clientaddress);
		Mlinear_location = (LinearLayout) findViewById(R.id.linear_location);
		mImageTelephone = (ImageView) findViewById(R.id.listview_managerlist_telephone);
		mDistance=(TextView) findViewById(R.id.text_shopbranch_distance);
	}
	
	
	private void initDate() {
		if (mCard!=null) {
			// The head store gets a fixed label instead of a name from the server; the phone and
			// address come from the card.
			mClientShopname.setText("总店");
			mClientShopPhone.setText(mCard.getStore_tel());
			mClientShopaddress.setText(mCard.getAddress());
		}
	}
	
	/**
	 * 请求分店列表数据
	 */
	private void requestManagerData(){
		((BaseActivity) mContext)
				.showProgressDiag(getResources().getString(R.string.progress_loading));
		// Requests the branch stores for the card's store id. The loading dialog opened just
		// before is closed in both callbacks.
		Http.getInstance(mContext).getData(
				RequestBuilder.getInstance().getShopBranch(mCard.getStore_id()),
				new RequestListener.OnResponseListener<String>() {
					@Override
					public void responseSuccess(String response) {
						((BaseActivity) mContext).cancelProgressDiag();
						mPullToRefreshView.onRefreshComplete();
						try {
							Gson gson = new Gson();
							DataEntity<StaffsEntity<List<StoreInfo>>> mDataEntity = gson
									.fromJson(
											response,
											new TypeToken<DataEntity<StaffsEntity<List<StoreInfo>>>>() {
											}.getType());

							// This reply's error code is not checked. A null parse result throws
							// inside the try and ends in the error toast, while a missing or empty
							// store_shop list keeps the previous rows.
							if (mDataEntity.getData() != null) {
								if (!CollectionUtil.isEmpty(mDataEntity.getData()
										.getStore_shop())) {
									// The old list is emptied, then the field refers to the parsed
									// list itself.
									mListDatas.clear();
									mListDatas = mDataEntity.getData()
											.getStore_shop();
									initManagerAdapter();
								}
							}

						} catch (Exception e) {
							Toast.makeText(
									mContext,
									getResources().getString(R.string.error_prompt)
											+ e.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void responseError(String response) {
						((BaseActivity) mContext).cancelProgressDiag();
						mPullToRefreshView.onRefreshComplete();
						Toast.makeText(mContext, response, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}
	
	private void initManagerAdapter() {
		// The adapter is built once with the first list; later loads pass the new list through
		// setDatas.
		if (mAdapter == null) {
			mAdapter = new ManagerListShopAdapter(mContext, mListDatas);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.setDatas(mListDatas);
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Both requests run on every resume, so store details can load twice at start: once here,
		// and once after the first fix, which fills in the distance.
		requestManagerData();
		requestCardStoreDetials();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_branch_backview:
				finish();
				break;
		case R.id.listview_managerlist_item_clientaddress:
			// The map needs the store object from the detail request; until it arrives, the tap
			// does nothing.
			if (mCardStore == null) {
				break;
			}
			// showPhoneLocation may have left a branch's values in the shared store object, so the
			// saved head-store name, address and coordinates are restored before it is sent to
			// MapActivity.
			mCardStore.getStore().setStore_name(mstrShopname);
			mCardStore.getStore().setAddress(mstrShopaddress);
			mCardStore.getStore().setLocation_lat(mlongitude);
			mCardStore.getStore().setLocation_lng(mlatitude);

			Bundle mBundle=new Bundle();
			mBundle.putParcelable("store", mCardStore.getStore());
			Intent mIntent=new Intent();
			mIntent.putExtras(mBundle);
			mIntent.setClass(BranchActivity.this, MapActivity.class);
			startActivity(mIntent);
			break;
		case R.id.listview_managerlist_telephone:
			// An empty store phone number shows a toast and leaves without opening the pop-up.
			if (StringUtil.isEmpty(mCard.getStore_tel())) {
				Toast.makeText(
						mContext,
						mContext.getResources().getString(R.string.empty_call),
						Toast.LENGTH_SHORT).show();
				return;
			}
			showPhonePopSelected(mCard.getStore_tel());
			break;
		default:
			break;
		}
	}
	
	//请求门店信息
	private void requestCardStoreDetials(){
		Http.getInstance(this).getData(
				RequestBuilder.getInstance().getCardDetails(mCard.getId()),
				new RequestListener.OnResponseListener<String>() {

					@Override
					public void responseSuccess(String response) {
						// This also closes the loading dialog opened by requestManagerData,
						// whichever reply arrives first.
						cancelProgressDiag();
						try {
							Gson gson = new Gson();
							DataEntity<CardStore> mDataEntity = gson.fromJson(
									response, new TypeToken<DataEntity<CardStore>>() {
									}.getType());
							// A null result or a nonzero error code keeps the earlier store values
							// and distance.
							if (mDataEntity == null || mDataEntity.getErrorCode() != 0)
								return;
							mCardStore = mDataEntity.getData();
							mstrShopname = mCardStore.getStore().getStore_name();
							mstrShopaddress = mCardStore.getStore().getAddress();
							mlongitude = mCardStore.getStore().getLocation_lat();
							mlatitude = mCardStore.getStore().getLocation_lng();
							// The distance is computed only when both current coordinates are
							// nonzero, which means after the first fix. A request made on resume
							// before any fix skips it, and the request after the fix fills it in.
							if (currentLongitude != 0 && curentlatitude != 0) {
								mDistance.setText(MapDistance.getInstance()
										.getShortDistance(currentLongitude,
												curentlatitude, mlatitude,
												mlongitude));
							}
							if (mAdapter != null) {
								// Existing rows are redrawn; the adapter's list itself is not
								// changed here.
								mAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(
									BranchActivity.this,
									getResources().getString(
											R.string.error_prompt)
											+ e.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void responseError(String response) {
						cancelProgressDiag();
						Toast.makeText(BranchActivity.this, response,
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	public void showPhonePopSelected(String store_tel) {
		if (mPhonePopWindow == null) {
			// The pop-up is created once and reused; each call sets the number, then shows it at
			// the bottom of the window.
			mPhonePopWindow = new PhonePopWindow(this);
		}
		mPhonePopWindow.setPhoneString(store_tel);
		mPhonePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
				0, 0);
	}
	
	/**
	 * pos indexes mListDatas, so it must be within the current branch list. The chosen branch's
	 * name, address and coordinates overwrite the shared store object, and the head-store address
	 * tap later restores them.
	 */
	public void showPhoneLocation(int pos) {
		if (mCardStore == null) {
			return;
		}
		mCardStore.getStore().setStore_name(mListDatas.get(pos).getShop_name());
		mCardStore.getStore().setAddress(mListDatas.get(pos).getShop_address());
		mCardStore.getStore().setLocation_lat(mListDatas.get(pos).getLocation_lat());
		mCardStore.getStore().setLocation_lng(mListDatas.get(pos).getLocation_lng());

		Bundle mBundle=new Bundle();
		mBundle.putParcelable("store", mCardStore.getStore());
		Intent mIntent=new Intent();
		mIntent.putExtras(mBundle);
		mIntent.setClass(BranchActivity.this, MapActivity.class);
		startActivity(mIntent);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull reloads only the branch list, not the store details or distance.
		requestManagerData();
	}
}
