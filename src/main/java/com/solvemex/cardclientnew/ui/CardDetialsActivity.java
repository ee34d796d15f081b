/*
 * Shows one member card's detail screen: the coloured card face, balance and points, store
 * details, store photos, coupons, a grid of function modules and an auto-advancing ad banner.
 * onCreate reads the "card" extra, binds views and listeners, loads the grid's base items from an
 * asset file and requests ads. onResume and pull-to-refresh fetch the card-store details into
 * mCardStore, which fill the views, request coupons when a vip is present and rebuild the grid.
 * onClick ignores every view but back until mCardStore is set. The banner pads its page list for
 * looping, and a scheduled executor posts Handler messages that advance it every five seconds.
 */
package com.solvemex.cardclientnew.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solvemex.cardclientnew.BaseApplication;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.ActiveCommon;
import com.solvemex.cardclientnew.beans.Advs;
import com.solvemex.cardclientnew.beans.Card;
import com.solvemex.cardclientnew.beans.CardItem;
import com.solvemex.cardclientnew.beans.CardStore;
import com.solvemex.cardclientnew.beans.Image;
import com.solvemex.cardclientnew.beans.Ticket;
import com.solvemex.cardclientnew.beans.staticbean.AdvsEntity;
import com.solvemex.cardclientnew.beans.staticbean.BaseEntity;
import com.solvemex.cardclientnew.beans.staticbean.CardItemEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.beans.staticbean.TicketEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.http.client.AjaxParams;
import com.solvemex.cardclientnew.task.AssetesTask;
import com.solvemex.cardclientnew.ui.adapter.CardItemGiftAdapter;
import com.solvemex.cardclientnew.ui.adapter.CouponGridAdapter;
import com.solvemex.cardclientnew.ui.fragment.dialog.DialogCustomFragment;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.DensityUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.URLUtil;
import com.solvemex.cardclientnew.view.MyGridView;
import com.solvemex.cardclientnew.view.MyImageView;
import com.solvemex.cardclientnew.view.popuwindows.CardHidePopWindow;
import com.solvemex.cardclientnew.view.popuwindows.PhonePopWindow;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshBase;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own listener for view clicks, the confirm dialog, the hide/delete popup,
 * pull-to-refresh and the module grid, so each callback below reads the shared fields directly.
 */
public class CardDetialsActivity extends BaseActivity implements View.OnClickListener,DialogCustomFragment.CallBackCustomClickListener,CardHidePopWindow.CallBackCardHideListener,PullToRefreshBase.OnRefreshListener<ScrollView>,AdapterView.OnItemClickListener{

	/**
	 * Message code that mRun posts to the handler for each banner step; a touch-down on a banner
	 * page removes any pending one.
	 */
	private static final int MSG_VIEWPAGER_CHANGE = 0;
    //ViewPager切换的间隔时间
    private static final int INTERVAL_TIME = 5000;
    //依次排队等候显示的view
    private List<RelativeLayout> images=new ArrayList<>();
	/**
	 * Fixed module items parsed from the asset JSON; initGridAdapterDatas puts them ahead of the
	 * store's own menus.
	 */
	private List<CardItem> mBaseDatas=new ArrayList<>();
	/**
	 * List the module grid actually shows: base items, then custom menus, then placeholders up to
	 * a multiple of four.
	 */
	private List<CardItem> mItemDatas=new ArrayList<>();
    /**
     * Banner ads in page order; exactly two ads are padded to four entries by initViewPagerView.
     */
    private ArrayList<Advs> mAdvsDatas=new ArrayList<>();
    /**
     * Coupons from requestUsedCoupon; the grid adapter and receiveCoupon both index into this same
     * list.
     */
    private List<Ticket> mTicketDatas=new ArrayList<>();
    
    /**
     * Pager position the handler increments for each auto step; onPageSelected updates it so
     * auto-scroll continues from where a swipe left off.
     */
    private int currentItem = 0;
    private int oldPosition = 0;
    /**
     * Null until the first startScheduled; shut down on touch-down and in onDestroy, and replaced
     * with a new one when restarted.
     */
    private ScheduledExecutorService mScheduledExecutorService=null;
	private PullToRefreshScrollView mScrollView;
	private DisplayImageOptions options;
	private CouponGridAdapter mCouponGridAdapter;
	/**
	 * Null until the details response arrives; onClick uses that null to block everything but
	 * back.
	 */
	private CardStore mCardStore;
	private PhonePopWindow mPhonePopWindow;
	private DialogCustomFragment mCustomFragment;
	private LinearLayout mLlBack;
	private LinearLayout mLlDelete;
	private RelativeLayout mRlTitleView;
	private View mCouponScrolLine;
	private HorizontalScrollView mCouponScrollView;
	private GridView mGvCoupon;
	private LinearLayout mLlBalcaceView;
	private TextView mTvBalance;
	private LinearLayout mLlIntegralView;
	private TextView mTvIntegral;
	private TextView mTvStoreName;
	private ImageView mIvStorePhone;
	private TextView mTvShopTrade;
	private LinearLayout mLlAdressView;
	private TextView mTvStoreAdress;
	private TextView mTvStoreAverage;
	private TextView mTvStoreHours;
	private LinearLayout mLlEnvironment;
	private ViewPager mViewPager;
	private MyViewPageAdapter mViewPagerAdapter;
	private TextView mTvStoreDesc;
	private TextView mTvMemberFeedback;
	private View mEnvironmentLine;
	private LinearLayout mLlEnvironmentTitle;
	private LinearLayout mLlCardBg;
	private ImageView mIvCardLogo;
	private TextView mTvCardStoreName;
	private TextView mTvCardDesc;
	private TextView mTvCardSn;
	/**
	 * Gap between coupon columns in dp; initCouponGridView multiplies it by the device density to
	 * get pixels.
	 */
	private static final int HORIZONTAL_SPACE=10;
	private MyGridView mItemGrid;
	private CardItemGiftAdapter mGridAdapter;
	/**
	 * Card passed in by the caller; its id keys the details request and its cardtype_id goes to
	 * the recharge screen.
	 */
	private Card mCard;
	/**
	 * Kept so an unfinished asset load can be cancelled before a new one starts.
	 */
	private AssetesTask mAssetesTask;
	private CardHidePopWindow mCardHidePopWindow;
	private LinearLayout mlinear_memger_all;
	private LinearLayout mlinear_memger_recharges;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be bound before listeners are set, and image options must exist before
		// details arrive; the details request itself is started from onResume, which runs after
		// onCreate.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carddetials);
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			// Read under the "card" key; if no extras were passed, mCard stays null.
			mCard=bundle.getParcelable("card");
		}
		initView();
		initListener();
		initDisplayImage();
		initBaseRequest();
	}
	/**
	 * Binds each view field to activity_carddetials; initListener and every later method rely on
	 * these fields being set first.
	 */
	@SuppressLint("InflateParams")
	@SuppressWarnings("all")
	public void initView(){
		mLlBack=(LinearLayout) findViewById(R.id.activity_carddetials_backview);
		mLlDelete=(LinearLayout) findViewById(R.id.activity_carddetials_deletecardview);
		mRlTitleView=(RelativeLayout) findViewById(R.id.activity_carddetials_titleview);
		mScrollView=(PullToRefreshScrollView) findViewById(R.id.activity_carddetials_scrollview);
		mLlCardBg=(LinearLayout) findViewById(R.id.activity_carddetials_cardbg);
		mIvCardLogo=(ImageView) findViewById(R.id.activity_carddetials_cardlogo);
		mTvCardStoreName=(TextView) findViewById(R.id.activity_carddetials_cardstorename);
		mTvCardDesc=(TextView) findViewById(R.id.activity_carddetials_carddesc);
		mTvCardSn=(TextView) findViewById(R.id.activity_carddetials_cardsn);
		mCouponScrolLine=findViewById(R.id.activity_carddetials_couponscrolline);
		mCouponScrollView=(HorizontalScrollView) findViewById(R.id.activity_carddetials_couponscrollview);
		mGvCoupon=(GridView) findViewById(R.id.activity_carddetials_coupongridview);
		mLlBalcaceView=(LinearLayout) findViewById(R.id.activity_carddetials_balanceview);
		mTvBalance=(TextView) findViewById(R.id.activity_carddetials_balance);
		mLlIntegralView=(LinearLayout) findViewById(R.id.activity_carddetials_integralview);
		mTvIntegral=(TextView) findViewById(R.id.activity_carddetials_integral);
		mTvStoreName=(TextView) findViewById(R.id.activity_carddetials_storename);
		mIvStorePhone=(ImageView) findViewById(R.id.activity_carddetials_storephone);
		mTvShopTrade=(TextView) findViewById(R.id.activity_carddetials_shoptrade);
		mLlAdressView=(LinearLayout) findViewById(R.id.activity_carddetials_addressview);
		mTvStoreAdress=(TextView) findViewById(R.id.activity_carddetials_address);
		mTvStoreAverage=(TextView) findViewById(R.id.activity_carddetials_average);
		mTvStoreHours=(TextView) findViewById(R.id.activity_carddetials_hours);
		mEnvironmentLine=findViewById(R.id.activity_carddetials_environmentviewline);
		mLlEnvironmentTitle=(LinearLayout) findViewById(R.id.activity_carddetials_environmentviewTitle);
		mLlEnvironment=(LinearLayout) findViewById(R.id.activity_carddetials_environmentview);
		mItemGrid=(MyGridView) findViewById(R.id.activity_carddetials_itemgridview);
		mTvStoreDesc=(TextView) findViewById(R.id.activity_carddetials_storedesc);
		mViewPager=(ViewPager) findViewById(R.id.activity_carddetials_advs);
		mTvMemberFeedback=(TextView) findViewById(R.id.activity_carddetials_memberfeedback);
		mlinear_memger_all= (LinearLayout) findViewById(R.id.linear_memger_all);
		mlinear_memger_recharges= (LinearLayout) findViewById(R.id.linear_memger_recharges);
	}
	
	/**
	 * Routes clicks, refresh and grid taps to this activity; the pager gets its own listener,
	 * which handles the loop jumps.
	 */
	private void initListener(){
		mLlBack.setOnClickListener(this);
		mLlDelete.setOnClickListener(this);
		mScrollView.setOnRefreshListener(this);
		mLlBalcaceView.setOnClickListener(this);
		mLlIntegralView.setOnClickListener(this);
		mIvStorePhone.setOnClickListener(this);
		mLlAdressView.setOnClickListener(this);
		mTvMemberFeedback.setOnClickListener(this);
		mItemGrid.setOnItemClickListener(this);
		mlinear_memger_all.setOnClickListener(this);
		mlinear_memger_recharges.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/**
	 * Options for the card logo: the same fallback image while loading, for an empty URI and on
	 * failure, memory and disk caching, a 200 ms start delay and rounded corners of radius 200.
	 */
	private void initDisplayImage(){
		options=new DisplayImageOptions.Builder()
	 		.showImageOnLoading(R.drawable.icon_loading_fail)
			.showImageForEmptyUri(R.drawable.icon_loading_fail)
			.showImageOnFail(R.drawable.icon_loading_fail)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.delayBeforeLoading(200)
			.displayer(new RoundedBitmapDisplayer(200))
			.build();
	}

	/**
	 * Both calls are asynchronous, so their results can arrive before or after the details from
	 * onResume; afterGetAssetsDatas and initDatas each rebuild the grid to cover either order.
	 */
	private void initBaseRequest(){
		initItemData();
		requestAdvs();
	}
	
	private void initItemData(){
		// Cancels a previous load that has not finished, so two asset loads are not left running
		// at once.
		if(mAssetesTask!=null&&mAssetesTask.getStatus()!=AsyncTask.Status.FINISHED)
			mAssetesTask.cancel(true);
		mAssetesTask=new AssetesTask(CardDetialsActivity.this);
		mAssetesTask.execute("josn_carditem.json");
	}
	
	/**
	 * Rebuilds mItemDatas from scratch each call, so repeated refreshes do not duplicate items.
	 * For example, 4 base items plus 2 menus gives 6, 6 % 4 = 2, so 2 placeholders are added for 8
	 * cells; with 8 items none are added, and with none the grid stays empty.
	 */
	private void initGridAdapterDatas(ArrayList<CardItem> datas){
		mItemDatas.clear();
		mItemDatas.addAll(mBaseDatas);
		if(!CollectionUtil.isEmpty(datas)){
			mItemDatas.addAll(datas);
		}
		if(!CollectionUtil.isEmpty(mItemDatas)){
			if(mItemDatas.size()%4!=0){
				int size=4-mItemDatas.size()%4;
				for (int i = 0; i <size; i++) {
					CardItem cardItem=new CardItem();
					cardItem.setModule_name("待开发");
					// Placeholder cells get module_type "unknow", which matches no branch in
					// onItemClick, so tapping them does nothing.
					cardItem.setModule_type("unknow");
					mItemDatas.add(cardItem);
				}
			}
		}
		initGridAdapter();
	}
	
    /**
     * The adapter is created once around mItemDatas; later calls pass the same list back through
     * setDatas.
     */
    private void initGridAdapter() {
          if(mGridAdapter==null){
              mGridAdapter = new CardItemGiftAdapter(this,mItemDatas);
              mItemGrid.setAdapter(mGridAdapter);
           }else{
        	   mGridAdapter.setDatas(mItemDatas);
           }
    } 
	
	/**
	 * Requires mCardStore to be set; the vip part and the store part are each filled only when
	 * present, then photos, coupons and the grid follow.
	 */
	private void initDatas(){
		if(mCardStore.getVip()!=null){
			// Defaults used when the vip has no colours of its own.
			String bgColor="#00CCFF";
			String textColor="#FFFFFF";
			// An empty back_color or front_color falls back to the default colour.
			if(!StringUtil.isEmpty(mCardStore.getVip().getBack_color())){
				bgColor=mCardStore.getVip().getBack_color();
			}
			if(!StringUtil.isEmpty(mCardStore.getVip().getFront_color())){
				textColor=mCardStore.getVip().getFront_color();
			}
			//定义统一的圆角  
	        float radii [] = { 30, 30, 30, 30, 0, 0, 0, 0};  
	        // The eight radii are x,y pairs for the top-left, top-right, bottom-right and
	        // bottom-left corners, so only the top two corners are rounded, by 30 px.
	        RectF rect = new RectF(0, 0, 0, 0);  
	        // 最外层圆角；  
	        RoundRectShape rr = new RoundRectShape(radii, rect, null);  
	        //生成对应的背景图片model  
	        ShapeDrawable drawable = new ShapeDrawable(rr);  
	        // Color.parseColor throws on a malformed colour string; here that reaches the catch in
	        // requestCardStoreDetials, which shows the error toast.
	        drawable.getPaint().setColor(Color.parseColor(bgColor)); 
	        //设置填充样式  
	        drawable.getPaint().setStyle(Paint.Style.FILL);   
	        mLlCardBg.setBackgroundDrawable(drawable);
			mTvCardStoreName.setTextColor(Color.parseColor(textColor));
			mTvCardDesc.setText(mCardStore.getVip().getCardtype_name());
			mTvCardDesc.setTextColor(Color.parseColor(textColor));
			mTvCardSn.setText(mCardStore.getVip().getVip_sn());
			mTvCardSn.setTextColor(Color.parseColor(textColor));
			// Balance shown with a yuan sign and formatted by StringUtil.decimalValueOf.
			mTvBalance.setText("￥"+StringUtil.decimalValueOf(mCardStore.getVip().getEnd_money()));
			// The points value is converted to a Double before StringUtil.decimalNo formats it.
			mTvIntegral.setText(StringUtil.decimalNo(Double.valueOf(mCardStore.getVip().getEnd_integral())));
		}
		if(mCardStore.getStore()!=null){
			ImageLoader.getInstance().displayImage(mCardStore.getStore().getLogo_img(), mIvCardLogo, options);
			mTvCardStoreName.setText(mCardStore.getStore().getStore_name());
			mTvStoreName.setText(mCardStore.getStore().getStore_name());
			mTvShopTrade.setText(String.format(getResources().getString(R.string.text_trade), mCardStore.getStore().getClass_name()));
			mTvStoreAdress.setText(mCardStore.getStore().getAddress());
			mTvStoreAverage.setText(String.format(getResources().getString(R.string.text_average), mCardStore.getStore().getAvgpay()));
			String day="";
			// A close_day of 2 selects the next-day word, and any other value selects today. For
			// example, open 10:00 with close 02:00 and close_day 2 formats text_hour with the open
			// time, the next-day word and the close time.
			if(mCardStore.getStore().getClose_day()==2){//2为次日
				day=getResources().getString(R.string.text_nextday);
			}else{
				day=getResources().getString(R.string.text_today);
			}
			String time=String.format(getResources().getString(R.string.text_hour), mCardStore.getStore().getOpen_time(),day,mCardStore.getStore().getClose_time());
			mTvStoreHours.setText(time);
			mTvStoreDesc.setText(mCardStore.getStore().getStore_desc());
		}
		
		// Coupons are requested only with a vip, because the request needs the vip's store id and
		// id.
		initShopDetialImg();
		if(mCardStore.getVip()!=null){
			requestUsedCoupon();
		}
		initGridAdapterDatas(mCardStore.getCustomMenus());
	}
	
	/**
	 * With no images, the title, row and divider are hidden together; otherwise all three are
	 * shown and the thumbnails are rebuilt.
	 */
	private void initShopDetialImg(){
		if(CollectionUtil.isEmpty(mCardStore.getImages())){
			mLlEnvironmentTitle.setVisibility(View.GONE);
			mLlEnvironment.setVisibility(View.GONE);
			mEnvironmentLine.setVisibility(View.GONE);
		}else{
			mEnvironmentLine.setVisibility(View.VISIBLE);
			mLlEnvironmentTitle.setVisibility(View.VISIBLE);
			mLlEnvironment.setVisibility(View.VISIBLE);
			try {
				// Clears the old thumbnails, because this runs on every details refresh and would
				// otherwise append duplicates.
				mLlEnvironment.removeAllViews();
				// Each thumbnail is an 80 dp square with a 10 dp gap on its right.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 80), DensityUtil.dip2px(this, 80));
				layoutParams.setMargins(0, 0, DensityUtil.dip2px(this, 10), 0);
				for (int i = 0; i < mCardStore.getImages().size(); i++) {
					ImageView iamgeView = new ImageView(this);
					iamgeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// Final copy of the loop index, so each click handler opens the viewer at its
					// own photo.
					final int positon = i;
					iamgeView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//查看图片
							ArrayList<Image> mImageDatas=new ArrayList<Image>();
							// putParcelableArrayList needs an ArrayList, so the images are copied
							// into one before being passed along.
							for (int j = 0; j < mCardStore.getImages().size(); j++) {
								mImageDatas.add(mCardStore.getImages().get(j));
							}
							Bundle bundle=new Bundle();
							bundle.putParcelableArrayList("image", mImageDatas);
							bundle.putString("title", "商家环境");
							// The tapped index goes under the "positon" key, together with the
							// full list.
							bundle.putInt("positon", positon);
							Intent i=new Intent();
							i.setClass(CardDetialsActivity.this, ImageActivity.class);
							i.putExtras(bundle);
							startActivity(i);
						}
					});
					mLlEnvironment.addView(iamgeView, layoutParams);
					ImageLoader.getInstance().displayImage(mCardStore.getImages().get(i).getImage_url(), iamgeView, BaseApplication.getInstance().getDefaultOption());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
    /**
     * Lays coupons out as one horizontal row inside the scroll view, sized by hand. With 3 coupons
     * at density 2, the width is 3*100*2 + 2*10*2 = 640 px, each column is 200 px and the spacing
     * is 20 px.
     */
    private void initCouponGridView(){
        if(CollectionUtil.isEmpty(mTicketDatas)){
        	mCouponScrolLine.setVisibility(View.GONE);
        	mCouponScrollView.setVisibility(View.GONE);
        }else{
        	mCouponScrolLine.setVisibility(View.VISIBLE);
        	mCouponScrollView.setVisibility(View.VISIBLE);
        	int size=mTicketDatas.size();
        	int itemWidth=100;
        	float density=AppVarManager.getInstance().getDeviceDensity();
        	int gridviewWidth=(int) (size*itemWidth*density+(size-1)*HORIZONTAL_SPACE*density);
        	int singleItemWidth=(int) (itemWidth*density);
        	LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        	mGvCoupon.setLayoutParams(params);
        	mGvCoupon.setColumnWidth(singleItemWidth);
        	mGvCoupon.setHorizontalSpacing((int) (HORIZONTAL_SPACE*density));
        	mGvCoupon.setStretchMode(GridView.NO_STRETCH);
        	mGvCoupon.setSelector(new ColorDrawable(Color.TRANSPARENT));
        	// One column per coupon keeps every coupon on a single row.
        	mGvCoupon.setNumColumns(size);

            if(mCouponGridAdapter==null){
            	mCouponGridAdapter = new CouponGridAdapter(this,mTicketDatas);
            	mGvCoupon.setAdapter(mCouponGridAdapter);
            }else{
            	mCouponGridAdapter.setDatas(mTicketDatas);
            }
            // The index from the grid maps straight into mTicketDatas, because the adapter was
            // built from that list.
            mGvCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> positon, View v,int index, long arg3) {
					receiveCoupon(index);
				}
			});
        }
    } 
    
	
	/**
	 * Builds one page per ad, connects the adapter and starts auto-advance; it is called only
	 * after a non-empty ad list has been stored.
	 */
	@SuppressLint("InflateParams")
	private void initViewPagerView(){
		for (int i = 0; i < mAdvsDatas.size(); i++) {
	         ImageView image1 = new ImageView(mContext);
	         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10,10);
	         params.weight=1;
	         if(i==0)
	        	 image1.setBackgroundResource(R.color.red);
	         else
	        	 image1.setBackgroundResource(R.color.grey);
	      }    
	   // With ads A and B, inserting A at 2 gives [A,B,A] and inserting B at 0 gives [B,A,B,A].
	   // Each entry gets its own inflated view below, so the looping pages do not share two views.
	   if(mAdvsDatas.size() == 2){
		     mAdvsDatas.add(2, mAdvsDatas.get(0));
		     mAdvsDatas.add(0, mAdvsDatas.get(1));
	   }       
		   
	     images.clear();
	     mViewPager.setTag(mAdvsDatas);
	     for (int i = 0; i < mAdvsDatas.size(); i++) {
	         //初始化每一页广告
	         RelativeLayout llMain=(RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.view_viewpager_item, null);
	         MyImageView mIvImg=(MyImageView) llMain.findViewById(R.id.view_viewpager_item_img);
	         if(mAdvsDatas.get(i) != null){
	        	 mIvImg.setImage(mAdvsDatas.get(i).getAdv_img());
	        	 // A touch-down stops auto-advance by dropping the pending message and shutting
	        	 // the executor, and up or cancel restarts it. Returning false lets the click
	        	 // listener below still fire.
	        	 llMain.setOnTouchListener(new View.OnTouchListener() {
		  				@Override
		  				public boolean onTouch(View arg0, MotionEvent event) {
		  					try{
		  						if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){//恢复轮播
		  							startScheduled();
		  						}else if(event.getAction()==MotionEvent.ACTION_DOWN){//停止轮播
		  							if(handler.hasMessages(MSG_VIEWPAGER_CHANGE)){
		  								handler.removeMessages(MSG_VIEWPAGER_CHANGE);
		  							}
		  							shutDownScheduled();
		  						}
		  					}catch(Exception e){
		  						e.printStackTrace();
		  					}
		  					return false;
		  				}
		  			});
	        	 	final int mPositon=i;
					llMain.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle=new Bundle();
							// A missing vip sends id 0.
							bundle.putLong("id", mCardStore.getVip()==null?0:mCardStore.getVip().getId());
							// mPositon indexes the padded list, so it matches the ad shown on that
							// page.
							bundle.putString("web_url", mAdvsDatas.get(mPositon).getAdv_link());
							Intent i=new Intent();
							i.setClass(mContext, WebViewActivity.class);
							i.putExtras(bundle);
							startActivity(i);
						}
					});
	         }
	         images.add(llMain);
	    }
	     
	    // The adapter is created once; later ad loads only notify it that images changed.
	    if (mViewPagerAdapter != null) {
	    	mViewPagerAdapter.notifyDataSetChanged();
        } else {
        	mViewPagerAdapter = new MyViewPageAdapter();
        	mViewPager.setAdapter(mViewPagerAdapter);
        }
	    
		// Does nothing if an executor is already running.
		startScheduled();
	 }	
     
     /**
      * Exposes the page views with two extra positions for looping, mapping each position to a
      * view by position % images.size().
      */
     private class MyViewPageAdapter extends PagerAdapter {

         @Override
         public int getCount() {
           // No views gives 0 pages, one view gives 1 (no looping), and n views give n+2. With 4
           // views there are 6 positions: 0 and 4 both show view 0, and 1 and 5 both show view 1.
           return (images != null) ? (images.size()== 1)?images.size():images.size()+2 : 0;
         }
         @Override
         public boolean isViewFromObject(View view, Object object) {
             return view == object;
         }
         @Override
         public Object instantiateItem(ViewGroup container, int position) {
        	 if(position == 0){
        		 position = images.size();
        	 }
	         // One view can back two positions, so it is removed from the container before being
	         // added again, because a view cannot have two parents. reload refreshes its image,
	         // and the view itself is the key that isViewFromObject checks.
	         if(container.getChildCount() <= images.size()) {
		          if(container.getChildCount() != 0){ 
		          	 container.removeView(images.get(position % images.size())); 
		           }
		          	  MyImageView imageView = (MyImageView) images.get(position % images.size()).findViewById(R.id.view_viewpager_item_img);
			          imageView.reload();
			        container.addView(images.get(position % images.size())); 
	         	}
		        return images.get(position % images.size());
       }

         /**
          * When one of two positions sharing a view is destroyed, the view is removed and then put
          * back with its image reloaded, so the other position that uses it still has it in the
          * container.
          */
         @Override
         public void destroyItem(ViewGroup container, int position, Object object) {
        	 if(position == 0){
        		 position = images.size();
        	 }
	         container.removeView(images.get(position % images.size()));
	         if(images.get(position % images.size()).getParent() == null){
		        	MyImageView imageView = (MyImageView) images.get(position % images.size()).findViewById(R.id.view_viewpager_item_img);
		            imageView.reload();
		            container.addView(images.get(position % images.size()));
		         }
      }
     }
     
     /**
      * Makes the banner loop by jumping without animation between positions that show the same
      * view.
      */
     private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
 		
 		@Override
 		public void onPageScrollStateChanged(int arg0) {
 			 // 0 is the idle state. With 6 positions, lastReal is 4: resting on 0 jumps to 4 (both
 			 // show view 0), and resting on 5 jumps to 1 (both show view 1).
 			 if(arg0 == 0){
 		        	int curr = mViewPager.getCurrentItem();
 		        	int lastReal = mViewPager.getAdapter().getCount()-2;
 		        	if(curr==0){
 		        		mViewPager.setCurrentItem(lastReal,false);
 		        		}else if(curr>lastReal){
 		        		mViewPager.setCurrentItem(1,false);
 		        	}
 		       }
 		}
 
 		@Override
 		public void onPageScrolled(int arg0, float arg1, int arg2) {
 		}
 		
 		@Override
 		public void onPageSelected(int potions) {
 			// The handler's next step starts from this page.
 			currentItem = potions;
             int curS = potions;
             if(potions > images.size()){
            	 curS = 1;
              }
            oldPosition = curS;
 		}
 	}
	 	
	/**
	 * Runs on the main thread, so page changes happen there. Each message moves one page forward
	 * with animation; reaching the last position leads to the idle jump back to 1.
	 */
	private Handler handler=new Handler(){
		@Override
	    public void handleMessage(Message msg) {
			currentItem++;
	    	mViewPager.setCurrentItem(currentItem);
	    }
	};
	
	 /**
	  * Runs on the executor thread and only posts a message, leaving the pager change to the
	  * handler.
	  */
	 Runnable mRun=new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(MSG_VIEWPAGER_CHANGE);
			}
		};
		
	/**
	 * The check stops repeated calls from stacking schedules. A shut-down executor cannot be
	 * reused, so a fresh one is made, firing first after 5000 ms and then every 5000 ms.
	 */
	private void startScheduled(){
    	if(mScheduledExecutorService==null||mScheduledExecutorService.isShutdown()){
    		mScheduledExecutorService=Executors.newScheduledThreadPool(1);
    		mScheduledExecutorService.scheduleAtFixedRate(mRun, INTERVAL_TIME, INTERVAL_TIME, TimeUnit.MILLISECONDS);
    	}
    }	
	
	/**
	 * shutdownNow also cancels the pending periodic run.
	 */
	private void shutDownScheduled(){
		if(mScheduledExecutorService!=null&&!mScheduledExecutorService.isShutdown()){
			mScheduledExecutorService.shutdownNow();
		}
	}
	
	/**
	 * The dialog is created once and reused; its confirm button leads to onCustomConfirm.
	 */
	private void showStoreCard(){
		if(mCustomFragment==null){
			mCustomFragment=new DialogCustomFragment("您确定要隐藏会员卡吗？", this);
		}
		mCustomFragment.show(getSupportFragmentManager(), "mDialogCustomFragment");
	}
	
	/**
	 * Sends the hide request with the store id, vip id and 0, and needs both store and vip. On
	 * error code 0 it closes this screen and toasts.
	 */
	private void hideCard(){
		Http.getInstance(CardDetialsActivity.this).getData(RequestBuilder.getInstance().getHideCard(mCardStore.getStore().getId(),mCardStore.getVip().getId(),0),
				new RequestListener.OnResponseListener<String>() {
				@Override
				public void responseSuccess(String json) {
					try {
						Gson mGson=new Gson();
						BaseEntity mBaseEntity=mGson.fromJson(json, new TypeToken<BaseEntity>(){}.getType());
						if(mBaseEntity!=null&&mBaseEntity.getErrorCode()==0){
							finish();
							Toast.makeText(mContext, "成功隐藏卡！", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
						
				@Override
				public void responseError(String json) {
					Toast.makeText(mContext, json, Toast.LENGTH_SHORT).show();
				}
		});
	}
	
	/**
	 * Asks for ads with argument 3. The pager is shown only when the response has error code 0 and
	 * a non-empty list; a parse failure or request error hides it.
	 */
	private void requestAdvs(){
		Http.getInstance(CardDetialsActivity.this).getData(RequestBuilder.getInstance().getAdvertise(3),new RequestListener.OnResponseListener<String>() {
			@Override
			public void responseSuccess(String json) {
				try {
					Gson mGson=new Gson();
					DataEntity<AdvsEntity<ArrayList<Advs>>> mDataEntity=mGson.fromJson(json, new TypeToken<DataEntity<AdvsEntity<ArrayList<Advs>>>>(){}.getType());
					if(mDataEntity!=null&&mDataEntity.getErrorCode()==0&&mDataEntity.getData()!=null&&!CollectionUtil.isEmpty(mDataEntity.getData().getAdvs())){
						mAdvsDatas.clear();
						mAdvsDatas.addAll(mDataEntity.getData().getAdvs());
						mViewPager.setVisibility(View.VISIBLE);
						initViewPagerView();
					}else{
						mViewPager.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mViewPager.setVisibility(View.GONE);
				}
			}
			@Override
			public void responseError(String json) {
				Toast.makeText(mContext, json, Toast.LENGTH_SHORT).show();
				mViewPager.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Needs mCard. Both paths close the progress dialog. Error code 0 replaces mCardStore and
	 * repopulates the screen, and any exception from parsing or initDatas shows error_prompt with
	 * its message.
	 */
	private void requestCardStoreDetials(){
		Http.getInstance(CardDetialsActivity.this).getData(RequestBuilder.getInstance().getCardDetails(mCard.getId()),new RequestListener.OnResponseListener<String>() {
			@Override
			public void responseSuccess(String json) {
				cancelProgressDiag();
				try {
					Gson mGson=new Gson();
					DataEntity<CardStore> mDataEntity=mGson.fromJson(json, new TypeToken<DataEntity<CardStore>>(){}.getType());
					if(mDataEntity!=null&&mDataEntity.getErrorCode()==0){
						mCardStore=mDataEntity.getData();
						initDatas();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(CardDetialsActivity.this, getResources().getString(R.string.error_prompt)+e.getMessage(),Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void responseError(String json) {
				cancelProgressDiag();
				Toast.makeText(CardDetialsActivity.this, json, Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	/**
	 * Needs mCardStore's vip. An empty or missing ticket list leaves the earlier tickets in place,
	 * but the coupon grid is still redrawn from them.
	 */
	private void requestUsedCoupon(){
		Http.getInstance(CardDetialsActivity.this).getData(RequestBuilder.getInstance().getUsedCoupon(mCardStore.getVip().getStore_id(),mCardStore.getVip().getId()),new RequestListener.OnResponseListener<String>() {
			@Override
			public void responseSuccess(String json) {
				try {
					Gson mGson=new Gson();
					DataEntity<TicketEntity<List<Ticket>>> mDataEntity=mGson.fromJson(json, new TypeToken<DataEntity<TicketEntity<List<Ticket>>>>(){}.getType());
					if(mDataEntity!=null&&mDataEntity.getErrorCode()==0&&mDataEntity.getData()!=null){
						if(!CollectionUtil.isEmpty(mDataEntity.getData().getTickets())){
							mTicketDatas.clear();
							mTicketDatas.addAll(mDataEntity.getData().getTickets());
						}
						initCouponGridView();
					}
				} catch (Exception e) {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.error_prompt)+e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
						
			@Override
			public void responseError(String json) {
				Toast.makeText(mContext, json, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Posts the claim as form fields and, on error code 0, reloads the coupons to refresh the row.
	 * The outer catch covers failures while building the fields, such as a bad index, and closes
	 * the dialog.
	 */
	private void receiveCoupon(int positon){
		try {
			showProgressDiag(getResources().getString(R.string.progress_submit));
			AjaxParams ajParams=new AjaxParams();
	        ajParams.put("token", AppVarManager.getInstance().getToken());
	        ajParams.put("store_id", String.valueOf(mCardStore.getVip().getStore_id()));
	        ajParams.put("vip_id", String.valueOf(mCardStore.getVip().getId()));
	        ajParams.put("staff_id", String.valueOf(AppVarManager.getInstance().getmMember().getId()));
	        // positon comes from the coupon grid, whose order matches mTicketDatas.
	        ajParams.put("ticket_id", String.valueOf(mTicketDatas.get(positon).getId()));
			Http.getInstance(mContext).postData(RequestBuilder.getInstance().getReceiveCoupon(), ajParams, new RequestListener.OnResponseListener<String>() {
				@Override
				public void responseSuccess(String json) {
					cancelProgressDiag();
					try {
						Gson mGson=new Gson();
						BaseEntity mBaseEntity=mGson.fromJson(json, new TypeToken<BaseEntity>(){}.getType());
						if(mBaseEntity!=null&&mBaseEntity.getErrorCode()==0){
							requestUsedCoupon();
							Toast.makeText(mContext, getResources().getString(R.string.sucess_receive), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(mContext, mContext.getResources().getString(R.string.error_receive), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void responseError(String json) {
					cancelProgressDiag();
					Toast.makeText(mContext, json, Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			cancelProgressDiag();
			Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
			//该方法用于打印Throwable的堆栈跟踪的信息
			e.printStackTrace();
		}
	} 
		
     /**
      * Re-fetches details every time the screen comes back, so balances and points updated on
      * child screens appear here.
      */
     @Override
     protected void onResume() {
  	   super.onResume();
  	   requestCardStoreDetials();
     }
     
     /**
      * The executor is stopped before the handler is cleared, so mRun stops posting messages
      * first.
      */
     @Override
     protected void onDestroy() {
  	   shutDownScheduled();
  	   if (mPhonePopWindow != null && mPhonePopWindow.isShowing()) {
  		   mPhonePopWindow.dismiss();
  	   }
  	   if(handler!=null){
  		  handler=null;
  	   }
  	   super.onDestroy();
     }

	/**
	 * The refresh spinner is closed after a fixed second, whether or not the details request has
	 * finished.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		mScrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mScrollView.onRefreshComplete();
			}
		}, 1000);
		requestCardStoreDetials();
	}

	@Override
	public void onClick(View view) {
		// Until the card's details have arrived, only back works.
		if(mCardStore==null&&view.getId()!=R.id.activity_carddetials_backview){
			return;
		}
		// Past the guard, mCardStore is set; the cases read its store and vip directly.
		switch(view.getId()){
			case R.id.activity_carddetials_backview:
					finish();
				break;
			case R.id.activity_carddetials_deletecardview:
					showStoreCard();
				break;
			case R.id.linear_memger_all:
					Bundle mBundle = new Bundle();
					mBundle.putString("store_id",String.valueOf(mCardStore.getStore().getId()));
					Intent intent = new Intent(mContext,MemberALLGoodActivity.class);
					intent.putExtras(mBundle);
					startActivity(intent);
					break;
			case R.id.linear_memger_recharges:
					Bundle mBundlea = new Bundle();
					mBundlea.putString("store_id",String.valueOf(mCardStore.getStore().getId()));
					// The card type comes from the card passed in, not from mCardStore.
					mBundlea.putString("cardtype_id",String.valueOf(mCard.getCardtype_id()));
					mBundlea.putString("vip_id",String.valueOf(mCardStore.getVip().getId()));
					Intent intentq = new Intent(mContext,MemberRecharegsActivity.class);
					intentq.putExtras(mBundlea);
					startActivity(intentq);
					break;
			case R.id.activity_carddetials_balanceview:
				Bundle balan=new Bundle();
				balan.putParcelable("vip", mCardStore.getVip());
				Intent balance=new Intent();
				balance.putExtras(balan);
				balance.setClass(this, BlanceDetialsActivity.class);
				startActivity(balance);
				break;
			case R.id.activity_carddetials_integralview:
				Bundle inte=new Bundle();
				inte.putParcelable("vip", mCardStore.getVip());
				inte.putParcelable("store", mCardStore.getStore());
				Intent integral=new Intent();
				integral.putExtras(inte);
				integral.setClass(this, IntegralManagerActivity.class);
				startActivity(integral);
				break;
			case R.id.activity_carddetials_storephone:
					// An empty phone number shows a toast and leaves without opening the popup.
					if(StringUtil.isEmpty(mCardStore.getStore().getTel())){
	        			Toast.makeText(mContext, mContext.getResources().getString(R.string.empty_call), Toast.LENGTH_SHORT).show();
	        			break;
	        		}
	        		// The popup is created once and reused; onDestroy dismisses it if it is still
	        		// showing.
	        		if(mPhonePopWindow==null){
	        			mPhonePopWindow=new PhonePopWindow(this);
	        		}
	        		mPhonePopWindow.setPhoneString(mCardStore.getStore().getTel());
	        		mPhonePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);						
				break;
			case R.id.activity_carddetials_addressview:
				Bundle add=new Bundle();
				add.putParcelable("store", mCardStore.getStore());
				Intent address=new Intent();
				address.putExtras(add);
				address.setClass(this, MapActivity.class);
				startActivity(address);
				break;
			case R.id.activity_carddetials_memberfeedback:
				Bundle me=new Bundle();
				me.putParcelable("vip", mCardStore.getVip());
				Intent member=new Intent();
				member.putExtras(me);
				member.setClass(this, MemberFeedBackActivity.class);
				startActivity(member);
				break;
			}
		
	}

	/**
	 * Confirming the dialog sends the same hide request as hideCard: store id, vip id and 0, then
	 * closes on error code 0.
	 */
	@Override
	public void onCustomConfirm() {
		Http.getInstance(CardDetialsActivity.this).getData(RequestBuilder.getInstance().getHideCard(mCardStore.getStore().getId(),mCardStore.getVip().getId(),0),
				new RequestListener.OnResponseListener<String>() {
				@Override
				public void responseSuccess(String json) {
					try {
						Gson mGson=new Gson();
						BaseEntity mBaseEntity=mGson.fromJson(json, new TypeToken<BaseEntity>(){}.getType());
						if(mBaseEntity!=null&&mBaseEntity.getErrorCode()==0){
							finish();
							Toast.makeText(mContext, "成功隐藏卡！", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
						
				@Override
				public void responseError(String json) {
					Toast.makeText(mContext, json, Toast.LENGTH_SHORT).show();
				}
		});
	}

	/**
	 * Called from CardHidePopWindow; deletes the card by store id and vip id, then closes on error
	 * code 0.
	 */
	@Override
	public void onDeleteCard() {
		Http.getInstance(CardDetialsActivity.this).getData(RequestBuilder.getInstance().getDeleteCard(mCardStore.getStore().getId(),mCardStore.getVip().getId()),
				new RequestListener.OnResponseListener<String>() {
				@Override
				public void responseSuccess(String json) {
					try {
							Gson mGson=new Gson();
							BaseEntity mBaseEntity=mGson.fromJson(json, new TypeToken<BaseEntity>(){}.getType());
							if(mBaseEntity!=null&&mBaseEntity.getErrorCode()==0){
								finish();
								Toast.makeText(mContext, "删除成功！", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
				}
						
				@Override
				public void responseError(String json) {
					Toast.makeText(mContext, json, Toast.LENGTH_SHORT).show();
				}
		});
}

	/**
	 * Popup counterpart of onCustomConfirm; it sends the identical hide request.
	 */
	@Override
	public void onHideCard() {
		Http.getInstance(CardDetialsActivity.this).getData(RequestBuilder.getInstance().getHideCard(mCardStore.getStore().getId(),mCardStore.getVip().getId(),0),
				new RequestListener.OnResponseListener<String>() {
				@Override
				public void responseSuccess(String json) {
					try {
						Gson mGson=new Gson();
						BaseEntity mBaseEntity=mGson.fromJson(json, new TypeToken<BaseEntity>(){}.getType());
						if(mBaseEntity!=null&&mBaseEntity.getErrorCode()==0){
							finish();
							Toast.makeText(mContext, "成功隐藏卡！", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
						
				@Override
				public void responseError(String json) {
					Toast.makeText(mContext, json, Toast.LENGTH_SHORT).show();
				}
		});
	}
	
	/**
	 * Maps a grid cell's module_type to a target screen, and every screen gets the vip under
	 * "vip". Any code not listed, including the "unknow" placeholders, returns without navigating;
	 * for example, "203" opens MemberSignWriteOffActivity.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int positon,long arg3) {
		Intent mIntent=new Intent();
		 Bundle bundle=new Bundle();
		 bundle.putParcelable("vip", mCardStore.getVip());
			if("100".equals(mItemDatas.get(positon).getModule_type())){
				mIntent.setClass(this, TrusteeActivity.class);
	        }else if("101".equals(mItemDatas.get(positon).getModule_type())){
	        	mIntent.setClass(this, TradCameraActivity.class);
	        }else if("102".equals(mItemDatas.get(positon).getModule_type())){
	        	mIntent.setClass(this, ActiveNewActivity.class);
	        }else if("103".equals(mItemDatas.get(positon).getModule_type())){
	        	mIntent.setClass(this, RechargeRecordActivity.class);
	        }else if("200".equals(mItemDatas.get(positon).getModule_type())){
	        	mIntent.setClass(this, ConsumRecordActivity.class);
	        }else if("201".equals(mItemDatas.get(positon).getModule_type())){
	        	mIntent.setClass(this, BillActivity.class);
	        }else if("202".equals(mItemDatas.get(positon).getModule_type())){
	        	mIntent.setClass(this, CouponActivity.class);
	        }else if("203".equals(mItemDatas.get(positon).getModule_type())){
	        	mIntent.setClass(this, MemberSignWriteOffActivity.class);
	        }else if("300".equals(mItemDatas.get(positon).getModule_type())){
	        	// "300" and "301" both open ActiveNewDetialsActivity, with an ActiveCommon whose
	        	// activity_type and type are "001" or "099".
	        	ActiveCommon mActive=new ActiveCommon();
	        	mActive.setActivity_type("001");
	        	mActive.setType("001");
	        	bundle.putParcelable("active", mActive);
	        	mIntent.setClass(this, ActiveNewDetialsActivity.class);
	        }else if("301".equals(mItemDatas.get(positon).getModule_type())){
	        	ActiveCommon mPrize=new ActiveCommon();
	        	mPrize.setActivity_type("099");
	        	mPrize.setType("099");
	        	bundle.putParcelable("active", mPrize);
	        	mIntent.setClass(this, ActiveNewDetialsActivity.class);
	        }else if("002".equals(mItemDatas.get(positon).getModule_type())){
	        	// Link modules need a link; an empty one shows error_link and stops.
	        	if(StringUtil.isEmpty(mItemDatas.get(positon).getModule_link())){
	        		Toast.makeText(CardDetialsActivity.this, getResources().getString(R.string.error_link), Toast.LENGTH_SHORT).show();
	        		return;
	        	}
	        	String url=URLUtil.realUrlParams(mItemDatas.get(positon).getModule_link());
	        	// openid is appended with no separator, so any "?" or "&" before it has to come
	        	// from URLUtil.realUrlParams.
	        	url+="openid="+ mCardStore.getVip().getOpenid();
	        	bundle.putString("web_url", url);
	        	bundle.putString("bdcode", mItemDatas.get(positon).getBdcode());
	        	mIntent.setClass(CardDetialsActivity.this, WebViewActivity.class);
	        }else{
	        	return;
	        }
	        mIntent.putExtras(bundle);
	        startActivity(mIntent);
	}
	
	/**
	 * Asset items replace mBaseDatas. If the card details are already loaded, the grid is rebuilt
	 * with the store's menus; otherwise it gets them when the details load.
	 */
	public void afterGetAssetsDatas(int taskCode, String json) {
		try {
			Gson mGson=new Gson();
			DataEntity<CardItemEntity<List<CardItem>>> mDataEntity=mGson.fromJson(json, new TypeToken<DataEntity<CardItemEntity<List<CardItem>>>>(){}.getType());
			if(mDataEntity!=null&&mDataEntity.getErrorCode()==0&&mDataEntity.getData()!=null){
				mBaseDatas.clear();
				// The field now holds the parsed list itself, and the earlier clear only emptied
				// the old list.
				mBaseDatas=mDataEntity.getData().getCarditem();
				if(mCardStore!=null){
					initGridAdapterDatas(mCardStore.getCustomMenus());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
