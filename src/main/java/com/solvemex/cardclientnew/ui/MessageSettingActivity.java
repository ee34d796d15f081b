/*
 * Lists the logged-in member's message setting for each store, a page at a time with
 * pull-to-refresh, and lets one row's setting be changed on the server. onResume loads page 1; a
 * reply with index 1 replaces the rows and later pages are added to them. updateMessageSetting
 * posts one store's Y/N value. If the server accepts, that value goes into the row. If the server
 * refuses, the reply cannot be parsed or the request fails, the opposite value goes in. The
 * adapter is then refreshed with the rows.
 */
package com.solvemex.cardclientnew.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.StorePars;
import com.solvemex.cardclientnew.beans.staticbean.BaseEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.beans.staticbean.StoreParsEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.http.client.AjaxParams;
import com.solvemex.cardclientnew.ui.adapter.MessageSettingAdapter;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.view.switchbutton.SwitchButton;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshBase;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MessageSettingActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
	private LinearLayout mLlBack;
	/**
	 * Always shown checked and cannot be changed; no listener is attached to it.
	 */
	private SwitchButton mSbBdMsg;
	
	private PullToRefreshListView mRefreshListView;
	private ListView mListView;
	
	private int currentPage;
	private int pageCount;
	
	/**
	 * Rows shared with the adapter; updateMessageSetting finds a store by its index in this list.
	 */
	private ArrayList<StorePars> mAdapterDats = new ArrayList<StorePars>();
	private MessageSettingAdapter mMessageSettingAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagesetting);
		// Starting paging state; the first load happens in onResume, not here.
		pageCount = 1;
		currentPage = 1;
		initView();
		initListener();
		
	}
	
	public void initView(){
		mLlBack = (LinearLayout) findViewById(R.id.activity_messagesetting_backview);
		mSbBdMsg = (SwitchButton) findViewById(R.id.activity_messagesetting_bdmessage);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.activity_messagesetting_listview);
		mListView = mRefreshListView.getRefreshableView();
		
		mSbBdMsg.setChecked(true);
		mSbBdMsg.setEnabled(false);
		mSbBdMsg.setClickable(false);
	}
	
	private void initListener(){
		mLlBack.setOnClickListener(this);
		mRefreshListView.setOnRefreshListener(this);
	}
	
	private void requestMessageInfo(int pageNum) {
		// The member id comes from the app-wide state in AppVarManager; pageNum is the page asked
		// for.
		Http.getInstance(this).getData(RequestBuilder.getInstance().getMessageSetting(AppVarManager.getInstance().getmMember().getId(),pageNum), new RequestListener.OnResponseListener<String>() {
			
			@Override
			public void responseSuccess(String response) {
				mRefreshListView.onRefreshComplete();
				try {
					DataEntity<StoreParsEntity<List<StorePars>>> mDataEntity = new Gson().<DataEntity<StoreParsEntity<List<StorePars>>>>fromJson(response, new TypeToken<DataEntity<StoreParsEntity<List<StorePars>>>>(){}.getType());
					if (mDataEntity != null && mDataEntity.getErrorCode() == 0
							&& mDataEntity.getData() != null) {
						// Paging state is taken from the reply, so pull-up moves on from the page
						// the server reports.
						currentPage = mDataEntity.getData().getCurrentIndex();
						pageCount = mDataEntity.getData().getPageCount();
						// Index 1 replaces the rows for pull-down and resume; later pages append.
						if (currentPage == 1) {
							mAdapterDats.clear();
						}
						if (!CollectionUtil.isEmpty(mDataEntity.getData().getStorePars())) {
							mAdapterDats.addAll(mDataEntity.getData().getStorePars());
						}
						initAdapter();
					}
				} catch (Exception e) {
					// A parse failure only prints the stack trace: rows stay as they were and no
					// message is shown.
					e.printStackTrace();
				}
			}
			
			@Override
			public void responseError(String response) {
				mRefreshListView.onRefreshComplete();
				Toast.makeText(MessageSettingActivity.this, response, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void initAdapter() {
		if (mMessageSettingAdapter == null) {
			mMessageSettingAdapter = new MessageSettingAdapter(MessageSettingActivity.this, mAdapterDats);
			mListView.setAdapter(mMessageSettingAdapter);
		} else {
			mMessageSettingAdapter.setDatas(mAdapterDats);
		}
	}
	
	/**
	 * posistion must be a valid index into mAdapterDats; type true sends "Y" and false sends "N".
	 * A progress dialog stays up until a reply or an error arrives.
	 */
	public void updateMessageSetting(final int posistion , final boolean type) {
		showProgressDiag(getResources().getString(R.string.progress_submit));
		AjaxParams ajParams = new AjaxParams();
		ajParams.put("token", AppVarManager.getInstance().getToken());
		ajParams.put("member_id", String.valueOf(AppVarManager.getInstance().getmMember().getId()));
		ajParams.put("store_id", String.valueOf(mAdapterDats.get(posistion).getStore_id()));
		ajParams.put("par1", type ? "Y" : "N");
		
		
		Http.getInstance(MessageSettingActivity.this).postData(RequestBuilder.getInstance().getMessageSettingSet(), ajParams, new RequestListener.OnResponseListener<String>() {
			
			@Override
			public void responseSuccess(String response) {
				cancelProgressDiag();
				try {
					BaseEntity mBaseEntity = new Gson().<BaseEntity>fromJson(response, new TypeToken<BaseEntity>(){}.getType());
					if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
						// The server accepted the change, so the row keeps the sent value;
						// example: type true stores "Y".
						mAdapterDats.get(posistion).setPar1(type ? "Y" : "N");
						if (mMessageSettingAdapter != null) {
							mMessageSettingAdapter.setDatas(mAdapterDats);
						}
						Toast.makeText(MessageSettingActivity.this, getResources().getString(R.string.sucess_set), Toast.LENGTH_SHORT).show();
					} else {
						// 提交错误 
						mAdapterDats.get(posistion).setPar1(!type ? "Y" : "N");
						if (mMessageSettingAdapter != null) {
							mMessageSettingAdapter.setDatas(mAdapterDats);
						}
						Toast.makeText(MessageSettingActivity.this, getResources().getString(R.string.error_set), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// A reply that cannot be parsed is treated like a refusal: the opposite value
					// is written and an error toast is shown.
					mAdapterDats.get(posistion).setPar1(!type ? "Y" : "N");
					if (mMessageSettingAdapter != null) {
						mMessageSettingAdapter.setDatas(mAdapterDats);
					}
					Toast.makeText(MessageSettingActivity.this, getResources().getString(R.string.error_set), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			
			@Override
			public void responseError(String response) {
				cancelProgressDiag();
				// A failed request also writes the opposite value, then shows the error text it
				// received.
				mAdapterDats.get(posistion).setPar1(!type ? "Y" : "N");
				if (mMessageSettingAdapter != null) {
					mMessageSettingAdapter.setDatas(mAdapterDats);
				}
				Toast.makeText(MessageSettingActivity.this, response, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first show, and requests page 1, which replaces
		// the rows.
		requestMessageInfo(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_messagesetting_backview:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		requestMessageInfo(currentPage);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// At the last page no request is sent; the toast shows and the indicator stops after 1000
		// ms.
		if (currentPage >= pageCount) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.error_down), Toast.LENGTH_SHORT).show();
			mRefreshListView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mRefreshListView.onRefreshComplete();
				}
			}, 1000);
		} else {
			// Asks for the page after the stored one; the reply then sets currentPage from its own
			// index.
			requestMessageInfo(currentPage + 1);
		}
	}

	
}
