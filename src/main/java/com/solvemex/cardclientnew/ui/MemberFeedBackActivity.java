/*
 * Lets a member send feedback to a store, with text and an optional picture, and lists that
 * store's earlier feedback page by page in a pull-to-refresh list. The store id comes from the
 * Vips passed as "vip", and the member id and token come from AppVarManager. onResume and
 * pull-down load page 1, pull-up asks for the next page until pageCount is reached, and each
 * successful reply overwrites currentPage and pageCount. Results 801 and 802 are handed to
 * ShearImageActivity, and its 803 result sets iconImageFile, which the next send attaches.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.FeedBacks;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.beans.staticbean.BaseEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.beans.staticbean.FeedBacksEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.http.client.AjaxParams;
import com.solvemex.cardclientnew.params.PgwPath;
import com.solvemex.cardclientnew.ui.fragment.adapter.FeedBackAdapter;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.BitmapUtil;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.view.popuwindows.ImagePopWindow;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshBase;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;

public class MemberFeedBackActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	private LinearLayout mLlBack;
	private LinearLayout mLlSend;
	private EditText mEtUpText;
	private ImageView mIvUpImg;
	private ImageView mIvSelect;
	private PullToRefreshListView mPullToRefreshView;
	private ListView mListView;

	/**
	 * Set only when the cropped image decodes to a bitmap; sent as profile_picture when present.
	 */
	private File iconImageFile;
	private ImagePopWindow mImagePopWindow;

	private ArrayList<FeedBacks> mAdapterDatas = new ArrayList<FeedBacks>();
	private Vips mVip;
	private FeedBackAdapter mFeedBackAdapter;

	/**
	 * Both start at 1 and afterwards hold the values from the last successful list reply.
	 */
	private int pageCount;
	private int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mVip = bundle.getParcelable("vip");
		}
		pageCount = 1;
		currentPage = 1;
		initView();
		initListener();
	}

	public void initView() {
		mLlBack = (LinearLayout) findViewById(R.id.activity_feedback_backview);
		mLlSend = (LinearLayout) findViewById(R.id.activity_feedback_sendview);
		mEtUpText = (EditText) findViewById(R.id.activity_feedback_input);
		mIvUpImg = (ImageView) findViewById(R.id.activity_feedback_upImage);
		mIvSelect = (ImageView) findViewById(R.id.activity_feedback_camera);
		mPullToRefreshView = (PullToRefreshListView) findViewById(R.id.activity_feedback_listview);
		// Clicks and the adapter go to the inner ListView; refresh events come from the wrapper.
		mListView = mPullToRefreshView.getRefreshableView();
		mPullToRefreshView.setOnRefreshListener(this);
		pageCount = 1;
		currentPage = 1;
	}

	private void initListener() {
		mLlBack.setOnClickListener(this);
		mLlSend.setOnClickListener(this);
		mIvSelect.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	private void setShareImg() {
		if (mImagePopWindow == null) {
			mImagePopWindow = new ImagePopWindow(this);
		}
		mImagePopWindow.showAtLocation(getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 发送反馈信息
	 */
	private void sendFeedbackDatas() {
		try {
			showProgressDiag(getResources().getString(R.string.progress_submit));
			AjaxParams ajParams = new AjaxParams();
			// Every field is sent as a string; profile_picture is added only when a picture was
			// chosen, so text-only feedback posts without a file.
			ajParams.put("token", AppVarManager.getInstance().getToken());
			ajParams.put("store_id", String.valueOf(mVip.getStore_id()));
			ajParams.put("member_id", String.valueOf(AppVarManager.getInstance().getmMember().getId()));
			ajParams.put("content", mEtUpText.getText().toString());
			ajParams.put("device_info", Build.MODEL);
			ajParams.put("type", "0");
			if (iconImageFile != null) {
				ajParams.put("profile_picture", iconImageFile);
			}
			Http.getInstance(this).postFileData(RequestBuilder.getInstance().getFeedBack(), ajParams,
					new RequestListener.OnResponseListener<String>() {

						@Override
						public void responseSuccess(String response) {
							// The dialog closes before parsing, so it is gone whatever the reply
							// holds.
							cancelProgressDiag();
							try {
								BaseEntity mBaseEntity = new Gson().fromJson(response,
										new TypeToken<BaseEntity>() {
										}.getType());
								if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
									// errorCode 0 closes the screen; any other code leaves the
									// typed text in place and shows error_send.
									finish();
								} else {
									Toast.makeText(MemberFeedBackActivity.this,
											getResources().getString(R.string.error_send),
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(MemberFeedBackActivity.this,
										getResources().getString(R.string.error_send)
												+ e.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void responseError(String response) {
							cancelProgressDiag();
							Toast.makeText(MemberFeedBackActivity.this, response,
									Toast.LENGTH_SHORT).show();
						}
					});
		} catch (Exception e) {
			// Any exception while building the parameters or starting the request also closes the
			// dialog and shows error_send, without the exception message.
			e.printStackTrace();
			cancelProgressDiag();
			Toast.makeText(MemberFeedBackActivity.this, getResources().getString(R.string.error_send), Toast.LENGTH_SHORT).show();
		}
	}

	private void requestFeedBackDatas(int pageNum) {
		Http.getInstance(mContext)
				.getData(RequestBuilder.getInstance().getFeedBackDatas(
								mVip.getStore_id(), pageNum),
						new RequestListener.OnResponseListener<String>() {

							@Override
							public void responseSuccess(String response) {
								// The refresh indicator is stopped first so it ends even when
								// parsing fails; parse errors are only printed.
								mPullToRefreshView.onRefreshComplete();
								try {
									DataEntity<FeedBacksEntity<ArrayList<FeedBacks>>> mDataEntity = new Gson().fromJson(
											response,
											new TypeToken<DataEntity<FeedBacksEntity<ArrayList<FeedBacks>>>>() {
											}.getType());
									if (mDataEntity != null
											&& mDataEntity.getErrorCode() == 0
											&& mDataEntity.getData() != null) {
										// The server's page index and count replace the local
										// ones, so the next pull-up starts from what the server
										// reported.
										currentPage = mDataEntity.getData()
												.getCurrentIndex();
										pageCount = mDataEntity.getData().getPageCount();
										// Page 1 means a fresh load, so earlier rows are dropped
										// before the new ones are added.
										if (currentPage == 1) {
											mAdapterDatas.clear();
										}
										// Rows are appended only for an in-range page that has
										// items; e.g. with pageCount 3, a reply for page 2 adds
										// its rows after page 1's.
										if (currentPage <= mDataEntity.getData().getPageCount() &&
												!CollectionUtil.isEmpty(mDataEntity.getData().getFeedBacks())) {
											mAdapterDatas.addAll(mDataEntity
													.getData().getFeedBacks());
										}
										initAdapter();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void responseError(String response) {
								mPullToRefreshView.onRefreshComplete();
								Toast.makeText(mContext, response,
										Toast.LENGTH_SHORT).show();
							}
						});
	}

	/**
	 * Built on the first reply; later replies pass the same list to the existing adapter.
	 */
	private void initAdapter() {
		if (mFeedBackAdapter == null) {
			mFeedBackAdapter = new FeedBackAdapter(this, mAdapterDatas);
			mListView.setAdapter(mFeedBackAdapter);
		} else {
			mFeedBackAdapter.setDatas(mAdapterDatas);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first start and on every return to this screen, starting the list over from page 1.
		currentPage = 1;
		requestFeedBackDatas(currentPage);
	}

	/**
	 * 裁剪照相和相册的图片后返回
	 * 
	 * @param requestCode
	 * @param data
	 */
	private void dealWithImageCorpper(int requestCode, Intent data) {
		try {
			Intent intent = new Intent(this, ShearImageActivity.class);
			Bundle bundle = new Bundle();
			// 802 takes the image URI returned with the result, while 801 points to the fixed
			// camera file at PgwPath.SD_HOST_PATH_IMAGE_CAMERA; either URI goes to
			// ShearImageActivity under "uri" and comes back as 803.
			if (requestCode == 802) {// 相册
				bundle.putParcelable("uri", data.getData());
			} else if (requestCode == 801) {
				bundle.putParcelable(
						"uri",
						Uri.fromFile(new File(
								PgwPath.SD_HOST_PATH_IMAGE_CAMERA)));
			}

			intent.putExtras(bundle);
			startActivityForResult(intent, 803);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 801:
		case 802:
			// Cancelled picks are ignored and the current picture is kept.
			if (resultCode == RESULT_OK) {
				dealWithImageCorpper(requestCode, data);
			}
			break;
		case 803:
			// The cropped file's path arrives under "path"; preview and file are updated together
			// only when it decodes, and a missing intent or path is caught, leaving the old
			// picture.
			try {
				String path = data.getExtras().getString("path");
				File file = new File(path);
				Bitmap bitmap = BitmapUtil.getBitmap(path);
				if (bitmap != null) {
					iconImageFile = file;
					mIvUpImg.setImageBitmap(bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_feedback_backview:
			finish();
			break;
		case R.id.activity_feedback_sendview:

			sendFeedbackDatas();

			break;
		case R.id.activity_feedback_camera:
			setShareImg();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// List position runs one ahead of mAdapterDatas, so position 1 opens the first feedback.
		bundle.putParcelable("feedbacks", mAdapterDatas.get(position - 1));
		Intent intent = new Intent();
		intent.setClass(this, FeedBackDetialsActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		requestFeedBackDatas(currentPage);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// On the last page no request is made and the indicator is completed after one second
		// instead, e.g. when currentPage is 3 and pageCount is 3.
		if (currentPage >= pageCount) {
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshView.onRefreshComplete();
				}
			}, 1000);
		} else {
			// The next page is requested; the index in the response then replaces currentPage.
			requestFeedBackDatas(currentPage + 1);
		}
	}
}
