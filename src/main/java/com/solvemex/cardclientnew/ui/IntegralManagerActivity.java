/*
 * Shows a paged list of products that can be bought with points on one membership card, and lets
 * the user redeem one. onCreate reads the "vip" and "store" parcelables. onResume, pull-down and
 * pull-up then all load pages through requestIntegralData. Its success handler replaces or extends
 * mListDatas and calls initDatas, which redraws the points balance and feeds the list to the
 * adapter. currentPage and pageCount are shared by the refresh callbacks and the response
 * handlers, which overwrite them from the server reply. addIntegrayExchange posts one redemption
 * and, on success, lowers the card's balance locally.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Product;
import com.solvemex.cardclientnew.beans.Store;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.beans.staticbean.BaseEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.beans.staticbean.ProductEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.http.client.AjaxParams;
import com.solvemex.cardclientnew.ui.adapter.IntegralManagerListAdapter;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshBase;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员卡：积分活动页
 */
public class IntegralManagerActivity extends BaseActivity implements View.OnClickListener
									, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener{
	
	/**
	 * Passed as the type argument to getIntegralProduct on every product request.
	 */
	private final static int TYPE_TIME_SECT=1;
	
	//部分控件
	private LinearLayout mLlBack; //返回
	private LinearLayout mLlRecord; //兑换记录
	
	private TextView mTvMyIntegral; //我的积分
	private TextView mTvIntegralDetials; //积分明细
	
	//PullToRefresh
	private ListView mListView; //下拉刷新ListView列表
	private PullToRefreshListView mPullToRefreshListView;
	
	//数据
	private List<Product> mListDatas = new ArrayList<Product>();
	private IntegralManagerListAdapter mIntegralManagerListAdapter;
	
	//图片显示配置
	private DisplayImageOptions options;
	
	//分页
	private int currentPage;//当前页
	/**
	 * Both start at 1 and are overwritten by the server's getCurrentIndex and getPageCount on each
	 * successful reply. onPullUpToRefresh compares them to decide whether another page exists.
	 */
	private int pageCount; //总页数
	
	//数据传递
	private Vips mVip;
	private Store mStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integralmanager);
		
		//Bundle数据接收
		Bundle mBundle = getIntent().getExtras();
		// The product request, the balance text and the redemption all read mVip, so this screen
		// relies on a "vip" extra. Without extras both fields stay null.
		if(mBundle != null) {
			mVip = mBundle.getParcelable("vip");
			mStore = mBundle.getParcelable("store");
		}
		
		//初始化分页参数
		pageCount = 1;
		currentPage = 1;
		
		initView();
		initListener();
		// options is built before onResume sends the first request, and the adapter that uses it
		// is only created once a response arrives.
		initDisplayImage(); 
	}
	
	/**
	 * 初始化DisplayImageOptions,设置属性
	 */
	private void initDisplayImage() {
		//设置属性
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_loading_fail)
				.showImageForEmptyUri(R.drawable.icon_loading_fail)
				.showImageOnFail(R.drawable.icon_loading_fail)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.delayBeforeLoading(200)
				.displayer(new RoundedBitmapDisplayer(10))
				.build();
	}
	
	/**
	 * 初始化部分控件
	 */
	public void initView() {
		//LinearLayout、TextView
		mLlBack = (LinearLayout) findViewById(R.id.activity_integralmanager_backview);
		mLlRecord = (LinearLayout) findViewById(R.id.activity_integralmanager_recordview);
		mTvMyIntegral = (TextView) findViewById(R.id.activity_integralmanager_myIntegral);
		mTvIntegralDetials = (TextView) findViewById(R.id.activity_integralmanager_integraldetials);
		
		//PullToRefreshListView
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.activity_integralmanager_listview);
		// The adapter and item clicks go on the inner ListView, while the refresh listener goes on
		// the wrapping PullToRefreshListView.
		mListView = mPullToRefreshListView.getRefreshableView();
		
		mTvIntegralDetials.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG ); //设置下划线
	}
	
	/**
	 * 初始化点击事件、监听事件
	 */
	private void initListener() {
		mLlBack.setOnClickListener(this);
		mLlRecord.setOnClickListener(this);
		mTvIntegralDetials.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mPullToRefreshListView.setOnRefreshListener(this);
	}
	
	/**
	 * 请求服务器积分产品信息
	 */
	private void requestIntegralData(final int pageNum) {
		// Loads product page pageNum for the card's store. The listener runs after the request
		// returns, so the paging fields may have changed by then.
		Http.getInstance(this).getData(RequestBuilder.getInstance().getIntegralProduct(
				mVip.getStore_id(), TYPE_TIME_SECT, pageNum), 
				new RequestListener.OnResponseListener<String>() {
			
			@Override
			public void responseSuccess(String response) {
				// The refresh indicator is closed before parsing, so it ends even when parsing
				// throws.
				mPullToRefreshListView.onRefreshComplete();
				
				try {
					DataEntity<ProductEntity<List<Product>>> mDataEntity = new Gson().fromJson(response,
							new TypeToken< DataEntity<ProductEntity<List<Product>>> >(){}.getType());
					// When errorCode is non-zero or data is missing, the list and counters stay as
					// they were and no message is shown.
					if(mDataEntity != null && mDataEntity.getErrorCode() == 0 && mDataEntity.getData() != null) {
						// The server's page index wins over the requested one. For example, a
						// reply with currentIndex 3 and pageCount 5 lets two more pull-ups load
						// pages.
						currentPage = mDataEntity.getData().getCurrentIndex();
						pageCount = mDataEntity.getData().getPageCount(); //拿到总页数
						// Page 1 replaces the list and later pages append, so a pull-down or a
						// return to the screen does not duplicate rows.
						if(currentPage == 1) {
							mListDatas.clear();
						}
						if(!CollectionUtil.isEmpty(mDataEntity.getData().getProducts())) {
							mListDatas.addAll(mDataEntity.getData().getProducts());
						}
						initDatas();
					}
				} catch (Exception e) {
					Toast.makeText(IntegralManagerActivity.this, 
							getResources().getString(R.string.error_prompt)+e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void responseError(String response) {
				mPullToRefreshListView.onRefreshComplete();
				// A pull-up has already raised currentPage before the request. On failure it is
				// put back so the next pull retries the same page. Example: on page 2, a pull-up
				// sets 3, the request fails, and currentPage returns to 2.
				if(pageNum > 1 && currentPage == pageNum) {
					currentPage--;
				}
				Toast.makeText(IntegralManagerActivity.this, response, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 加载数据
	 */
	public void initDatas() {
		//当前会员卡积分余额
		mTvMyIntegral.setText(String.format(getResources().getString(R.string.text_my_integral), 
				StringUtil.decimalNo(mVip.getEnd_integral())));;
		// The balance comes from mVip.getEnd_integral, which addIntegrayExchange lowers after a
		// successful redemption. It is not read from the product reply.
		initIntegralManagerAdapter();
	}
	
	/**
	 * 初始化积分产品列表适配器
	 */
	private void initIntegralManagerAdapter() {
		// The adapter is created and attached once, on the first successful reply. Later replies
		// hand it the same mListDatas instance.
		if(mIntegralManagerListAdapter == null) {
			mIntegralManagerListAdapter = new IntegralManagerListAdapter(this, options, mListDatas);
			mListView.setAdapter(mIntegralManagerListAdapter);
		}else{
			mIntegralManagerListAdapter.setDatas(mListDatas);
		}
	}
	
	/**
	 * 积分兑换（添加积分兑换）
	 * @param position
	 */
	public void addIntegrayExchange(final int position) {
		// The dialog is shown before the parameters are built. If building them throws, for
		// example for a position outside mListDatas, the outer catch closes the dialog.
		try {
			showProgressDiag(getResources().getString(R.string.progress_submit));
			
			AjaxParams ajParams = new AjaxParams();
			ajParams.put("token", AppVarManager.getInstance().getToken()); //token
			ajParams.put("store_id", String.valueOf(mVip.getStore_id())); //门店ID
			ajParams.put("member_id", String.valueOf(mVip.getMember_id())); //当前用户ID
			ajParams.put("vip_id", String.valueOf(mVip.getId())); //会员卡ID
			ajParams.put("last_user", String.valueOf(AppVarManager.getInstance().getmMember().getId())); //操作员（就是当前用户的ID）
			// The top-level useintegral equals the single item's points because qty is fixed at 1
			// below.
			ajParams.put("useintegral", String.valueOf(mListDatas.get(position).getIntegral())); //总积分
			
			//JSon
			ArrayList<JsonObject> items_josn = new ArrayList<JsonObject>();
			JsonObject other = new JsonObject();
			other.addProperty("integralproduct_id", mListDatas.get(position).getId()); 
			other.addProperty("useintegral", String.valueOf(mListDatas.get(position).getIntegral()));
			other.addProperty("qty", String.valueOf(1));
			other.addProperty("amount_points", String.valueOf(mListDatas.get(position).getIntegral()));
			
			items_josn.add(other); 
			// ArrayList.toString joins each JsonObject's JSON text inside brackets with ", ", so
			// the value is a JSON array holding one object.
			ajParams.put("items_json", items_josn.toString());

			Http.getInstance(this).postData(RequestBuilder.getInstance().getIntegralExchange(), 
					ajParams, new RequestListener.OnResponseListener<String>() {
						
				@Override
				public void responseSuccess(String response) {
					cancelProgressDiag();
					try {
						BaseEntity mBaseEntity = new Gson().fromJson(response,
								new TypeToken< BaseEntity>(){}.getType());
						if(mBaseEntity != null && mBaseEntity.getErrorCode() == 0 ){
							// The balance is computed locally rather than fetched. Example: a
							// balance of 500 and a product costing 120 leave 380, which initDatas
							// then shows.
							double surplus = mVip.getEnd_integral() - mListDatas.get(position).getIntegral();
							mVip.setEnd_integral(surplus);
							initDatas(); //初始化数据	
							Toast.makeText(IntegralManagerActivity.this, "等待确认领取产品！", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(IntegralManagerActivity.this, getResources().getString(R.string.error_send), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(IntegralManagerActivity.this, getResources().getString(R.string.error_send)+e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void responseError(String response) {
					cancelProgressDiag();
					Toast.makeText(IntegralManagerActivity.this, response, Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			cancelProgressDiag();
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
    	super.onResume();
    	// Runs on first show and again on every return from a child screen, reloading from page 1
    	// each time.
    	currentPage = 1;
    	requestIntegralData(currentPage);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_integralmanager_backview: //返回
			finish();
			break;
		case R.id.activity_integralmanager_recordview: //兑换记录
			// Child screens get the same mVip instance. On return, onResume reloads page 1.
			Bundle inte = new Bundle();
			inte.putParcelable("vip", mVip);
			
			Intent integral = new Intent();
			integral.putExtras(inte);
			integral.setClass(this, ExchangeRecordActivity.class);
			startActivity(integral);
			break;
		case R.id.activity_integralmanager_integraldetials: //积分明细
			Bundle detials = new Bundle();
			detials.putParcelable("vip", mVip);
			
			Intent int_detials = new Intent();
			int_detials.putExtras(detials);
			int_detials.setClass(this, IntegralRecordActivity.class);
			startActivity(int_detials);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) { //下拉刷新
		currentPage = 1;
		requestIntegralData(currentPage);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) { //上拉刷新
		// At the last page no request is sent. The indicator is closed by a Runnable posted 1000
		// ms later instead of by a response handler.
		if (currentPage >= pageCount){
			Toast.makeText(this, getResources().getString(R.string.error_down),Toast.LENGTH_SHORT).show();
			mPullToRefreshListView.postDelayed(new Runnable() {
				public void run() {
					mPullToRefreshListView.onRefreshComplete();
				}
			}, 1000L);
		} else {
			currentPage++;
			requestIntegralData(currentPage);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Bundle bundle = new Bundle();
		// List positions are one ahead of mListDatas: position 1 maps to index 0. The product
		// travels under the key "pruduct".
		bundle.putParcelable("pruduct", mListDatas.get(position-1));
		bundle.putParcelable("store", mStore);
		
		Intent intent = new Intent();
		intent.setClass(this, IntegralExchangeDetialsActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
}
