/*
 * Shows one card-opening record and lets the user confirm or cancel it while it is still pending.
 * onCreate reads the record passed in under "openvip" and binds the views. Each onResume calls
 * requestOpenCardRecord, which swaps mOpenVip for the server copy when it belongs to the logged-in
 * member, then calls initDatas to render it. The cancel and confirm buttons call openCardConfim
 * with status 4 or 2. On success that method fetches the record again, so the status text and
 * bottom buttons refresh. requestOpenCardMessage fetches the message of type "008" for this bill
 * and passes it to UpdataMessagesTask for local storage.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Messages;
import com.solvemex.cardclientnew.beans.OpenVip;
import com.solvemex.cardclientnew.beans.staticbean.BaseEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.beans.staticbean.MessageEntity;
import com.solvemex.cardclientnew.beans.staticbean.OpenVipEntity;
import com.solvemex.cardclientnew.db.task.UpdataMessagesTask;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.util.ActivityStack;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.TimeUtil;

/**
 * 开卡详情
 * 
 */
public class OpenCardDetialsActivity extends BaseActivity implements View.OnClickListener {

	/** 返回按钮**/
	private LinearLayout mLlBack;

	/**店铺名称**/
	private TextView mTvShopname;
	/**开卡状态**/
	private TextView mTvStatus;
	/**开卡时间**/
	private TextView mTvTime;
	/**经办人**/
	private TextView mTvPeople;

	/**取消、确认**/
	private Button mBtnCancel;
	private Button mBtnConfirm;

	/**底部view**/
	private LinearLayout mLlBottomView;

	/**
	 * Record being shown. When launched from a push it carries only the bill id. It must be
	 * non-null before onResume, because every request reads its bill id.
	 */
	private OpenVip mOpenVip;
	
	/**本地更新消息记录的异步任务**/
	private UpdataMessagesTask mUpdataMessagesTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opencarddetials);
		// The extras may be absent. mOpenVip then stays null.
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			mOpenVip = mBundle.getParcelable("openvip");
		}
		initView();
		initListener();
	}

	public void initView() {
		mLlBack = (LinearLayout) findViewById(R.id.activity_opencarddetials_backview);

		mTvShopname = (TextView) findViewById(R.id.activity_opencarddetials_shopname);
		mTvStatus = (TextView) findViewById(R.id.activity_opencarddetials_status);
		mTvTime = (TextView) findViewById(R.id.activity_opencarddetials_time);
		mTvPeople = (TextView) findViewById(R.id.activity_opencarddetials_people);

		mBtnCancel = (Button) findViewById(R.id.activity_opencarddetials_cancel);
		mBtnConfirm = (Button) findViewById(R.id.activity_opencarddetials_confirm);
		
		mLlBottomView = (LinearLayout) findViewById(R.id.activity_opencarddetials_bottomview);
	}

	private void initListener() {
		mLlBack.setOnClickListener(OpenCardDetialsActivity.this);
		mBtnCancel.setOnClickListener(OpenCardDetialsActivity.this);
		mBtnConfirm.setOnClickListener(OpenCardDetialsActivity.this);
	}

	/**
	 * 请求单笔开卡流水
	 */
	private void requestOpenCardRecord() {
		// Both callbacks below dismiss this dialog, so it never outlives the request.
		showProgressDiag(getResources().getString(R.string.progress_loading));
		String url = RequestBuilder.getInstance().getOpenCard(mOpenVip.getBill_id());
		Http.getInstance(OpenCardDetialsActivity.this).getData(url, new RequestListener.OnResponseListener<String>() {

			@Override
			public void responseSuccess(String response) {
				cancelProgressDiag();
				try {
					DataEntity<OpenVipEntity<OpenVip>> mDataEntity = new Gson().fromJson(response,
							new TypeToken<DataEntity<OpenVipEntity<OpenVip>>>() {
							}.getType());
					// The record is used only when the error code is 0 and both nested objects are
					// present. Anything else shows a data-error toast and keeps the current
					// mOpenVip.
					if (mDataEntity != null && mDataEntity.getErrorCode() == 0 && mDataEntity.getData() != null
							&& mDataEntity.getData().getOpenVip() != null) {
						
						// A record whose member id differs from the logged-in member logs the user
						// out and returns without rendering. No member at all counts as a
						// mismatch.
						if (AppVarManager.getInstance().getmMember() != null
								&& AppVarManager.getInstance().getmMember().getId() == mDataEntity.getData()
										.getOpenVip().getMember_id()) {
							// The bill id is saved first because the server copy may come back
							// without one. Later confirm, cancel and refresh calls rely on it.
							String bill_id = mOpenVip.getBill_id();
							mOpenVip = mDataEntity.getData().getOpenVip();
							if (StringUtil.isEmpty(mOpenVip.getBill_id())) {
								mOpenVip.setBill_id(bill_id);
							}
						}else {
							Toast.makeText(OpenCardDetialsActivity.this,
									OpenCardDetialsActivity.this.getResources().getString(R.string.error_member),
									Toast.LENGTH_SHORT).show();
							exitLogin();
							return;
						}
					} else {
						Toast.makeText(OpenCardDetialsActivity.this,
								OpenCardDetialsActivity.this.getResources().getString(R.string.error_data),
								Toast.LENGTH_SHORT).show();
					}
					// Rendering runs even after a data error, so the screen shows whatever
					// mOpenVip already holds.
					initDatas();
				} catch (Exception e) {
					// A parse failure also renders the previous record before showing the error
					// toast.
					initDatas();
					e.printStackTrace();
					Toast.makeText(
							OpenCardDetialsActivity.this,
							new StringBuilder(String.valueOf(OpenCardDetialsActivity.this.getResources().getString(
									R.string.error_prompt))).append(e.getMessage()).toString(), Toast.LENGTH_SHORT)
							.show();
				}

			}

			@Override
			public void responseError(String response) {
				// Network errors still render the current record. This lets a record opened from a
				// push show at least its empty layout.
				initDatas();
				cancelProgressDiag();
				Toast.makeText(OpenCardDetialsActivity.this, response, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		// Only fields the record supplies are written. An empty store name leaves the previous
		// text in place.
		if (mOpenVip != null) {
			if (!StringUtil.isEmpty(mOpenVip.getStore_name())) {
				mTvShopname.setText(mOpenVip.getStore_name());
			}
			
			//状态(1、3等待确认,2已完成,4已取消,5已拒绝)
			if (mOpenVip.getStatus() == 1 || mOpenVip.getStatus() == 3) {
				mTvStatus.setText("等待确认");
				mTvStatus.setTextColor(OpenCardDetialsActivity.this.getResources().getColor(R.color.color_orange));
				mLlBottomView.setVisibility(View.VISIBLE);
			} else if(mOpenVip.getStatus() == 2){
				mTvStatus.setText("已完成");
				mTvStatus.setTextColor(OpenCardDetialsActivity.this.getResources().getColor(R.color.text_grey));
				
				mLlBottomView.setVisibility(View.GONE);
			}else if (mOpenVip.getStatus() == 4) {
				mTvStatus.setText("已取消");
				mTvStatus.setTextColor(OpenCardDetialsActivity.this.getResources().getColor(R.color.text_grey));

				mLlBottomView.setVisibility(View.GONE);
			}else if (mOpenVip.getStatus() == 5) {
				mTvStatus.setText("已拒绝");
				mTvStatus.setTextColor(OpenCardDetialsActivity.this.getResources().getColor(R.color.text_grey));

				mLlBottomView.setVisibility(View.GONE);
			}
			
			//时间
			String time = TimeUtil.intToFromatTime(mOpenVip.getAdd_time(), "yyyy-MM-dd HH:mm");
			mTvTime.setText(time);
			
			//经办人
			if (StringUtil.isEmpty(mOpenVip.getStaff_account())) {
				mTvPeople.setText(mOpenVip.getStaff_name());
			}else {
				mTvPeople.setText(new StringBuilder(String.valueOf(mOpenVip.getStaff_name())).append("(工号  ").append(mOpenVip.getStaff_account()).append(")").toString());
			}
		}
	}
	
	/**
	 * 请求开卡消息并更新本地记录
	 */
	private void requestOpenCardMessage() {
		// "008" is the same type code that PushActivity routes to this screen.
		String url = RequestBuilder.getInstance().getMessageAlone(mOpenVip.getBill_id(), "008");
		Http.getInstance(OpenCardDetialsActivity.this).getData(url, new RequestListener.OnResponseListener<String>() {

			@Override
			public void responseSuccess(String response) {
				try {
					DataEntity<MessageEntity<Messages>> mDataEntity = new Gson().fromJson(response,
							new TypeToken<DataEntity<MessageEntity<Messages>>>() {
							}.getType());
					// Only a zero error code with a non-null message starts the local update.
					// Every other outcome, including errors and exceptions, is ignored silently.
					if (mDataEntity != null && mDataEntity.getErrorCode() == 0) {
						if (mDataEntity.getData() != null && mDataEntity.getData().getMessage() != null) {
							mUpdataMessagesTask=new UpdataMessagesTask();
							mUpdataMessagesTask.execute(mDataEntity.getData().getMessage());
						}
					} 
				} catch (Exception e) {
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
		// The record is fetched again on every resume, including the first, so the screen is never
		// rendered from the launch parcel alone.
		requestOpenCardRecord();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_opencarddetials_backview:
			// When ActivityStack holds a single entry, the login screen is started before this
			// screen finishes, so the user is not left with nothing open.
			if(ActivityStack.getInstance().size() == 1 ){
				Intent i = new Intent();
				i.setClass(this, LoginActivity.class);
				startActivity(i);
			}
			finish();
			break;
		case R.id.activity_opencarddetials_cancel:
			//取消开卡
			openCardConfim(mOpenVip.getBill_id(), 4);
			break;
		case R.id.activity_opencarddetials_confirm:
			//确认开卡
			openCardConfim(mOpenVip.getBill_id(), 2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 开卡确认
	 * type: 2完成开卡4取消开卡
	 */
	private void openCardConfim(String bill_id, int type) {
		// type uses the same status codes as initDatas: 2 means completed and 4 means cancelled.
		showProgressDiag(getResources().getString(R.string.progress_submit));
		String url = RequestBuilder.getInstance().getOpenCardStatus(bill_id, type);
		Http.getInstance(OpenCardDetialsActivity.this).getData(url, new RequestListener.OnResponseListener<String>() {

			@Override
			public void responseSuccess(String response) {
				cancelProgressDiag();
				try {
					BaseEntity mBaseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity>() {
					}.getType());
					// On a zero error code the record is fetched again, and initDatas then hides
					// the bottom bar for status 2 or 4. A non-zero code only dismisses the dialog
					// and shows no message.
					if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
						//成功
						requestOpenCardRecord();
						
						if (type == 2) {
							Toast.makeText(OpenCardDetialsActivity.this, "开卡确认成功！", Toast.LENGTH_SHORT).show();
						}else if (type == 4) {
							Toast.makeText(OpenCardDetialsActivity.this, "开卡取消成功！", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A response that cannot be parsed closes this screen through ActivityStack
					// instead of showing an error.
					ActivityStack.getInstance().finishActivity(OpenCardDetialsActivity.this);
				}

			}

			@Override
			public void responseError(String response) {
				// The server's error text is shown as given.
				cancelProgressDiag();
				Toast.makeText(OpenCardDetialsActivity.this, response, Toast.LENGTH_SHORT).show();
			}
		});
	}

}
