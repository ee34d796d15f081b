/*
 * Collects feedback text and an optional image and posts them to the feedback endpoint. The camera
 * icon opens an image popup. Results returned with request code 801 or 802 are passed to
 * ShearImageActivity, and its result under code 803 supplies the path of the image that is
 * previewed and kept in iconImageFile. The send button builds request parameters from the shared
 * AppVarManager session plus the text and the kept image. It closes the screen once the server
 * answers with error code 0.
 */
package com.solvemex.cardclientnew.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.staticbean.BaseEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.http.client.AjaxParams;
import com.solvemex.cardclientnew.params.PgwPath;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.BitmapUtil;
import com.solvemex.cardclientnew.view.popuwindows.ImagePopWindow;

import java.io.File;

/**
 * 意见与反馈界面
 * 
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	// 返回按钮
	private LinearLayout mLlBack;
	// 发送
	private LinearLayout mLlSend;
	// 反馈内容
	private EditText mEtUpText;
	// 上传图片
	private ImageView mIvUpImg;
	// 相机
	private ImageView mIvSelect;
	// 选图弹窗
	private ImagePopWindow mImagePopWindow;

	// 图片文件
	private File iconImageFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_feedback);
		initView();
		initListener();
	}

	public void initView() {
		mLlBack = (LinearLayout) findViewById(R.id.activity_feedback_backview);
		mLlSend = (LinearLayout) findViewById(R.id.activity_feedback_sendview);
		mEtUpText = (EditText) findViewById(R.id.activity_feedback_input);
		mIvUpImg = (ImageView) findViewById(R.id.activity_feedback_upImage);
		mIvSelect = (ImageView) findViewById(R.id.activity_feedback_camera);
	}

	private void initListener() {
		mLlBack.setOnClickListener(this);
		mLlSend.setOnClickListener(this);
		mIvSelect.setOnClickListener(this);
	}

	/**
	 * 
	 * 显示选图弹窗
	 * 
	 */
	private void setShareImg() {
		// The popup is created on first use, reused on later taps, and anchored to the bottom of
		// the window.
		if (null == mImagePopWindow) {
			mImagePopWindow = new ImagePopWindow(this);
		}
		mImagePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 
	 * 发送
	 * 
	 */
	private void sendFeedbackDatas() {
		try {
			// The progress dialog opened here is closed on each outcome: the success callback, the
			// error callback and the outer catch.
			showProgressDiag(getResources().getString(R.string.progress_submit));
			AjaxParams ajParams = new AjaxParams();
			// Token and member id come from the shared AppVarManager; if getmMember() returns
			// null, the resulting exception is caught below and shown as the send error.
			ajParams.put("token", AppVarManager.getInstance().getToken());
			ajParams.put("store_id", String.valueOf(0));
			ajParams.put("member_id", String.valueOf(AppVarManager.getInstance().getmMember().getId()));
			ajParams.put("content", mEtUpText.getText().toString());
			ajParams.put("device_info", Build.MODEL);
			ajParams.put("type", "1");
			// An image is attached only after a cropped file has been accepted in
			// onActivityResult; otherwise the request carries only text.
			if (iconImageFile != null) {
				ajParams.put("profile_picture", iconImageFile);
			}
			Http.getInstance(this).postFileData(RequestBuilder.getInstance().getFeedBack(), ajParams,
					new RequestListener.OnResponseListener<String>() {
						@Override
						public void responseSuccess(String response) {
							cancelProgressDiag();
							try {
								Gson gson = new Gson();
								BaseEntity mBaseEntity = gson.fromJson(response, new TypeToken<BaseEntity>() {
								}.getType());
								// Only a parsed response with error code 0 counts as success; a
								// null parse or any other code shows the send error and leaves the
								// screen open.
								if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
									FeedBackActivity.this.finish();
								} else {
									Toast.makeText(FeedBackActivity.this,
											FeedBackActivity.this.getResources().getString(R.string.error_send),
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								// A malformed response lands here, and its exception message is
								// appended to the error text.
								e.printStackTrace();
								Toast.makeText(
										FeedBackActivity.this,
										FeedBackActivity.this.getResources().getString(R.string.error_send)
												+ e.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void responseError(String response) {
							cancelProgressDiag();
							Toast.makeText(FeedBackActivity.this, response, Toast.LENGTH_SHORT).show();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			cancelProgressDiag();
			Toast.makeText(FeedBackActivity.this, getResources().getString(R.string.error_send), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 
	 * 裁剪图片
	 * 
	 * @param requestCode
	 * @param data
	 */
	private void dealWithImageCorpper(int requestCode, Intent data) {
		try {
			Intent intent = new Intent(FeedBackActivity.this, ShearImageActivity.class);
			Bundle bundle = new Bundle();
			// 从相册取图片
			if (requestCode == 802) {
				bundle.putParcelable("uri", data.getData());
				// 拍照取图片
			} else if (requestCode == 801) {
				// The camera case ignores the result data and hands the cropper the file at
				// PgwPath.SD_HOST_PATH_IMAGE_CAMERA instead.
				bundle.putParcelable("uri", Uri.fromFile(new File(PgwPath.SD_HOST_PATH_IMAGE_CAMERA)));
			}
			intent.putExtras(bundle);
			// The cropper's answer comes back through onActivityResult with request code 803.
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
			// Picks that return any result other than RESULT_OK are dropped without opening the
			// cropper.
			if (resultCode == Activity.RESULT_OK) {
				dealWithImageCorpper(requestCode, data);
			}
			break;
		case 803:
			// A null intent or missing path throws inside the try and is only logged, leaving the
			// earlier preview and iconImageFile as they were.
			try {
				String path = data.getExtras().getString("path");
				File file = new File(path);
				Bitmap bitmap = BitmapUtil.getBitmap(path);
				// The file is kept only when its path decodes to a bitmap, so an image that fails
				// to decode is never attached to the request.
				if (null != bitmap) {
					iconImageFile = file;
					mIvUpImg.setImageBitmap(bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_feedback_backview:
			this.finish();
			break;
		case R.id.activity_feedback_sendview:
			sendFeedbackDatas();
			break;
		case R.id.activity_feedback_camera:
			setShareImg();
			break;
		default:
			break;
		}
	}
}
