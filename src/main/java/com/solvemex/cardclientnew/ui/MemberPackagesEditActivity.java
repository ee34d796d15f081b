/*
 * Shows one membership package, fills the section that matches its type, and submits a purchase
 * order for it. onCreate reads the Packages bean and a vip id from the intent extras, fills the
 * header fields, and then requests the full package from the server. initDatas picks one of three
 * sections by the package type code and fills its lists through adapters. It runs when a valid
 * package arrives, when parsing or drawing throws, or when the request fails. The quantity stepper
 * keeps mRechargeAmount, which requestOrderComfirm multiplies by the package money to build the
 * order; a successful reply opens MemberPackagesPayMoney with the order data.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Packages;
import com.solvemex.cardclientnew.beans.WebInfo;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.beans.staticbean.PackageEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.http.client.AjaxParams;
import com.solvemex.cardclientnew.ui.adapter.BuyGiftAddListAdapter;
import com.solvemex.cardclientnew.ui.adapter.BuyGiftSendListAdapter;
import com.solvemex.cardclientnew.ui.adapter.StoreValueListAdapter;
import com.solvemex.cardclientnew.ui.adapter.TimingListAdapter;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.ViewUtils;
import com.solvemex.cardclientnew.view.popuwindows.CouponPopWindow;
import com.solvemex.cardclientnew.view.popuwindows.PaymodePopwindow;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 套餐购买
 * 
 */
public class MemberPackagesEditActivity extends BaseActivity implements
		View.OnClickListener,CouponPopWindow.CallBackCouponListener,PaymodePopwindow.CallBackCouponListener{

	private static final int SDK_PAY_FLAG = 0;

	/**
	 * Set to this in onCreate; the response callbacks use it for toasts, string resources and the
	 * pay-screen intent.
	 */
	private Context mContext;
	private LinearLayout mback ;
	
	private TextView mPackageType;//类型
    private TextView mPackageName;//名称
    private TextView mProductintegral;//积分
    private TextView mProductPrice;//套餐价格
    /**
     * Filled only for type "002": the condition value and the give value, both formatted by
     * StringUtil.decimalValueOf.
     */
    private TextView mRechargeMoney;//充值面值
    private TextView mGiveMoney;//赠送金额
    /**
     * Shows the package discount multiplied by 10 inside the text_product_discount format, so 0.9
     * becomes "9.0".
     */
    private TextView mDiscount;//折扣
    private EditText mDescibe;
	
    /**
     * mListView and mListViewSave serve the "002" section, mListViewADD and mListViewSend serve
     * the "001" section, and mListViewTime serves the "003" section.
     */
    private ListView mListView,mListViewADD,mListViewSend,mListViewTime,mListViewSave;
	
	private TextView maddItemname,mgiftItemname ,mtexttime;
	
	/**
	 * initView hides all of these; initDatas shows mlinear_member_buy for "001", linear_text_input
	 * and mlinear_appoint for "002", and mlinear_time for "003".
	 */
	private LinearLayout mlinear_appoint,linear_text_input,mlinear_member_buy, mlinear_time;//固定购买，储值充值，计时

	/**
	 * For "003" packages these receive condition_var and give_var, parsed as doubles and formatted
	 * through StringUtil.decimalNo.
	 */
	private EditText minputMonth, msendDay;//储值，计时（月，天）
	
	
	/**
	 * mactivity_checkoutpay_mode opens the payment popup, and onCouponItemClick writes the chosen
	 * label back into it.
	 */
	private TextView mactivity_checkoutpay_mode, mTpay;//支付方式，金额
	private EditText mTotal_money;
	
	/**
	 * The minus and plus images step mRechargeAmount, and mEditNumber displays the result.
	 */
	private ImageView mImageReduce,mImageAdd;
	private EditText mEditNumber;
	
	private Button mbtnConfirm;
	
	/**
	 * Must run after initView because it dereferences the views found there; onCreate keeps that
	 * order. All clicks land in onClick.
	 */
	private void initListener() {
		mback.setOnClickListener(this);
		this.mactivity_checkoutpay_mode.setOnClickListener(this);
		this.mTpay.setOnClickListener(this);
		
		mImageReduce.setOnClickListener(this);
		mImageAdd.setOnClickListener(this);
		mbtnConfirm.setOnClickListener(this);
	}
	
	/**
	 * Starts as the parcelable from the extras; requestPackagesDetials replaces it with the server
	 * copy when one arrives.
	 */
	private Packages mPackages;
	/**
	 * Passed through unchanged as the vip_id order parameter.
	 */
	private String mstrVip_id;
	
	private StoreValueListAdapter mStoreValueListAdapter;//储值，充值适配器
	/**计时适配器*/
    private TimingListAdapter mAddTimingListAdapter;
    /** 计次，固定购买，赠送，附带 */
    private BuyGiftAddListAdapter mBuyGiftAddListAdapter;
    /** 计次，购买，赠送 */
    private BuyGiftSendListAdapter mGiftBuyGiftAdapter;
	
    /**
     * Source list for the visible section; initDatas reassigns it to the list returned by
     * mPackages.getItems().
     */
    private List<Packages.Item> mItem = new ArrayList<Packages.Item>();
	/**
	 * Copies of items with is_gift 0 (maddItems) and is_gift 1 (msendItems); both are cleared and
	 * rebuilt on each split, and the adapters hold these same list objects.
	 */
	private ArrayList<Packages.Item> maddItems = new ArrayList<Packages.Item>();
	private ArrayList<Packages.Item> msendItems = new ArrayList<Packages.Item>();
	
	/**
	 * Labels offered by the payment popup, refilled on every click of the mode view.
	 */
	private List<String> mCouponSon = new ArrayList<String>();
	/**pop*/
	private PaymodePopwindow  mPaymodePopwindow;
	/**
	 * Last chosen popup position, handed to setDatas so the popup can mark the current choice.
	 */
	private int mindex = 0;
	private String morder_str;
	
	
	
	/**
	 * Extras must be read before initDate, which uses mPackages, and initView must run before
	 * initListener and initDate, which use the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_packages_activity);
		mContext = this;
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// Keys "packages" and "vip_id"; if the intent has no extras, both fields stay null.
			this.mPackages = bundle.getParcelable("packages");
			this.mstrVip_id = bundle.getString("vip_id");
		}
		initView();
		initListener();
		initDate();
	}
	
	/**
	 * Hides every section container and list subtitle, so that initDatas later shows only the
	 * parts matching the package type.
	 */
	private void initView(){
		 mback = (LinearLayout) findViewById(R.id.activity_recharges_backview);
		 
		 mPackageType = (TextView) findViewById(R.id.fragment_packages_type);
         mPackageName = (TextView) findViewById(R.id.fragment_packages_packagename);
         mProductintegral = (TextView) findViewById(R.id.fragment_packages_giftIntegral);
         mProductPrice = (TextView) findViewById(R.id.fragment_packages_price);
         mRechargeMoney = (TextView) findViewById(R.id.fragment_packages_inputMoney);
         mGiveMoney = (TextView) findViewById(R.id.fragment_packages_sendMoney);
         mDiscount = (TextView) findViewById(R.id.fragment_packages_discount);
         mDescibe = (EditText) findViewById(R.id.fragment_packages_desc);
        
		 mListView = (ListView) this.findViewById(R.id.list_member_view);
         mlinear_appoint = (LinearLayout) findViewById(R.id.linear_appoint);
         mlinear_appoint.setVisibility(View.GONE);
         
         linear_text_input = (LinearLayout) findViewById(R.id.linear_text_input);
         linear_text_input.setVisibility(View.GONE);
         mListViewSave = (ListView) this.findViewById(R.id.list_member_viewbuysave);
         
         mlinear_member_buy = (LinearLayout) findViewById(R.id.linear_member_buy);
         mlinear_member_buy.setVisibility(View.GONE);
         mListViewADD = (ListView) this.findViewById(R.id.list_member_viewbuyadd);
         mListViewSend = (ListView) this.findViewById(R.id.list_member_viewbuygive);
         
         maddItemname = (TextView) findViewById(R.id.fragment_buygift_addItemname);
         maddItemname.setVisibility(View.GONE);
         mgiftItemname = (TextView) findViewById(R.id.fragment_buygift_giftItemname);
         mgiftItemname.setVisibility(View.GONE);
         
         mtexttime = (TextView) findViewById(R.id.fragment_timing_addItemdesctime);
         mlinear_time = (LinearLayout) findViewById(R.id.linear_time);
         mListViewTime = (ListView) this.findViewById(R.id.list_member_viewtime);
         mlinear_time.setVisibility(View.GONE);
         mtexttime.setVisibility(View.GONE);
         
         minputMonth = (EditText) findViewById(R.id.fragment_timing_inputMonth);
         msendDay = (EditText) findViewById(R.id.fragment_timing_sendDay);
         
         mactivity_checkoutpay_mode = (TextView) findViewById(R.id.activity_checkoutpay_mode);
         mTpay = (TextView) findViewById(R.id.activity_checkoutproduct_next);
         mTotal_money = (EditText)this.findViewById(R.id.activity_checkoutproduct_totalmoney);//总额
         
			mImageReduce = (ImageView) this.findViewById(R.id.listview_buygiftsendlist_item_reduceedit);
			mImageAdd = (ImageView) this.findViewById(R.id.listview_buygiftsendlist_item_addedit);
			mEditNumber = (EditText) this.findViewById(R.id.listview_buygiftsendlist_item_countedit);
         mbtnConfirm = (Button) findViewById(R.id.activity_order_confirm);
	}
	
	/**
	 * Fills the header from the intent copy before the network call, so the screen has content
	 * while loading.
	 */
	private void initDate(){
    	if(this.mPackages != null)
		{
    		// Type code to label, e.g. "002" shows 储蓄; any other code leaves the label text as it
    		// was.
    		if("001".equals(mPackages.getType())){
    			mPackageType.setText("买赠"); 
    		
    		}else if("002".equals(mPackages.getType())){
    			mPackageType.setText("储蓄"); 
    		}else if("003".equals(mPackages.getType())){
    			mPackageType.setText("计时"); 
    		}
    		mPackageName.setText(mPackages.getPackage_name());
    		mProductintegral.setText(String.valueOf(mPackages.getPoints()));
    		// The money string is parsed as a double and formatted through text_product_money.
    		mProductPrice.setText(String.format(mContext.getResources().getString(R.string.text_product_money), Double.valueOf(mPackages.getMoney())));
    		mDescibe.setText(mPackages.getPackage_desc());
    		// mRechargeAmount already holds its initializer value 1 here, since field initializers
    		// run before onCreate.
    		this.mEditNumber.setText(String.valueOf(mRechargeAmount)); 
		}
    	requestPackagesDetials();
    }
	
	private void requestPackagesDetials() {
		showProgressDiag(getResources().getString(R.string.progress_loading));
		// GET for a single package, keyed by the store id and package id of the intent copy; the
		// progress dialog stays up until one of the callbacks runs.
		Http.getInstance(this).getData(RequestBuilder.getInstance().getSinglePackage(String.valueOf(this.mPackages.getStore_id()), this.mPackages.getId()), new RequestListener.OnResponseListener<String>() {

			@Override
			public void responseSuccess(String responseInfo) {
				cancelProgressDiag();
				// Kept so the catch block can restore the intent copy if the server copy fails
				// part-way through drawing.
				Packages mIntentPackages = mPackages;
				try {
					DataEntity<PackageEntity<Packages>> mDataEntity = new Gson().fromJson(responseInfo, new TypeToken<DataEntity<PackageEntity<Packages>>>(){}.getType());
					// Replaces mPackages only for errorCode 0 with a nested package present;
					// otherwise the header filled from the intent stays as it is.
					if(mDataEntity != null && mDataEntity.getErrorCode() == 0 && mDataEntity.getData() != null &&  mDataEntity.getData().getPackage() != null){
						mPackages = mDataEntity.getData().getPackage();
						initDatas();
					}
				}catch(Exception e){
					// The exception may come from initDatas after mPackages was already replaced,
					// so the intent copy is restored and drawn again; a second failure is only
					// printed.
					mPackages = mIntentPackages;
					try {
						initDatas();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					Toast.makeText(mContext, mContext.getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void responseError(String errorMsg) {
				// On a network error the sections are drawn from the intent copy.
				initDatas();
				cancelProgressDiag();
				Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 储值，套餐
	 */
	private void initAddListAdapter() {
		maddItems.clear();
		msendItems.clear();
		for (int i = 0; i < mItem.size(); i++) {
			if (mItem.get(i).getIs_gift()==0) {
				Packages.Item madd = new Packages.Item();
				madd.setOrigin_price(mItem.get(i).getOrigin_price());
				madd.setPrice(mItem.get(i).getPrice());
				madd.setQty(mItem.get(i).getQty());
				madd.setDiscount(Float.valueOf(mItem.get(i).getDiscount()));
				madd.setUnit_name(mItem.get(i).getUnit_name());
				madd.setGoods_name(mItem.get(i).getGoods_name());
				maddItems.add(madd);
			}else if(mItem.get(i).getIs_gift()== 1){
				Packages.Item msend = new Packages.Item();
				msend.setOrigin_price(mItem.get(i).getOrigin_price());
				msend.setPrice(mItem.get(i).getPrice());
				msend.setQty(mItem.get(i).getQty());
				msend.setDiscount(Float.valueOf(mItem.get(i).getDiscount()));
				msend.setUnit_name(mItem.get(i).getUnit_name());
				msend.setGoods_name(mItem.get(i).getGoods_name());
				msendItems.add(msend);
			}
			
		}
		
		// The adapter is created and the list height set on the first call only; later calls just
		// pass new data.
		if(mStoreValueListAdapter == null){
			mStoreValueListAdapter = new StoreValueListAdapter(this, maddItems);
			mListView.setAdapter(mStoreValueListAdapter);
			CollectionUtil.setListViewHeightBasedOnChildren(mListView);
		}else{
			mStoreValueListAdapter.setDatas(mItem);
		}
		if(msendItems != null){
			
			if(mGiftBuyGiftAdapter == null){
				mGiftBuyGiftAdapter = new BuyGiftSendListAdapter(this, msendItems);
				mListViewSave.setAdapter(mGiftBuyGiftAdapter);
				CollectionUtil.setListViewHeightBasedOnChildren(mListViewSave);
			}else{
				mGiftBuyGiftAdapter.setDatas(msendItems);
			}
		}
	}
	
	  /**
	   * Chooses the section by type code. Each branch shows its container and fills its lists only
	   * from the current mPackages, so it can run again after the server copy replaces the intent
	   * copy.
	   */
	  protected void initDatas() {
	    	if(mPackages != null)
			{
		    	if("001".equals(mPackages.getType())){//买赠
		    		if(!CollectionUtil.isEmpty(mPackages.getItems())){
		    			mlinear_member_buy.setVisibility(View.VISIBLE);
		    			mItem = mPackages.getItems();
		    			initAddListBuyAdapter();
		    		}
				}else if("002".equals(mPackages.getType())){//储值
					linear_text_input.setVisibility(View.VISIBLE);
					// condition_var and give_var arrive as strings and are parsed as doubles
					// before formatting.
					mRechargeMoney.setText(StringUtil.decimalValueOf(Double.valueOf(mPackages.getCondition_var()).doubleValue()));
					mGiveMoney.setText(StringUtil.decimalValueOf(Double.valueOf(mPackages.getGive_var()).doubleValue()));
					mDiscount.setText(String.format(mContext.getResources().getString(R.string.text_product_discount), String.valueOf(Double.valueOf(mPackages.getDiscount()).doubleValue() * 10)));
					this.mItem.clear();
					// Without items, the appointed-item block is hidden again, which also undoes
					// an earlier call that showed it.
					if(!CollectionUtil.isEmpty(mPackages.getItems())){
						mItem = mPackages.getItems();
						initAddListAdapter();
						mlinear_appoint.setVisibility(View.VISIBLE);
					}else{
						mlinear_appoint.setVisibility(View.GONE);
					}
					
				}else if("003".equals(mPackages.getType())){
					mlinear_time.setVisibility(View.VISIBLE);
					minputMonth.setText(StringUtil.decimalNo(Double.valueOf(mPackages.getCondition_var())));
					msendDay.setText(StringUtil.decimalNo(Double.valueOf(mPackages.getGive_var())));
					// The subtitle and timing list appear only when the package has items.
					if(!CollectionUtil.isEmpty(mPackages.getItems())){
						mItem = mPackages.getItems();
						mtexttime.setVisibility(View.VISIBLE);
						initAddMemberAdapter();
					}
				}
	    	}

	}
	  
	 /**
	  * 计时期限
	  */
	private void initAddMemberAdapter() {
        if (mAddTimingListAdapter == null) {
        	mAddTimingListAdapter = new TimingListAdapter
                    (this, mItem);
            mListViewTime.setAdapter(mAddTimingListAdapter);
            CollectionUtil.setListViewHeightBasedOnChildren(mListViewTime);
        } else {
        	mAddTimingListAdapter.setDatas(mItem);
        }
    }
	
	 /**
	  * 固定购买，赠送，附带
	  */
	 private void initAddListBuyAdapter() {
	    maddItems.clear();
	    msendItems.clear();
		for (int i = 0; i < mItem.size(); i++) {
			if (mItem.get(i).getIs_gift()== 0 ) {
				Packages.Item madd = new Packages.Item();
				madd.setOrigin_price(mItem.get(i).getOrigin_price());
				madd.setPrice(mItem.get(i).getPrice());
				madd.setQty(mItem.get(i).getQty());
				madd.setDiscount(Float.valueOf(mItem.get(i).getDiscount()));
				madd.setUnit_name(mItem.get(i).getUnit_name());
				madd.setGoods_name(mItem.get(i).getGoods_name());
				maddItems.add(madd);
			}else if(mItem.get(i).getIs_gift()== 1){
				Packages.Item msend = new Packages.Item();
				msend.setOrigin_price(mItem.get(i).getOrigin_price());
				msend.setPrice(mItem.get(i).getPrice());
				msend.setQty(mItem.get(i).getQty());
				msend.setDiscount(Float.valueOf(mItem.get(i).getDiscount()));
				msend.setUnit_name(mItem.get(i).getUnit_name());
				msend.setGoods_name(mItem.get(i).getGoods_name());
				msendItems.add(msend);
			}
			
		}
		
		if(maddItems != null){
			this.maddItemname.setVisibility(View.VISIBLE);
			if(mBuyGiftAddListAdapter == null){
				mBuyGiftAddListAdapter = new BuyGiftAddListAdapter(this, maddItems);
				mListViewADD.setAdapter(mBuyGiftAddListAdapter);
				// The height is set only when the adapter is created; setDatas on later calls does
				// not recalculate it.
				CollectionUtil.setListViewHeightBasedOnChildren(mListViewADD);
			}else{
				mBuyGiftAddListAdapter.setDatas(maddItems);
			}
		}
		if(msendItems != null){
			this.mgiftItemname.setVisibility(View.VISIBLE);
			if(mGiftBuyGiftAdapter == null){
				mGiftBuyGiftAdapter = new BuyGiftSendListAdapter(this, msendItems);
				mListViewSend.setAdapter(mGiftBuyGiftAdapter);
				CollectionUtil.setListViewHeightBasedOnChildren(mListViewSend);
			}else{
				mGiftBuyGiftAdapter.setDatas(msendItems);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; ids with no matching case fall through to default and do nothing.
		switch (v.getId()) {
		case R.id.activity_recharges_backview://返回
			finish();
			break;
		case R.id.activity_checkoutpay_mode://支付方式
			// The label list is rebuilt before each popup, so the popup positions 0 and 1 map to
			// these two entries.
			mCouponSon.clear();
			String[] mode = {"微信", "支付宝"};
			for (int i = 0; i < mode.length; i++) {
				mCouponSon.add(mode[i]);
			}
			showCouponFragment();
			break;
			
		case R.id.listview_buygiftsendlist_item_reduceedit://减号
			// The count never goes below 1; pressing minus at 1 shows a toast instead.
			if (mRechargeAmount > 1) {
				mRechargeAmount--;
				mEditNumber.setText(String.valueOf(mRechargeAmount));
			} else {
				Toast.makeText(this.mContext, "亲，已经最少了！！",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.listview_buygiftsendlist_item_addedit://加号
			// The count rises by one while it is below 99999.
			if (mRechargeAmount < 99999) {
				mRechargeAmount++;
				mEditNumber.setText(String.valueOf(mRechargeAmount));
			} else {
				Toast.makeText(this.mContext, "亲，最多设置9999！！",Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.activity_order_confirm://充值
			// Submits with the current quantity and payment label state; the payment label itself
			// is not sent.
			requestOrderComfirm();
			break;
		default:
			break;
		}

	}
	
	  private void showCouponFragment() {
	    	// The popup is created once with this activity as its listener and reused, with fresh
	    	// data set before each show.
	    	if(this.mPaymodePopwindow == null){
	    		mPaymodePopwindow = new PaymodePopwindow(this,this);
	    	}
	    	mPaymodePopwindow.setDatas(mCouponSon, mindex);
	    	mPaymodePopwindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	    	// Dims the activity window to 0.6 alpha while the popup is shown.
	    	ViewUtils.backgroundAlpha(this, 0.6f);
	    }
	    
		  @Override
		  public void onCouponItemClick(int position) {
		    	// Position 3 clears the label and leaves mindex unchanged; any other position
		    	// becomes mindex and shows its label, so position 1 shows 支付宝.
		    	if (position == 3) {
					mactivity_checkoutpay_mode.setText("");
				} else {
					mindex = position;
					mactivity_checkoutpay_mode.setText(mCouponSon.get(position));
				}
		    }
		  
			/**
			 * Only the stepper changes this value; requestOrderComfirm reads the field, not the
			 * text of mEditNumber.
			 */
			private int mRechargeAmount = 1;// 充值数量
		  
		  private void requestOrderComfirm(){
		    		// Builds a form post whose member_id and last_user both come from the
		    		// logged-in member held by AppVarManager.
		    		AjaxParams ajParams = new AjaxParams();
		    		ajParams.put("member_id", String.valueOf(AppVarManager.getInstance().getmMember().getId()));
		    		ajParams.put("store_id", mPackages.getStore_id());
		    		ajParams.put("vip_id", mstrVip_id);
		    		List<JsonObject> items_josn = new ArrayList<JsonObject>();
		    		JsonObject mJsonObject = new JsonObject();
		    		mJsonObject.addProperty("package_id", mPackages.getId());
		    		// price is sent as a JSON number, while total_money and qty are sent as
		    		// strings.
		    		mJsonObject.addProperty("price", Double.valueOf(mPackages.getMoney()));
		    		// Computed with BigDecimal and sent as plain text; for example, money "12.5"
		    		// with quantity 3 gives "37.5".
		    		mJsonObject.addProperty("total_money", BigDecimal.valueOf(Double.valueOf(mPackages.getMoney())).multiply(BigDecimal.valueOf(mRechargeAmount)).toPlainString());
		    		mJsonObject.addProperty("qty", String.valueOf(mRechargeAmount));
		    		items_josn.add(mJsonObject);
					if (!CollectionUtil.isEmpty(items_josn)) {
						// List.toString wraps the single JsonObject text in brackets, so
						// items_json is a one-element JSON array.
						ajParams.put("items_json", items_josn.toString());
			    		ajParams.put("source", "app_user");
			    		ajParams.put("last_user", String.valueOf(AppVarManager.getInstance().getmMember().getId()));
			    		
			    		// POST to the order-confirm endpoint; only a reply with non-null data
			    		// leads on to the pay screen.
			    		Http.getInstance(mContext).postData(RequestBuilder.getInstance().getOrderConfirm(), ajParams, new RequestListener.OnResponseListener<String>() {

			    			@Override
			    			public void responseSuccess(String responseInfo) {
			    				try {
									DataEntity<WebInfo> mEntity = new Gson().fromJson(responseInfo, new TypeToken<DataEntity<WebInfo>>(){}.getType());
									if(mEntity.getData() != null){
										// The pay screen gets the package name and store id from
										// this activity, and the paid money, gift money, order id
										// and quantity from the server reply.
										Intent mIntent = new Intent(mContext, MemberPackagesPayMoney.class);
										Bundle mBundle = new Bundle();
										mBundle.putString("packagename", mPackages.getPackage_name());
										mBundle.putString("payedmoney", mEntity.getData().getPayedMoney());
										mBundle.putString("giftmoney", mEntity.getData().getGiftMoney());
										mBundle.putString("orderid", mEntity.getData().getOrderID());
										mBundle.putString("qty", String.valueOf(mEntity.getData().getQty()));
										mBundle.putString("store_id", mPackages.getStore_id());
										mIntent.putExtras(mBundle);
								        startActivity(mIntent); 
									}else{
										Toast.makeText(mContext, mContext.getResources().getString(R.string.error_prompt), Toast.LENGTH_SHORT).show();
									}
			    				} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(mContext, mContext.getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT).show();
			    				}
			    				// The raw reply is printed after either branch, including after a
			    				// parse failure.
			    				System.out.println(responseInfo);
			    			}
			    			
			    			@Override
			    			public void responseError(String errorMsg) {
			    				// Network failures only show the error text; the activity stays
			    				// open and the order can be submitted again.
			    				Toast.makeText(mContext, errorMsg,
			    						Toast.LENGTH_SHORT).show();
			    			}
			    		});
					}
		    	
		    }
	
	
}
