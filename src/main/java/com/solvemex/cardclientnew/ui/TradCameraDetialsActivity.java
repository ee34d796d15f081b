/*
 * Shows one camera-operation record for the signed-in member and lets the member confirm or cancel
 * it while it is pending. The record first comes from the launching Intent, and each onResume asks
 * the server for a fresh copy by its id. That copy replaces mTradePhoto only when its member id
 * matches the logged-in member; otherwise the user is logged out. initDatas renders whatever
 * mTradePhoto holds, while confirmRecharge posts a new status, updates the held record and renders
 * it again. Tapping a photo opens ImageActivity at that picture.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.BaseApplication;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Messages;
import com.solvemex.cardclientnew.beans.TradePhoto;
import com.solvemex.cardclientnew.beans.staticbean.BaseEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.beans.staticbean.MessageEntity;
import com.solvemex.cardclientnew.beans.staticbean.TradPhotoEntity;
import com.solvemex.cardclientnew.db.task.UpdataMessagesTask;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.adapter.TradCameraGridAdapter;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.TimeUtil;
import com.solvemex.cardclientnew.view.MyGridView;

//摄像头操作详情页
public class TradCameraDetialsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private LinearLayout mLlBack, mLlBottomView;
	private TextView mTvShopname, mTvDeposit, mTvStatus, mTvTime, mTvTradOpertor, mTvBill, mTvTradDesc;
	private MyGridView mGvImg; 
	private Button mBtnConfirm, mBtnCancel;

	/**
	 * Record on screen: set from the "tradphoto" extra, then replaced by server copies and changed
	 * after a confirm or cancel. Every handler reads it, so it must be non-null by the time
	 * onResume runs.
	 */
	private TradePhoto mTradePhoto;
	private TradCameraGridAdapter mTradCameraGridAdapter;
	private UpdataMessagesTask mUpdataMessagesTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tradcameradetials);
		
		// Only the extras are read here; loading waits for onResume, so the record is fetched
		// again each time the screen comes back.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			mTradePhoto = bundle.getParcelable("tradphoto");
		}
		
		initView();
		initListener();
	}

	public void initView() {
		mLlBack = (LinearLayout)findViewById(R.id.activity_tradcameradetials_backview);
		mBtnConfirm = (Button)findViewById(R.id.activity_tradcameradetials_confirm);
		mBtnCancel = (Button)findViewById(R.id.activity_tradcameradetials_cancel);
		
		mTvShopname = (TextView)findViewById(R.id.activity_tradcameradetials_shopname);
		mTvDeposit = (TextView)findViewById(R.id.activity_tradcameradetials_desposit);
		mTvStatus = (TextView)findViewById(R.id.activity_tradcameradetials_status);
		mTvTime = (TextView)findViewById(R.id.activity_tradcameradetials_time);
		mTvTradOpertor = (TextView)findViewById(R.id.activity_tradcameradetials_people);
		mTvBill = (TextView)findViewById(R.id.activity_tradcameradetials_bill);
		mTvTradDesc = (TextView)findViewById(R.id.activity_tradcameradetials_content);
		
		mGvImg = (MyGridView)findViewById(R.id.activity_tradcameradetials_gridview);
		
		mLlBottomView = (LinearLayout)findViewById(R.id.activity_tradcameradetials_bottomview);
	}

	
	private void initListener() {
		mLlBack.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mGvImg.setOnItemClickListener(this);
	}
	
	//加载摄像头操作记录详情
    private void requestRechargeRecord(){
    	showProgressDiag(getResources().getString(R.string.progress_loading));
		// The request is keyed by the id of the record held now, so the extra must carry a record
		// with an id. The reply is used only when every level of the envelope is non-null and the
		// error code is 0.
		Http.getInstance(this).getData(RequestBuilder.getInstance().getTradCameraDatasAlone(mTradePhoto.getTradephoto_id()), new RequestListener.OnResponseListener<String>() {

			@Override
			public void responseSuccess(String response) {
				cancelProgressDiag();
				try{
					DataEntity<TradPhotoEntity<TradePhoto>> mDataEntity = new Gson().fromJson(response, new TypeToken<DataEntity<TradPhotoEntity<TradePhoto>>>(){}.getType());
					if(mDataEntity != null && mDataEntity.getErrorCode() == 0
							&& mDataEntity.getData() != null && mDataEntity.getData().getTradePhoto() != null){
						//判断会员是否一致
						if(AppVarManager.getInstance().getmMember() != null 
								&& AppVarManager.getInstance().getmMember().getId() == mDataEntity.getData().getTradePhoto().getMember_id()){
							mTradePhoto = mDataEntity.getData().getTradePhoto();
						}else{
							// With no logged-in member, or one whose id differs from the record's
							// member_id, the code stops here: error toast, exitLogin, then return,
							// so initDatas is skipped.
							Toast.makeText(TradCameraDetialsActivity.this, getResources().getString(R.string.error_member), Toast.LENGTH_SHORT).show();
							exitLogin();
							return;
						}
					}else{
						// A bad envelope keeps the earlier record, so initDatas below still shows
						// the Intent's copy or the last good server copy.
						Toast.makeText(TradCameraDetialsActivity.this, getResources().getString(R.string.error_data), Toast.LENGTH_SHORT).show();
					}
					initDatas();
				}catch (Exception e) {
					// A parse failure also falls back to rendering the held record, then reports
					// the exception text.
					initDatas();
					e.printStackTrace();
					Toast.makeText(TradCameraDetialsActivity.this, getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void responseError(String response) {
				initDatas();
				cancelProgressDiag();
				Toast.makeText(TradCameraDetialsActivity.this, response, Toast.LENGTH_SHORT).show();
			}
			
		});
		
    }

	/**
	 * Fills every view from mTradePhoto and does nothing at all when it is null.
	 */
	private void initDatas() {
		if(mTradePhoto != null){
			if(!StringUtil.isEmpty(mTradePhoto.getStore_name())){
				mTvShopname.setText(mTradePhoto.getStore_name());
			}
			
			// Statuses 1 and 3 both count as pending and show the confirm/cancel bar, while 2 and
			// 4 hide it. Any other value leaves the status text, colour and bar as they were.
			if(mTradePhoto.getStatus() == 1 || mTradePhoto.getStatus() == 3){
				mTvStatus.setText("等待确认");
				mTvStatus.setTextColor(getResources().getColor(R.color.color_orange));
				mLlBottomView.setVisibility(View.VISIBLE);
			}else if(mTradePhoto.getStatus() == 2){
				mTvStatus.setText("已确认");
				mTvStatus.setTextColor(getResources().getColor(R.color.text_grey));
				mLlBottomView.setVisibility(View.GONE);
			}else if(mTradePhoto.getStatus() == 4){
				mTvStatus.setText("已取消");
				mTvStatus.setTextColor(getResources().getColor(R.color.text_grey));
				mLlBottomView.setVisibility(View.GONE);
			}
			
			if(StringUtil.isEmpty(mTradePhoto.getTrustee())){
				mTvDeposit.setVisibility(View.GONE);
			}else{
				mTvDeposit.setVisibility(View.VISIBLE);
				//设置代管员不同颜色显示
				String despositdesc = String.format(getResources().getString(R.string.text_operator_deposit), mTradePhoto.getTrustee());
				SpannableString ss = new SpannableString(despositdesc);
				ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#0ec2f6"));
				// The colour runs from offset 8 for the trustee's length, so the name must start
				// at index 8 of the formatted string. For a trustee "Li", characters 8 and 9 are
				// coloured.
				ss.setSpan(span, 8, mTradePhoto.getTrustee().length() + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
				mTvDeposit.setText(ss);
			}
			
			String time = TimeUtil.intToFromatTime(mTradePhoto.getAdd_time(), "yyyy-MM-dd HH:mm");
			mTvTime.setText(time);
			
			// With a staff account the operator reads as the name plus the account in brackets;
			// without one, just the name.
			if(StringUtil.isEmpty(mTradePhoto.getStaff_account())){
				mTvTradOpertor.setText(mTradePhoto.getStaff_name());
			}else{
				mTvTradOpertor.setText(mTradePhoto.getStaff_name() + "(工号  " + mTradePhoto.getStaff_account() +")");
			}
			
			if(StringUtil.isEmpty(mTradePhoto.getTradephoto_id())){
				mTvBill.setVisibility(View.GONE);
			}else{
				mTvBill.setVisibility(View.VISIBLE);
				mTvBill.setText(mTradePhoto.getTradephoto_id());
			}
			
			mTvTradDesc.setText(mTradePhoto.getContent());
			
			//拍照图片
			intiAdapter();
		}
		
	}
	
	/**
	 * Builds the grid adapter on the first call and afterwards only swaps its data. An empty image
	 * list leaves the grid untouched, so images from an earlier render stay.
	 */
	private void intiAdapter(){
		if(!CollectionUtil.isEmpty(mTradePhoto.getImages())){
			if(mTradCameraGridAdapter == null){
				mTradCameraGridAdapter = new TradCameraGridAdapter(this, mTradePhoto.getImages(), BaseApplication.getInstance().getDefaultOption());
				mGvImg.setAdapter(mTradCameraGridAdapter);
			}else{
				mTradCameraGridAdapter.setDatas(mTradePhoto.getImages());
			}
		}
	}
	
	//加载摄像头画面操作消息，并保存至数据库
	private void requestTradCameraMessage(){
		// Fetches the message tied to this record's id with the "001" argument and passes it to a
		// new UpdataMessagesTask. Error replies and parse failures are ignored without any
		// message.
		Http.getInstance(this).getData(RequestBuilder.getInstance().getMessageAlone(mTradePhoto.getTradephoto_id(), "001"), new RequestListener.OnResponseListener<String>() {
			
			@Override
			public void responseSuccess(String response) {
				try{
					DataEntity<MessageEntity<Messages>> mDataEntity = new Gson().fromJson(response, new TypeToken<DataEntity<MessageEntity<Messages>>>(){}.getType());
					if(mDataEntity != null && mDataEntity.getErrorCode() == 0){
						if(mDataEntity.getData() != null && mDataEntity.getData().getMessage() != null){
							mUpdataMessagesTask = new UpdataMessagesTask();
							mUpdataMessagesTask.execute(mDataEntity.getData().getMessage());
						}
					}
				}catch (Exception e) {

				}
			}

			@Override
			public void responseError(String response) {
			}
        });
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so the record is refreshed whenever the
		// screen returns.
		requestRechargeRecord();
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.activity_tradcameradetials_backview:
			this.finish();
			break;

		case R.id.activity_tradcameradetials_cancel:
			// Cancel posts status 4 and confirm posts status 2, the same codes initDatas shows as
			// cancelled and confirmed.
			confirmRecharge(mTradePhoto.getTradephoto_id(), 4);
			break;
			
		case R.id.activity_tradcameradetials_confirm:
			confirmRecharge(mTradePhoto.getTradephoto_id(), 2);
			break;
			
		default:
			break;
		}
	}
	
	//确认摄像头画面操作
	private void confirmRecharge(String tradephoto_id, final int type){
		// type doubles as the new status. On error code 0 it is written into mTradePhoto and
		// initDatas hides the bar; for example, confirm sets status 2. A non-zero code leaves the
		// record and screen as they were.
		showProgressDiag(getResources().getString(R.string.progress_submit));
		Http.getInstance(this).getData(RequestBuilder.getInstance().getTradCameraConfirm(tradephoto_id, type), new RequestListener.OnResponseListener<String>() {
			
			@Override
			public void responseSuccess(String response) {
				cancelProgressDiag();
				try{
					BaseEntity mBaseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity>(){}.getType());
					if(mBaseEntity != null && mBaseEntity.getErrorCode() == 0){
						mTradePhoto.setStatus(type);
						initDatas();
					}
				}catch (Exception e) {
					// A parse failure re-renders the unchanged record and shows the exception
					// message.
					initDatas();
					e.printStackTrace();
					Toast.makeText(TradCameraDetialsActivity.this, getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void responseError(String response) {
				initDatas();
				cancelProgressDiag();
				Toast.makeText(TradCameraDetialsActivity.this, response, Toast.LENGTH_SHORT).show();
			}
        });
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// The viewer gets the whole image list plus the tapped index under the "positon" key, so
		// it can open at that picture.
		bundle.putParcelableArrayList("image", mTradePhoto.getImages());
		bundle.putString("title", getResources().getString(R.string.title_act_tradcamera));
		bundle.putInt("positon", position);
		Intent intent = new Intent();
		intent.setClass(TradCameraDetialsActivity.this, ImageActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
