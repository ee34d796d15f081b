/*
 * Shows one points-exchange record passed in through the "exchanges" extra, reloads it from the
 * server each time the screen resumes, and lets the user confirm or cancel it. onCreate keeps the
 * parcelable and binds the views. onResume calls requestIntegralDetials, which replaces mExchanges
 * with the server copy and then calls initDatas to draw it. The confirm and cancel buttons send
 * status "2" or "4" through confirmIntegralRecord, and a zero error code starts another detail
 * request so the status area is redrawn. Every request reads the exchange id from the shared
 * mExchanges field.
 */
package com.solvemex.cardclientnew.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvemex.cardclientnew.BaseApplication;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Exchanges;
import com.solvemex.cardclientnew.beans.Messages;
import com.solvemex.cardclientnew.beans.staticbean.BaseEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.beans.staticbean.ExchangeEntity;
import com.solvemex.cardclientnew.beans.staticbean.MessageEntity;
import com.solvemex.cardclientnew.db.task.UpdataMessagesTask;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.TimeUtil;

public class IntegralDetialsActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mLlBack;
	private TextView mTvName;
	private TextView mTvIntegral;
	private TextView mTvTime;
	private ImageView mIvImg;//礼品图标
	private TextView mIvDesc;//礼品描述
	private TextView mIvStatus;//礼品状态
	private LinearLayout mLlBottomView;
	private Button mBtnCancel;
	private Button mBtnConfirm;
	
	
	/**
	 * Record on screen: it starts as the intent extra and is replaced by each accepted detail
	 * response, and its exchange id keys every request.
	 */
	private Exchanges mExchanges;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integraldetials);
		Bundle bundle = getIntent().getExtras();
		// With no extras mExchanges stays null.
		if (bundle != null) {
			mExchanges = (Exchanges) bundle.getParcelable("exchanges");
		}
		initView();
		// Listeners are attached after initView because they go on the views it finds.
		initListener();
	}

	public void initView() {
		mLlBack = (LinearLayout) findViewById(R.id.activity_integraldetials_backview);
		mTvName = (TextView) findViewById(R.id.activity_integraldetials_name);
		mTvIntegral = (TextView) findViewById(R.id.activity_integraldetials_integral);
		mTvTime = (TextView) findViewById(R.id.activity_integraldetials_time);
		mIvImg = (ImageView) findViewById(R.id.activity_integraldetials_img);
		mIvDesc = (TextView) findViewById(R.id.activity_integraldetials_desc);
		mIvStatus = (TextView) findViewById(R.id.activity_integraldetials_status);
		mLlBottomView = (LinearLayout) findViewById(R.id.activity_integraldetials_bottomView);
		mBtnCancel = (Button) findViewById(R.id.activity_integraldetials_cancel);
		mBtnConfirm = (Button) findViewById(R.id.activity_integraldetials_confirm);

	}

	private void initListener() {
		mLlBack.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
	}
	
	/**
	 * Fetches the record by exchange id behind a progress dialog and parses it as
	 * DataEntity<ExchangeEntity<Exchanges>>.
	 */
	private void requestIntegralDetials(){
		showProgressDiag(getResources().getString(R.string.progress_loading));
		Http.getInstance(this).getData(RequestBuilder.getInstance().getIntegralDetials(mExchanges.getExchange_id()), new RequestListener.OnResponseListener<String>() {

			@Override
			public void responseSuccess(String response) {
				cancelProgressDiag();
				try {
					DataEntity<ExchangeEntity<Exchanges>> mDataEntity = new Gson().fromJson(response, new TypeToken<DataEntity<ExchangeEntity<Exchanges>>>(){}.getType());
					// Only a non-null response with error code 0 and non-null data and exchange
					// replaces mExchanges; otherwise a toast is shown and the screen keeps its
					// current contents.
					if (mDataEntity != null && mDataEntity.getErrorCode() == 0 && mDataEntity.getData() != null && mDataEntity.getData().getExchange() != null ) {
						mExchanges = mDataEntity.getData().getExchange();
						initDatas();
					}else {
						Toast.makeText(IntegralDetialsActivity.this, getResources().getString(R.string.error_data), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// On a parse exception or a network error the screen is still drawn from
					// whatever mExchanges already holds, such as the copy from the intent.
					initDatas();
					e.printStackTrace();
					Toast.makeText(IntegralDetialsActivity.this, getResources().getString(R.string.error_prompt)+e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void responseError(String response) {
				initDatas();
				cancelProgressDiag();
				Toast.makeText(IntegralDetialsActivity.this, response, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Draws the product fields from the first item only, and only when the item list is not empty;
	 * then the status picks the layout.
	 */
	private void initDatas(){
		if (mExchanges != null) {
			if (!CollectionUtil.isEmpty(mExchanges.getItems())) {
					mTvName.setText(mExchanges.getItems().get(0).getProduct_name());
					mTvIntegral.setText(mExchanges.getItems().get(0).getUseintegral()+"积分");
					// Start and end times are formatted as yyyy-MM-dd and joined with " ~ ".
					String startTime = TimeUtil.intToFromatTime(mExchanges.getItems().get(0).getStart_time(), "yyyy-MM-dd");
					String endTime = TimeUtil.intToFromatTime(mExchanges.getItems().get(0).getEnd_time(), "yyyy-MM-dd");
					mTvTime.setText(startTime+" ~ "+endTime);
					ImageLoader.getInstance().displayImage(mExchanges.getItems().get(0).getThumb(), mIvImg,BaseApplication.getInstance().getDefaultOption());
					mIvDesc.setText(mExchanges.getItems().get(0).getProduct_desc());
			}
			
			// Status 1 hides the status text and shows the confirm/cancel bar; 2 and 4 do the
			// reverse with their own icon and text; any other value leaves visibility as it was.
			if (mExchanges.getStatus() == 1) {
				mIvStatus.setVisibility(View.GONE);
				mLlBottomView.setVisibility(View.VISIBLE);
			}else if (mExchanges.getStatus() == 2) {
				mIvStatus.setVisibility(View.VISIBLE);
				mLlBottomView.setVisibility(View.GONE);
				Drawable userdrawable = getResources().getDrawable(R.drawable.icon_selected);
				// setCompoundDrawables needs bounds already set on the drawable, so they are sized
				// to its minimum width and height first.
				userdrawable.setBounds(0, 0, userdrawable.getMinimumWidth(),userdrawable.getMinimumHeight());
				mIvStatus.setCompoundDrawables(userdrawable, null, null, null);
				mIvStatus.setText("兑换成功");
			}else if (mExchanges.getStatus() == 4) {
				mIvStatus.setVisibility(View.VISIBLE);
				mLlBottomView.setVisibility(View.GONE);
				Drawable userdrawable = getResources().getDrawable(R.drawable.icon_del_pre);
				userdrawable.setBounds(0, 0, userdrawable.getMinimumWidth(),userdrawable.getMinimumHeight());
				mIvStatus.setCompoundDrawables(userdrawable, null, null, null);
				mIvStatus.setText("已取消兑换");
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, including the first one after onCreate, so the
		// record is always reloaded from the server.
		requestIntegralDetials();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_integraldetials_backview:
			finish();
			break;
		case R.id.activity_integraldetials_cancel:
			// "4" and "2" are the same status codes that initDatas turns into the cancelled and
			// success layouts.
			confirmIntegralRecord("4");
			break;
		case R.id.activity_integraldetials_confirm:
			confirmIntegralRecord("2");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the exchange id, the logged-in member's id and the new status; on error code 0 it
	 * reloads the details, and with any other code it only closes the dialog.
	 */
	private void confirmIntegralRecord(String status){
		showProgressDiag(getResources().getString(R.string.progress_loading));
		Http.getInstance(this).getData(RequestBuilder.getInstance().getIntegralConfirmStatus(mExchanges.getExchange_id(), AppVarManager.getInstance().getmMember().getId(), status), new RequestListener.OnResponseListener<String>(){

			@Override
			public void responseSuccess(String response) {
				cancelProgressDiag();
				try {
					BaseEntity mBaseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity>(){}.getType());
					if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
						requestIntegralDetials();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(IntegralDetialsActivity.this, getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
				}
			}
			
			@Override 
			public void responseError(String response) {
				cancelProgressDiag();
				Toast.makeText(IntegralDetialsActivity.this, response, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
	/**
	 * 请求积分消息
	 */
	private void requestIntegralMessage() {
		// Fetches the single message for this exchange under type "009" and hands it to a new
		// UpdataMessagesTask; error responses and parse failures are dropped silently.
		Http.getInstance(this).getData(RequestBuilder.getInstance().getMessageAlone(mExchanges.getExchange_id(), "009"), new RequestListener.OnResponseListener<String>() {
					@Override
					public void responseSuccess(String response) {
						try {
							DataEntity<MessageEntity<Messages>> mDataEntity = new Gson()
									.fromJson(
											response,
											new TypeToken<DataEntity<MessageEntity<Messages>>>() {
											}.getType());
							if (mDataEntity != null
									&& mDataEntity.getErrorCode() == 0
									&& mDataEntity.getData() != null
									&& mDataEntity.getData().getMessage() != null) {
								mUpdataMessagesTask = new UpdataMessagesTask();
								mUpdataMessagesTask.execute(mDataEntity.getData().getMessage());
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void responseError(String response) {
					}
				});
	}
	
	
	/**
	 * Holds the most recently started message-update task.
	 */
	private UpdataMessagesTask mUpdataMessagesTask;

}
