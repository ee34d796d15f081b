/*
 * Shows one store on a Baidu map with a marker and an info window, and hands the route off to an
 * external navigation app. onCreate reads the store from the intent extras, sets up the location
 * client and its listener, builds the views, and only then starts the map and location. The first
 * location fix fills mLocalLatLng and local_city, and stands in for the store position when no
 * store was passed. Tapping navigate in the info window starts NavigateTask; afterNavigateSucess
 * opens a chooser popup whose pick comes back through onNeedNavigate to build a Baidu or amap
 * launch URI.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Navigate;
import com.solvemex.cardclientnew.beans.Store;
import com.solvemex.cardclientnew.task.NavigateTask;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.view.popuwindows.NavigatePopWindow;

import java.util.List;

/**
 * 位置
 *
 */

public class MapActivity extends BaseActivity implements View.OnClickListener,
		NavigatePopWindow.CallBackNavigateListener {


	private LinearLayout mLlBack;//标题栏
	private TextView mTvTitle;//标题栏标题
	private ImageView mIvLocalAddress;//本地位置
	private MapView mMapView;//地图

	private Marker mMarker;//标记

	private LatLng mStoreLatLng;//商店位置
	private LatLng mLocalLatLng;//当前位置经纬度

	private LocationClient mLocationClient;//百度定位API
	private MyLocationListener mMyLocationListener;//百度监听
	private String local_city;//城市
	/**
	 * One descriptor serves both the first marker and the markers redrawn by pointToLocation;
	 * onDestroy recycles it.
	 */
	private BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);//覆盖物
	private BaiduMap mBaiduMap;//百度地图类
	private InfoWindow mInfoWindow;//pop弹出框
	private Store mStore;//商店包含了位置信息等
	private NavigatePopWindow mNavigatePopWindow;
	/**
	 * Volatile so the flag written in the location callback is visible to every other thread that
	 * reads it.
	 */
	private volatile boolean isFristLocation = true;//是否首次定位


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLocationClient = new LocationClient(getApplicationContext());//定位
		initLocationOptions();//设置定位参数
		mMyLocationListener = new MyLocationListener();//设置定位监听
		mLocationClient.registerLocationListener(mMyLocationListener);//注册监听

		// The store must be read before initView, which puts its name into the title, and before
		// initMapView, which places its marker.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mStore = bundle.getParcelable("store");
		}
		setContentView(R.layout.activity_map);

		initView();
		initListener();
		// Must run after initView because it uses mMapView, and after the listener is registered
		// so no fix is lost when the client starts.
		initMapView();// 必须放在最后
	}

	/**
	 * 初始化定位相关参数
	 */
	private void initLocationOptions() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//精度
		option.setCoorType("bd09ll");
		// The client keeps reporting at this interval, but the listener only uses the first
		// non-null fix.
		int span = 1000;//扫描频率
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);
	}

	public void initView() {
		mLlBack = (LinearLayout) findViewById(R.id.activity_map_backview);
		mTvTitle = (TextView) findViewById(R.id.activity_map_title);
		mIvLocalAddress = (ImageView) findViewById(R.id.activity_map_localposition);
		mMapView = (MapView) findViewById(R.id.activity_map_mapView);
		if (mStore != null) {
			mTvTitle.setText(String.format(getResources().getString(R.string.title_act_dingwei), mStore.getStore_name()));
		}
	}

	private void initListener() {
		mLlBack.setOnClickListener(this);
		mIvLocalAddress.setOnClickListener(this);
	}

	private void initMapView() {
		mBaiduMap = mMapView.getMap();
		//配置地图参数
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);
		//开启定位
		mLocationClient.start();
		//开启地图定位图层
		mBaiduMap.setMyLocationEnabled(true);
		//隐藏缩放控件
		mMapView.showZoomControls(false);
		//显示位置
		initOverlay();
	}

	/**
	 * 生成图形标记
	 */
	public void initOverlay() {
		// With no store, no marker or info window is built, so the navigate button never appears
		// and later code can rely on mStore being set.
		if (mStore != null) {
			mStoreLatLng = new LatLng(mStore.getLocation_lat(), mStore.getLocation_lng());//经纬度
			//覆盖物
			OverlayOptions option = new MarkerOptions().position(mStoreLatLng).icon(bitmap).perspective(false).anchor(0.5f, 0.5f).zIndex(7);
			((MarkerOptions) option).animateType(MarkerOptions.MarkerAnimateType.grow);
			//显示标记
			mMarker = (Marker) mBaiduMap.addOverlay(option);
			//定位到该点
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mStoreLatLng);
			mBaiduMap.animateMapStatus(u);
			//生成内容图标
			View view = LayoutInflater.from(this).inflate(R.layout.view_map_nagative, null);
			TextView mTvNavigate = (TextView) view.findViewById(R.id.view_map_nagative_navigate);
			TextView mTvStoreName = (TextView) view.findViewById(R.id.view_map_nagative_storename);
			TextView mTvAddress = (TextView) view.findViewById(R.id.view_map_nagative_address);
			mTvStoreName.setText(mStore.getStore_name());
			mTvAddress.setText(mStore.getAddress());
			//生成弹出窗口
			mTvNavigate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new NavigateTask(MapActivity.this).execute();
				}
			});
			LatLng ll = mMarker.getPosition();
			//显示弹出窗口，LatLng-表示覆盖物的位置，yOffset-表示在Y轴的位置
			mInfoWindow = new InfoWindow(view, ll, -47);
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
	}

	/**
	 * 定位监听
	 */
	public class MyLocationListener implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			if (isFristLocation && location != null && mMapView != null) {
				// Without a store the first fix becomes the store position, so the locate button
				// then centres on the user instead of a null point.
				if(mStore == null){
					LatLng point = new LatLng(location.getLatitude(),   location.getLongitude());
					mStoreLatLng = point;
				}
				mLocalLatLng = new LatLng(location.getLatitude(),   location.getLongitude());
				local_city = location.getCity();
				isFristLocation = false;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//清除地图
		mBaiduMap.clear();
		mBaiduMap = null;
		//退出时销毁地图
		mMapView.onDestroy();
		bitmap.recycle();
		mMapView = null;
		mLocationClient.stop();
		mLocationClient.unRegisterLocationListener(mMyLocationListener);
		mMyLocationListener = null;
	}

	/**
	 * 页面点击监听
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_map_backview:
				finish();
				break;
			case R.id.activity_map_localposition:
					// Despite the button's role, this moves to mStoreLatLng, which holds the
					// user's first fix only when no store was passed.
					pointToLocation(mStoreLatLng);
				break;
		}
	}

	/**
	 * 清除图层并在指定位置重新标记
	 */
	private void pointToLocation(LatLng latLng) {
		// Clearing removes the first marker too. The new marker has no anchor, zIndex or grow
		// animation.
		mBaiduMap.clear();
		BitmapDescriptor bitmap = this.bitmap;//图标
		OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap);
		mBaiduMap.addOverlay(option);
		//定位到该点
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
		mBaiduMap.animateMapStatus(u);
	}

	public void afterNavigateSucess(List<Navigate> datas) {
		// An empty list only shows the toast. Otherwise the popup lists the returned options.
		if (CollectionUtil.isEmpty(datas)) {
			Toast.makeText(this, "目前仅支持百度，高德地图", Toast.LENGTH_SHORT).show();
		} else {
			showNavigatePopWindows(datas);
		}
	}

	private void showNavigatePopWindows(List<Navigate> datas) {
		// The popup is created once and reused. The activity is passed as its callback, so a pick
		// lands in onNeedNavigate.
		if (mNavigatePopWindow == null) {
			mNavigatePopWindow = new NavigatePopWindow(this, this);
		}
		// A store with no address gets an empty string, so the popup never shows a missing value.
		mNavigatePopWindow.setDatas(StringUtil.isEmpty(mStore.getAddress()) ? "" : mStore.getAddress(), datas);
		mNavigatePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onNeedNavigate(int id) {
		// Id 0 opens Baidu, id 1 opens the amap scheme, and any other id is ignored.
		switch (id) {
			case 0:
				toBaiduNavigate();
				break;
			case 1:
				toGaodeNavigate();
				break;
		}
	}

	private void toBaiduNavigate() {
		try {
			// Builds an intent URI: the query part is the route, and the part after "#Intent;"
			// sets scheme and package. For example, a store at 31.3, 120.9 yields
			// "destination=name:<encoded name>|latlng:31.3,120.9".
			StringBuffer sb = new StringBuffer();
			sb.append("intent://map/direction?");
			sb.append("origin").append("=");
			sb.append("name:").append("我的位置").append("|");
			// If no fix has arrived yet, mLocalLatLng is null and this line throws; the catch
			// below turns that into the toast.
			sb.append("latlng:").append(mLocalLatLng.latitude).append(",").append(mLocalLatLng.longitude);
			sb.append("&");
			if (!StringUtil.isEmpty(local_city)) {
				sb.append("origin_region").append("=").append(Uri.encode(local_city));
				sb.append("&");
			} else {
				sb.append("origin_region").append("=").append("昆山市");
				sb.append("&");
			}
			sb.append("destination").append("=");
			sb.append("name:").append(Uri.encode(mStore.getStore_name())).append("|");
			sb.append("latlng:").append(mStoreLatLng.latitude).append(",").append(mStoreLatLng.longitude);
			sb.append("&");
			String city_name;
			// The destination region falls back from city to district to province, and finally to
			// the store name, and the chosen value is URI-encoded.
			if (!StringUtil.isEmpty(mStore.getCity_name())) {
				city_name = mStore.getCity_name();
			} else if (!StringUtil.isEmpty(mStore.getDistrict_name())) {
				city_name = mStore.getDistrict_name();
			} else if (!StringUtil.isEmpty(mStore.getProvince_name())) {
				city_name = mStore.getProvince_name();
			} else {
				city_name = mStore.getStore_name();
			}
			sb.append("destination_region").append("=").append(Uri.encode(city_name));
			sb.append("&");
			sb.append("mode").append("=").append("driving");
			sb.append("&");
			sb.append("src").append("=").append("BD贵宾卡").append("#").append("Intent").append(";");
			sb.append("scheme").append("=").append("bdapp").append(";");
			sb.append("package").append("=").append("com.baidu.BaiduMap").append(";");
			sb.append("end");
			// Intent.getIntent parses the whole string, including the trailing
			// "scheme=...;package=...;end" section, into one Intent.
			Intent intent = Intent.getIntent(sb.toString());
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "无法打开百度地图导航", Toast.LENGTH_SHORT).show();
		}
	}

	private void toGaodeNavigate() {
		// Only the store's coordinates are sent; no origin is given, so the app chooses the start
		// point.
		StringBuffer sb = new StringBuffer();
		sb.append("androidamap://navi?");
		sb.append("sourceApplication").append("=").append("BD贵宾卡");
		sb.append("&");
		sb.append("lat").append("=").append(mStoreLatLng.latitude);
		sb.append("&");
		sb.append("lon").append("=").append(mStoreLatLng.longitude);
		sb.append("&");
		sb.append("dev").append("=").append("1");
		sb.append("&");
		sb.append("style").append("=").append("4");
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(sb.toString()));
		// Setting the package limits resolution to that one app instead of showing a chooser.
		intent.setPackage("com.autonavi.minimap");
		startActivity(intent);
	}

}
