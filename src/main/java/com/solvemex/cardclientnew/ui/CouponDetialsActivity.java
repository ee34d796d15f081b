/*
 * Shows one coupon's details and lets the user share it. onCreate reads the "vip", "coupon" and
 * "status" extras, binds views, then asks the server for a fresh copy of the coupon. On success
 * the reply replaces mTicket, the coupon card is revealed, and both the header (initDatas) and the
 * card (initCoupon) are filled. On failure only the header is filled, from the passed-in coupon.
 * The share button opens SharePopWindow, whose callbacks route to QQ or Qzone through the Tencent
 * SDK, to clipboard and dialog flows, to SMS, or to a QR screen. A completed QQ or Qzone share,
 * the registered broadcast, or an SMS seen by the content observer each calls requestAddConpon to
 * report the share.
 */
package com.solvemex.cardclientnew.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.CouponDetial;
import com.solvemex.cardclientnew.beans.Goods;
import com.solvemex.cardclientnew.beans.Share;
import com.solvemex.cardclientnew.beans.Ticket;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.beans.staticbean.TicketEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.http.client.AjaxParams;
import com.solvemex.cardclientnew.ui.adapter.CouponProductListAdapter;
import com.solvemex.cardclientnew.ui.fragment.dialog.DialogTypeFragment;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.ShareUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.TimeUtil;
import com.solvemex.cardclientnew.util.URLUtil;
import com.solvemex.cardclientnew.util.ViewUtils;
import com.solvemex.cardclientnew.view.MyListView;
import com.solvemex.cardclientnew.view.dialog.SMSContentObserver;
import com.solvemex.cardclientnew.view.popuwindows.SharePopWindow;

import java.util.ArrayList;

/**
 * 优惠券 详情
 *
 */
public class CouponDetialsActivity extends BaseActivity implements View.OnClickListener, SharePopWindow.CallBackShareListener , DialogTypeFragment.CallBackTypeClickListener{

	private LinearLayout mLlBack;
	/** 优惠券背景（颜色） */
	private LinearLayout mLlTickbg;
	private LinearLayout mLlShare ;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while this screen
     * exists.
     */
    CouponReceiver mCouponReceiver;
    
	private TextView mTvCouponName;
	private TextView  mTvMoney;
	private TextView mTvTime;
	private TextView mTvCondition;
	
	private TextView mTvProductLimitTitle ;
	private View mProductLimitLine ;
	private MyListView mListView;
	
	private TextView mTvRemark;

    /** 优惠券信息 */
    private Ticket mTicket ;
    private CouponProductListAdapter mCouponProductListAdapter ;
    private ArrayList<Goods> mListDatas = new ArrayList<>();
    private SharePopWindow mSharePopWindow ;
    /**
     * Text from the paste request, filled by requestWXPaste and read later by onDialogTypeConfirm;
     * it stays null until that request succeeds.
     */
    private String commond;
    
	private TextView mTvName ;
	private TextView mTvTimedf ;
	private TextView mTvDesc ;
	private LinearLayout mRlMarkView ;
	private TextView mTvMoneydf ;
	
	private LinearLayout mlinear_coupont ;
	private Vips mVip ;
	/**
	 * Store id sent with the detail request; it is 0 when no vip was passed.
	 */
	private long store_id ;
	/**
	 * Chooses the ticket and mark backgrounds in initDatas. If extras exist but lack "status",
	 * getInt returns 0; no switch case matches, so the layout's own backgrounds stay.
	 */
	private int status = 1 ;
	private String mstore_name ;
	private ImageView   mcoupon_image_background ;
	private DisplayImageOptions optionst; 		// 变色图片 参数 
	public Tencent mTencent;
	/**
	 * Bit flags for the QQ share bundle; onQq ORs 0x02 into it and the bit stays set for later
	 * shares.
	 */
	private int mExtarFlag = 0x00;
	/**
	 * Local alias so the dialog type can be passed to DialogTypeFragment.newInstance by a short
	 * name.
	 */
	public static final int DIAG_TYPE_Five = DialogTypeFragment.DIAG_TYPE_Five;
 // 短信内容观察者
    private SMSContentObserver smsContentObserver;
	// 是否已经收到一条短信，有则返回true，否则为false，默认false
	private boolean smsContentObserverFind = false;
	// 短信内容
	private String mstrContent;
	
    /**
     * Runs on the main thread for messages posted by SMSContentObserver.
     */
    private Handler mSmsHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (msg.what == SMSContentObserver.MSG_SMS_FOUND) {  // 找到短信了
				// Only the first found message reports the share; nothing in this class resets the
				// flag, so later SMS messages in the same activity instance are ignored.
				if (!smsContentObserverFind) {
					smsContentObserverFind = true;
					requestAddConpon() ;
				}
			}
		}
	};
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupondetials);
		
		// Extras can be absent; the fields then keep their defaults.
		Bundle  bundle = getIntent().getExtras() ;
		if(bundle != null){
			mVip = bundle.getParcelable("vip") ;
			mTicket = bundle.getParcelable("coupon");
			status = bundle.getInt("status") ;
		}
		// Views must be bound before the request is sent, because its callbacks write straight
		// into them.
		initView() ;
		initListener() ;
		requestCouponDetials();
		// The receiver reports the share again through requestAddConpon whenever the matching
		// broadcast arrives.
		mCouponReceiver = new CouponReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("wxsh.cardmanager.ACTION_SUCCESS");
        registerReceiver(mCouponReceiver,filter);
	}
	
	public void initView(){
		mLlBack = (LinearLayout) findViewById(R.id.activity_coupondetials_backview);
		mLlTickbg = (LinearLayout) findViewById(R.id.activity_coupondetials_couponbg);
		mLlShare = (LinearLayout)findViewById(R.id.activity_coupondetials_shareview) ;
		
		mTvCouponName = (TextView) findViewById(R.id.activity_coupondetials_couponname);
		mTvMoney = (TextView) findViewById(R.id.activity_coupondetials_money);
		mTvTime = (TextView) findViewById(R.id.activity_coupondetials_time);
		mTvCondition= (TextView) findViewById(R.id.activity_coupondetials_condition);
		
		mTvProductLimitTitle = (TextView) findViewById(R.id.activity_coupondetials_limittitle) ;
		mProductLimitLine = findViewById(R.id.activity_coupondetials_limitline) ;
		mListView = (MyListView) findViewById(R.id.view_mylistview) ;
		
		mTvRemark = (TextView) findViewById(R.id.activity_coupondetials_remark);
		
		mTvName = (TextView) findViewById(R.id.listview_coupon_item_namedf) ;
		mTvTimedf = (TextView) findViewById(R.id.listview_coupon_item_timedf) ;
		mTvDesc = (TextView) findViewById(R.id.listview_coupon_item_descdf) ;
		mRlMarkView = (LinearLayout) findViewById(R.id.listview_coupon_item_markviewdf) ;
		mTvMoneydf = (TextView) findViewById(R.id.listview_coupon_item_markmoneydf) ;
		
		mlinear_coupont = (LinearLayout) findViewById(R.id.linear_coupont) ;
		// INVISIBLE keeps the card's space in the layout; it is shown only after a successful
		// detail response.
		mlinear_coupont.setVisibility(View.INVISIBLE);
		mcoupon_image_background = (ImageView) findViewById(R.id.coupon_image_background);
		
	}
	
	private void initListener(){
		mLlBack.setOnClickListener(this);
		mLlShare.setOnClickListener(this);
	}
	
	   private void requestCouponDetials(){
    	   // Falls back to store 0 when the screen was opened without a vip.
    	   if(mVip != null){
    		   store_id = mVip.getStore_id() ;
    	   }else{
    		   store_id = 0 ; 
    	   }
    	   Http.getInstance(this).getData(RequestBuilder.getInstance().getSingleCoupon(store_id, mTicket.getTicket_id()), new RequestListener.OnResponseListener<String>() {
			
			@Override
			public void responseSuccess(String response) {
				try {
					// A TypeToken is needed because the nested generic type cannot be read from a
					// plain class object.
					DataEntity<TicketEntity<Ticket>> mDataEntity = new Gson().fromJson(response, new TypeToken<DataEntity<TicketEntity<Ticket>>>(){}.getType()) ;
					// Both sections are filled only when the error code is 0 and data is present;
					// otherwise neither view is updated.
					if(mDataEntity != null && mDataEntity.getErrorCode() == 0 && mDataEntity.getData() != null){
						// If the reply has no ticket, the intent's coupon is kept, but mstore_name
						// stays unset.
						if(mDataEntity.getData().getTicket() !=null){
							mTicket = mDataEntity.getData().getTicket() ;
							mstore_name = mDataEntity.getData().getStore_name() ;
						}
						mlinear_coupont.setVisibility(View.VISIBLE);
						initDatas() ;
						initCoupon() ;
					}
				} catch (Exception e) {
					// A parse failure still shows the intent's coupon in the header; the card
					// stays invisible.
					initDatas() ;
				}
			}
			@Override
			public void responseError(String response) {
				// Network errors fall back to the header-only display, the same as a parse
				// failure.
				initDatas() ;
			}
		});
       }
		
        private void initCoupon(){
		// Fills the card section; dates here use dashes, while the header uses dots.
		if(mTicket != null){
				mTvName.setText(mTicket.getTicket_name()) ;
				String start_time = TimeUtil.intToFromatTime(mTicket.getBegin_time(), "yyyy-MM-dd") ;
				String end_time = TimeUtil.intToFromatTime(mTicket.getEnd_time(), "yyyy-MM-dd") ;
				mTvTimedf.setText(String.format(mContext.getResources().getString(R.string.text_coupon_time), start_time,end_time));
				
				// Four texts come from two tests. With condition_money 50 and is_boundle 0, the
				// text is text_coupon_condition_used formatted with decimalValueOf(50). With
				// condition_money 0 and is_boundle 1, it is text_coupon_bind_used_all.
				if(mTicket.getCondition_money() == 0){
					if(mTicket.getIs_boundle() == 1){
						mTvDesc.setText(mContext.getResources().getString(R.string.text_coupon_bind_used_all));
					}else{
						mTvDesc.setText(mContext.getResources().getString(R.string.text_coupon_all_used));
					}
				}else{
					if(mTicket.getIs_boundle() == 1){
						mTvDesc.setText(String.format(mContext.getResources().getString(R.string.text_coupon_bind_used), StringUtil.decimalValueOf(mTicket.getCondition_money())));
					}else{
					    mTvDesc.setText(String.format(mContext.getResources().getString(R.string.text_coupon_condition_used), StringUtil.decimalValueOf(mTicket.getCondition_money())));
					}
				}
				
				mTvMoneydf.setText(StringUtil.decimalValueOf(mTicket.getTicket_money()));
				// The background image is loaded only when a thumb URL exists; otherwise the
				// layout's image stays.
				if(!StringUtil.isEmpty(mTicket.getThumb())){
					   ImageLoader.getInstance().displayImage(mTicket.getThumb(), mcoupon_image_background, optionst);
				}
			}
		}
    
	private void initDatas(){
		// Fills the top header from whatever mTicket holds, which is either the server copy or the
		// intent's coupon.
		if(mTicket != null){
			if(!StringUtil.isEmpty(mTicket.getTicket_name())){
			     mTvCouponName.setText(mTicket.getTicket_name()) ;
			}
			
			/**是否可以分享**/
			if(mTicket.getDefault_vip_id()==0){
				mLlShare.setVisibility(View.GONE);
			}else{
				mLlShare.setVisibility(View.VISIBLE);
			}
			
			mTvMoney.setText(StringUtil.decimalValueOf(mTicket.getTicket_money())) ;
			String start_time = TimeUtil.intToFromatTime(mTicket.getBegin_time(), "yyyy.MM.dd") ;
			String end_time = TimeUtil.intToFromatTime(mTicket.getEnd_time(), "yyyy.MM.dd") ;
		    mTvTime.setText(String.format(getResources().getString(R.string.text_coupon_time), start_time,end_time));
			if(mTicket.getCondition_money() == 0){
				if(mTicket.getIs_boundle() == 1){
					mTvCondition.setText(getResources().getString(R.string.text_coupon_bind_used_all));
				}else{
					mTvCondition.setText(getResources().getString(R.string.text_coupon_all_used));
				}
			}else{
				if(mTicket.getIs_boundle() == 1){
					mTvCondition.setText(String.format(getResources().getString(R.string.text_coupon_bind_used), StringUtil.decimalValueOf(mTicket.getCondition_money())));
				}else{
				    mTvCondition.setText(String.format(getResources().getString(R.string.text_coupon_condition_used), StringUtil.decimalValueOf(mTicket.getCondition_money())));
				}
			}
			
			// Status 1 uses the unused look, 2 gray, and 3 orange; any other value leaves both
			// backgrounds unchanged.
			switch (status) {
			case 1:
				mLlTickbg.setBackgroundResource(R.drawable.coupon_unused);
				mRlMarkView.setBackgroundResource(R.drawable.icon_coupon_used) ;
				break;
			case 2:
				mLlTickbg.setBackgroundResource(R.drawable.coupon_gray);
				mRlMarkView.setBackgroundResource(R.drawable.icon_coupon_done) ;
				break;
			case 3:
				mLlTickbg.setBackgroundResource(R.drawable.coupon_orange);
				mRlMarkView.setBackgroundResource(R.drawable.icon_coupon_orange) ;
				break;
		}
		
		// The remark row is hidden when the memo is null or empty, and shown with a label line
		// when it has text.
		if(StringUtil.isEmpty(mTicket.getMemo())){
			mTvRemark.setVisibility(View.GONE);
		}else{
			mTvRemark.setText("备注："+"\n"+mTicket.getMemo());
			mTvRemark.setVisibility(View.VISIBLE);
		}
		
		//商品限制
		initAdapterDatas() ;
		}
	}
	
	private void initAdapterDatas(){
		// The product-limit title, divider and list are shown or hidden together, depending on
		// whether the ticket lists items.
		if(!CollectionUtil.isEmpty(mTicket.getItems())){
			mTvProductLimitTitle.setVisibility(View.VISIBLE) ;
			mProductLimitLine.setVisibility(View.VISIBLE) ;
			mListView.setVisibility(View.VISIBLE) ;
			
			// Clearing first keeps repeated calls from the success and fallback paths from
			// duplicating rows.
			mListDatas.clear() ;
			for(int i = 0 ;i < mTicket.getItems().size() ;i++){
				Goods goods = new Goods() ;
				// Each Goods row takes the item's goods_id as its id and the item's own id as its
				// ticket_id.
				goods.setId(mTicket.getItems().get(i).getGoods_id());
				goods.setGoods_name(mTicket.getItems().get(i).getGoods_name());
				goods.setTicket_id(mTicket.getItems().get(i).getId());
				mListDatas.add(goods) ;
			}
			initProductListDatas() ;
		}else{
			mTvProductLimitTitle.setVisibility(View.GONE) ;
			mProductLimitLine.setVisibility(View.GONE) ;
			mListView.setVisibility(View.GONE) ;
		}
		
	}
	
	private void initProductListDatas(){
		// The adapter is created once over mListDatas; later calls hand it the same list through
		// setDatas.
		if(mCouponProductListAdapter == null){
			mCouponProductListAdapter = new  CouponProductListAdapter(this, mListDatas);
			mListView.setAdapter(mCouponProductListAdapter);
		}else{
			mCouponProductListAdapter.setDatas(mListDatas) ;
		}
	}
	
	private void onCouponShare(){
		if(mTicket != null){
			 // The popup is built lazily and reused, with this activity as its context and its
			 // listener.
			 if(mSharePopWindow == null){
				 mSharePopWindow = new SharePopWindow(this, this) ;
			 }
			 mSharePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	         // Dims the window to 0.6 alpha while the popup is shown.
	         ViewUtils.backgroundAlpha(this, 0.6F);
		 }
	}
	
	@Override
    protected void onResume(){
    	super.onResume();
		// Replaces any earlier observer, so each resume leaves exactly one registered.
		if (smsContentObserver != null) {
			getContentResolver().unregisterContentObserver(smsContentObserver);
		}
		// The observer gets mstrContent, which is null until reQuestNewUser has fetched SMS text.
		smsContentObserver = new SMSContentObserver(CouponDetialsActivity.this, mSmsHandler, "", mstrContent);
		// Passing true also watches descendant URIs under the SMS provider.
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms"), true, smsContentObserver);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters what onCreate and onResume registered, so neither outlives the activity.
		unregisterReceiver(mCouponReceiver);
		if (smsContentObserver != null) {
			getContentResolver().unregisterContentObserver(smsContentObserver);
			smsContentObserver = null;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_coupondetials_backview:
			finish();
			break;
		case R.id.activity_coupondetials_shareview: 
			// Reset first so a coupon without share_point does not leave an earlier coupon's value
			// in AppVarManager.
			AppVarManager.getInstance().setShare_point(null);
			if(mTicket.getShare_point() != null){
				AppVarManager.getInstance().setShare_point(mTicket.getShare_point()); 
			}
			onCouponShare() ;
			break;
		}
	}
	
	/**
	 * 微信好友
	 */
	@Override
	public void onWeixin() {
		// Starts the paste flow: fetch the command text, copy the link, then show the dialog.
		requestWXPaste() ;
	}
	
	private void toWeixin(byte[] thumbData){
		// Builds a share with the ticket title, using the memo as content or the title when the
		// memo is empty, and the vip's store id in the URL.
		try {
			Share share = new Share() ;
			share.setTitle(getShareTitle()) ;
			if(mTicket.getMemo() != null && !"".equals(mTicket.getMemo())){
				share.setContent(mTicket.getMemo()) ;
			}else{
				share.setContent(getShareTitle()) ;
			}
			share.setShareUrl(URLUtil.getActiveShowUrl(mTicket.getLink_url(), mVip.getStore_id(), "other")) ;
			ShareUtil.getInstance(this).wxAppShare(share, thumbData) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 朋友圈
	 */
	@Override
	public void onWxFriend() {
		// Nothing happens without a link URL; otherwise the SMS share text is requested and the
		// SMS composer is opened.
		if(!StringUtil.isEmpty(mTicket.getLink_url())){
		      reQuestNewUser();
		 }
	}
	
	private void toWeixinFriend(byte[] thumbData){
		// Same share content as toWeixin, sent through the helper's friend-share call.
		try {
			Share share = new Share() ;
			share.setTitle(getShareTitle()) ;
			if(mTicket.getMemo() != null && !"".equals(mTicket.getMemo())){
				share.setContent(mTicket.getMemo()) ;
			}else{
				share.setContent(getShareTitle()) ;
			}
			share.setShareUrl(URLUtil.getActiveShowUrl(mTicket.getLink_url(), mVip.getStore_id(), "other")) ;
			ShareUtil.getInstance(this).wxFriendShare(share, thumbData) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onQq() {
		try {
			// The Tencent instance is created on first use and reused for every later QQ and Qzone
			// share.
			if (mTencent == null) {
				mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
						mContext);
			}
			Share share = new Share() ;
			share.setTitle(getShareTitle()) ;
			if(mTicket.getMemo() != null && !"".equals(mTicket.getMemo())){
				share.setContent(mTicket.getMemo()) ;
			}else{
				share.setContent(getShareTitle()) ;
			}
			// The share URL uses the vip's store id here, while onQzone uses the ticket's store
			// id.
			share.setShareUrl(URLUtil.getActiveShowUrl(mTicket.getLink_url(), mVip.getStore_id(), "other")) ;
			share.setShareImage(mTicket.getThumb()) ;
			Bundle bundle = new Bundle();
			// req_type 1 is passed to the SDK together with title, summary, target URL, image URL
			// and app name.
			bundle.putInt("req_type", 1);
			if (!TextUtils.isEmpty(share.getContent())) {
				bundle.putString("summary",
						share.getContent());
			}
			bundle.putString("title", share.getTitle());
			bundle.putString("summary", share.getContent());
			bundle.putString("targetUrl",
					share.getShareUrl());

			bundle.putString("imageUrl",
					share.getShareImage());
			// The app name sent is the current member's name from AppVarManager.
			bundle.putString("appName", AppVarManager.getInstance().getmMember().getMember_name());
			mExtarFlag |= 0x02; // 分享到QQ或QZone时，不显示分享到Qzone按钮。
			bundle.putInt("cflag", mExtarFlag);

			doShareToQQ(bundle); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onQzone() {
		try {
			// Creates the Tencent instance lazily, the same way onQq does.
			if (mTencent == null) {
				mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
						mContext);
			}
			Share share = new Share() ;
			share.setTitle(getShareTitle()) ;
			if(mTicket.getMemo() != null && !"".equals(mTicket.getMemo())){
				share.setContent(mTicket.getMemo()) ;
			}else{
				share.setContent(getShareTitle()) ;
			}
			share.setShareUrl(URLUtil.getActiveShowUrl(mTicket.getLink_url(), mTicket.getStore_id(), "other")) ;
			// Qzone takes a list of image URLs under "imageUrl", unlike QQ's single string.
			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.clear();
			String thumb = mTicket.getThumb();
			if(StringUtil.isEmpty(mTicket.getThumb())){
				thumb = mTicket.getThumb() ;
			}
			imageUrls.add(thumb);
			share.setShareImages(imageUrls) ;
			Bundle bundle = new Bundle();
			bundle.putInt("req_type", 1);
			bundle.putString("appName", AppVarManager.getInstance().getmMember().getMember_name());
			// Each optional key is added only when its value is non-empty.
			if (!TextUtils.isEmpty(share.getTitle())) {
				bundle.putString("title", share.getTitle());
			}
			if (!TextUtils.isEmpty(share.getContent())) {
				bundle.putString("summary", share.getContent());
			}
			if (!TextUtils.isEmpty(share.getShareUrl())) {
				bundle.putString("targetUrl", share.getShareUrl());
			}
			if (!CollectionUtil.isEmpty(share.getShareImages())) {
				bundle.putStringArrayList("imageUrl", share.getShareImages());
			}
			doShareToQzone(bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void doShareToQzone(final Bundle bundle) {
		// 在主线程中执行QZone分享
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				// The null check guards the case where creating the Tencent instance threw before
				// this runs.
				if (null != mTencent) {
					mTencent
							.shareToQzone(CouponDetialsActivity.this, bundle, qqShareListener);
				}
			}
		});

	}
	
	private void doShareToQQ(final Bundle params) {
		// 在主线程中执行QQ分享
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				// Same main-thread posting as Qzone, for the QQ share call.
				if (null != mTencent) {
					mTencent
							.shareToQQ(CouponDetialsActivity.this, params, qqShareListener);
				}
			}
		});

	}

	/**
	 * Shared by both QQ and Qzone shares and by onActivityResult.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			Toast.makeText(CouponDetialsActivity.this, "取消分享！",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(CouponDetialsActivity.this,
					"分享错误：" + e.errorMessage, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Object response) {
			// A completed share is reported to the server before the success toast appears.
			requestAddConpon();
			Toast.makeText(CouponDetialsActivity.this, "分享成功!", Toast.LENGTH_SHORT).show();
		} 
	};
	 private void requestAddConpon(){
		    // Reports a share for this ticket; the vip id is added only when a vip was passed. It
		    // is called from the QQ listener, the SMS handler and the broadcast receiver.
		    AjaxParams ajaxParams = new AjaxParams() ;
			ajaxParams.put("ticket_id", String.valueOf(mTicket.getId())) ;
			if(mVip != null){
				ajaxParams.put("vip_id", String.valueOf(mVip.getId())) ;
			}
			Http.getInstance(this).postData(RequestBuilder.getInstance().getAddIntegral(), ajaxParams, new RequestListener.OnResponseListener<String>() {
				@Override
				public void responseSuccess(String response) {
					try {   
						DataEntity<CouponDetial> mDataEntity = new Gson().fromJson(response, new TypeToken<DataEntity<CouponDetial>>(){}.getType()) ;
						// A non-zero error code shows the generic data-error toast; parse
						// exceptions are only printed.
						if(mDataEntity.getErrorCode()==(0)){
							if(mTicket.getShare_point() != null){
								 double getPoint = Double.valueOf(mTicket.getShare_point()) ;
								 if(AppVarManager.getInstance().getShare_point() != null){
									 double  sharedPoint = Double.valueOf(AppVarManager.getInstance().getShare_point()) ;
									getPoint = getPoint - sharedPoint ;
								 }
							}
						}else{
							 Toast.makeText(mContext, getResources().getString(R.string.error_data), Toast.LENGTH_SHORT).show();
						}  
						System.out.print(response);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void responseError(String response) {
					// The server's error text is shown directly as a toast.
					Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
				}
			}); 
	 }
	 
	private String getShareTitle(){
		// Joins the store name and "~" plus the ticket name into the title template. If
		// mstore_name was never set, String.format inserts the text "null".
		return String.format(getResources().getString(R.string.text_coupon_sharetitle), mstore_name,"~"+mTicket.getTicket_name());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the Tencent SDK so qqShareListener receives the outcome of a QQ or
		// Qzone share.
		Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
	}
	
    public static void ShareMessage(String strUrl,Activity parent)  
    {  
        // An empty text shows a toast instead of opening the composer.
        if(strUrl.length()==0)  
        {  
            Toast.makeText(parent, "短信分享内容为空", Toast.LENGTH_SHORT).show();  
        }  
        else  
        {  
            // A bare "smsto:" URI has no recipient, so the user chooses one in the messaging app.
            Uri smsToUri = Uri.parse("smsto:");    //联系人地址  
            Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,smsToUri);  
              
            //设置短信内容  
            mIntent.putExtra("sms_body",strUrl);      
            //跳转到发送短信界面并进行编辑短信内容  
           parent.startActivity(mIntent);  
        }  
    }  
    
/************************************************************************微信粘贴**********************************************************/
	private void requestWXPaste() {
		// The request is keyed by the ticket id.
		Http.getInstance(mContext).getData(RequestBuilder.getInstance().getMyWxPasete(String.valueOf(mTicket.getId())),
						new RequestListener.OnResponseListener<String>() {

							@Override
							public void responseSuccess(String responseInfo) {
								try {
									DataEntity<Share> mDataEntity = new Gson().fromJson(responseInfo,new TypeToken<DataEntity<Share>>() {}.getType());
									// If data is null, the getter throws, and the catch shows the
									// failure toast.
									if (mDataEntity != null&& mDataEntity.getErrorCode() == 0) {
										commond = mDataEntity.getData().getCommondSMS();
										Pasete(commond);
									}
								} catch (Exception e) {
									Toast.makeText(mContext, mContext.getResources().getString(R.string.text_baseactive_fail), Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void responseError(String errString) {
								Toast.makeText(mContext, errString, Toast.LENGTH_SHORT).show();
							}
						});
	}

	public void Pasete(String commond) {
		ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard first holds the coupon link; confirming the dialog replaces it with the
		// command text.
		copy.setText(mTicket.getLink_url());
		// The parameter shadows the field, but both hold the same value when called from
		// requestWXPaste.
		DialogTypeFragment mDialogTypeEditFragment = DialogTypeFragment.newInstance(this, "", "", "", "",DIAG_TYPE_Five, commond, this);
		mDialogTypeEditFragment.show(getSupportFragmentManager(),"mDialogTypeEditFragment");
	}
    
	@Override
	public void onDialogTypeConfirm(int type,int status, String input) {
		// Uses the field set by requestWXPaste and ignores the dialog's type, status and input.
		if (!StringUtil.isEmpty(commond)) {
			ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			copy.setText(commond);
			// Opens the messaging app through ShareUtil after the command text is copied.
			ShareUtil.getInstance(this).wxOpen();
		} else
			Toast.makeText(mContext,mContext.getResources().getString(R.string.text_baseactive_fail),Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void onCopylink() {
		// Copies the link with a success toast, or shows the failure toast when the coupon has no
		// link.
		if (!StringUtil.isEmpty(mTicket.getLink_url())) {
		    ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		    copy.setText(mTicket.getLink_url());
			Toast.makeText(mContext,mContext.getResources().getString(R.string.text_baseactive_copy),Toast.LENGTH_LONG).show();
		} else
			Toast.makeText(mContext,mContext.getResources().getString(R.string.text_baseactive_fail),Toast.LENGTH_LONG).show();

	}
	
	/** 二维码生成  */
	@Override
	public void onQrcode() {
		// Does nothing without a link; otherwise opens ActiveShareCodeActivity with the link, the
		// ticket name under "store_name" and the ticket id under "activity_id".
		if (!StringUtil.isEmpty(mTicket.getLink_url())) {
			Bundle mbundle = new Bundle();
			mbundle.putString("link", mTicket.getLink_url());
			mbundle.putString("store_name", mTicket.getTicket_name());
			mbundle.putString("activity_id", String.valueOf(mTicket.getId()));
			if (mVip != null) {
				mbundle.putString("vip_id", String.valueOf(mVip.getId()));
			}
			Intent intent = new Intent(mContext, ActiveShareCodeActivity.class);
			intent.putExtras(mbundle);
			startActivity(intent);
		}
	}
	
	@Override
	public void onDialogMiddleConfirm() {
	}
	
    /** 获取短信分享内容 **/
    private void reQuestNewUser(){
    	// The progress dialog is cancelled on every path of the response: success, error code,
    	// parse failure and network error.
    	showProgressDiag(getResources().getString(R.string.progress_submit));
		AjaxParams ajParams = new AjaxParams() ;
		// The ticket id is sent as "activity_id".
		ajParams.put("activity_id", String.valueOf(mTicket.getId())) ;
		Http.getInstance(mContext).postData(RequestBuilder.getInstance().getActiveBase(), ajParams, new RequestListener.OnResponseListener<String>() {
			
			@Override
			public void responseSuccess(String responseInfo) {
				cancelProgressDiag();
				try {
					DataEntity<Share> mDataEntity = new Gson()
							.fromJson(responseInfo,
									new TypeToken<DataEntity<Share>>() {
										
									}.getType());
					if (mDataEntity != null&& mDataEntity.getErrorCode() == 0) {
						if(!StringUtil.isEmpty(mDataEntity.getData().getSms_str())){
							// Saved so the observer created on the next onResume gets the same
							// text; the SMS composer opens right away.
							mstrContent = mDataEntity.getData().getSms_str();
							CouponDetialsActivity.ShareMessage(mDataEntity.getData().getSms_str(), CouponDetialsActivity.this);
						}
					} else{
						cancelProgressDiag();
					}
				} catch (Exception e) {
					cancelProgressDiag();
				}
			}
			
			@Override
			public void responseError(String errString) {
				cancelProgressDiag();
				Toast.makeText(mContext, errString, Toast.LENGTH_SHORT).show();
			}
		});
    }

    public class CouponReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// This inner class calls the enclosing activity's requestAddConpon, so it only works
			// while attached to that instance.
			String action = intent.getAction();
			// Only the action registered in onCreate triggers a report; other actions are ignored.
			if ("wxsh.cardmanager.ACTION_SUCCESS".equals(action)) {
		    	requestAddConpon();
			}
		}
	}
	
}
