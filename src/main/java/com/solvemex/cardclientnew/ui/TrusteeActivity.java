/*
 * Lists the staff of the VIP's store who can act as its trustee and sends the member's choice to
 * the server. The list reloads on every resume and on pull-to-refresh, and each load also records
 * whether the member has already applied. updateTrusteeSetting takes a list position and a checked
 * state, then either requests the chosen staff member or cancels the setting. Success closes the
 * screen, and failure reloads the list.
 */
package com.solvemex.cardclientnew.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Staff;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.beans.staticbean.BaseEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.beans.staticbean.StaffsEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.adapter.TrusteeAdapter;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshBase;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class TrusteeActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>{
	private LinearLayout mLlBack;
	private PullToRefreshListView mRefreshListView;
	private ListView mListView;
	
	/**
	 * Comes from the "vip" extra. Its store id keys the list request and its id goes with every
	 * setting change, so it must be present.
	 */
	private Vips mVip;
	private DisplayImageOptions options;
	/**
	 * Current staff rows; positions passed to updateTrusteeSetting index into this list.
	 */
	private ArrayList<Staff> mAdapterDats = new ArrayList<Staff>();
	private TrusteeAdapter mTrusteeAdapter;
	
	//是否已经申请了代管员  1：是  0：否 
	private int has_apply;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trustee);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			mVip = bundle.getParcelable("vip");
		}
		
		initView();
		initListener();
		initDisplayImage();
	}

	public void initView() {
		mLlBack = (LinearLayout)findViewById(R.id.activity_trustee_backview);
		mRefreshListView = (PullToRefreshListView)findViewById(R.id.activity_trustee_listview);
		mListView = mRefreshListView.getRefreshableView();
	}

	
	private void initListener() {
		mLlBack.setOnClickListener(this);
		mRefreshListView.setOnRefreshListener(this);
	}
	
	private void initDisplayImage(){ 
		// The same placeholder is used for loading, an empty URI and failure. Images are cached in
		// memory and on disk, load after a 200 ms delay and are drawn with a 200-pixel corner
		// radius.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_loading_fail) 
		.showImageForEmptyUri(R.drawable.icon_loading_fail) 
		.showImageOnFail(R.drawable.icon_loading_fail) 
		.cacheInMemory(true) 
		.cacheOnDisk(true) 
		.considerExifParams(true) 
		.delayBeforeLoading(200)
		.displayer(new RoundedBitmapDisplayer(200))
		.build();
	}
	
	//加载代管员列表
    private void requestTrusteeMember(){
		Http.getInstance(this).getData(RequestBuilder.getInstance().getTrusteeMember(mVip.getStore_id()), new RequestListener.OnResponseListener<String>() {

			@Override
			public void responseSuccess(String response) {
				// The refresh spinner is stopped first on both success and error, so every pull
				// ends.
				mRefreshListView.onRefreshComplete();
				try{
					DataEntity<StaffsEntity<ArrayList<Staff>>> mDataEntity = new Gson().fromJson(response, new TypeToken<DataEntity<StaffsEntity<ArrayList<Staff>>>>(){}.getType());
					if(mDataEntity != null && mDataEntity.getErrorCode() == 0
							&& mDataEntity.getData() != null && !CollectionUtil.isEmpty(mDataEntity.getData().getStaffs())){
						// has_apply and the rows are taken only when the staff list is non-empty.
						// An empty list shows a toast and keeps the previous rows on screen.
						has_apply = mDataEntity.getData().getHas_apply();
						mAdapterDats.clear();
						// The field now points at the server's list, and initAdapter passes that
						// list on.
						mAdapterDats = mDataEntity.getData().getStaffs();
						initAdapter();
					}else{
						Toast.makeText(TrusteeActivity.this, getResources().getString(R.string.empty_trustee), Toast.LENGTH_SHORT).show();
					}
				}catch (Exception e) {
					Toast.makeText(TrusteeActivity.this, getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void responseError(String response) {
				mRefreshListView.onRefreshComplete();
				Toast.makeText(TrusteeActivity.this, response, Toast.LENGTH_SHORT).show();
			}
			
		});
    }
    
    /**
     * Created on the first load; later loads only swap the adapter's data.
     */
    private void initAdapter(){
    	if(mTrusteeAdapter == null){
    		mTrusteeAdapter = new TrusteeAdapter(this, options, mAdapterDats);
    		mListView.setAdapter(mTrusteeAdapter);
    	}else{
    		mTrusteeAdapter.setDatas(mAdapterDats);
    	}
    }
    
    //会员代管设置
    public void updateTrusteeSetting(final int position, boolean isChecked){
    	
    	// Checked sends the store, VIP and staff ids as a trustee request. Unchecked cancels for
    	// the store and VIP, with no staff id.
    	if(isChecked){
    		long store_id = mAdapterDats.get(position).getStore_id();
			long vip_id = mVip.getId();
			long staff_id = mAdapterDats.get(position).getId();
			
			Http.getInstance(this).getData(RequestBuilder.getInstance().getRequestTrustee(store_id, vip_id, staff_id), new RequestListener.OnResponseListener<String>() {

				@Override
				public void responseSuccess(String response) {
					try{
						BaseEntity mBaseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity>(){}.getType());
						if(mBaseEntity != null && mBaseEntity.getErrorCode() == 0){
							// On success the screen closes before the toast shows, returning the
							// member to the previous page.
							TrusteeActivity.this.finish();
							Toast.makeText(TrusteeActivity.this, getResources().getString(R.string.sucess_set_wait), Toast.LENGTH_SHORT).show();
						}else{
							// A non-zero error code counts as a failure: a generic error toast,
							// then a reload.
							Toast.makeText(TrusteeActivity.this, getResources().getString(R.string.error_prompt), Toast.LENGTH_SHORT).show();
							requestTrusteeMember();
						}
					}catch (Exception e) {
						// Every failure is shown, and the list is loaded again so that the switches
						// show what the server holds.
						e.printStackTrace();
						Toast.makeText(TrusteeActivity.this, getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT).show();
						requestTrusteeMember();
					}
				}

				@Override
				public void responseError(String response) {
					Toast.makeText(TrusteeActivity.this, response, Toast.LENGTH_SHORT).show();
					requestTrusteeMember();
				}
			});
    	}else{
    		long store_id = mAdapterDats.get(position).getStore_id();
			long vip_id = mVip.getId();
			
			// has_apply is sent as 1 only when it is exactly 1; any other value goes as 0.
			Http.getInstance(this).getData(RequestBuilder.getInstance().getCancelTrustee(store_id, vip_id, (has_apply == 1 ? 1 : 0)), new RequestListener.OnResponseListener<String>() {

				@Override
				public void responseSuccess(String response) {
					try{
						BaseEntity mBaseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity>(){}.getType());
						if(mBaseEntity != null && mBaseEntity.getErrorCode() == 0){
							TrusteeActivity.this.finish();
							Toast.makeText(TrusteeActivity.this, getResources().getString(R.string.sucess_change), Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(TrusteeActivity.this, getResources().getString(R.string.error_prompt), Toast.LENGTH_SHORT).show();
							requestTrusteeMember();
						}
					}catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(TrusteeActivity.this, getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT).show();
						requestTrusteeMember();
					}
				}

				@Override
				public void responseError(String response) {
					Toast.makeText(TrusteeActivity.this, response, Toast.LENGTH_SHORT).show();
					requestTrusteeMember();
				}
			});
    	}
    }
    
    
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads the list, so returning to the screen shows current server data.
		requestTrusteeMember();
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.activity_trustee_backview:
			this.finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull runs the same load as onResume; its callbacks end the refresh animation.
		requestTrusteeMember();
	}
}
