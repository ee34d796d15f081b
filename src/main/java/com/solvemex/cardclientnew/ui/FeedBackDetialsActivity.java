/*
 * Shows one feedback entry and the reply to it, read from the FeedBacks parcelable passed under
 * "feedbacks". onCreate binds the views and the back click before initDatas fills them in.
 */
package com.solvemex.cardclientnew.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.FeedBacks;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.TimeUtil;
import com.solvemex.cardclientnew.view.MyImageView;

/**
 * 反馈详情
 * 
 * 
 */
public class FeedBackDetialsActivity extends BaseActivity implements View.OnClickListener {
	// 返回按钮
	private LinearLayout mLlBack;

	// 反馈内容
	private TextView mTvFeedContent;
	// 反馈时间
	private TextView mTvFeedTime;
	// 用户图像
	private MyImageView mIvUserImg;
	// 回复内容
	private TextView mTvBackContent;
	// 回复时间
	private TextView mTvBackTime;

	// 反馈实体类
	private FeedBacks mFeedBacks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_feedbackdetials);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mFeedBacks = (FeedBacks) bundle.getParcelable("feedbacks");
		}
		initView();
		initListener();
		initDatas();
	}

	public void initView() {
		mLlBack = (LinearLayout) findViewById(R.id.activity_feedbackdetials_backview);
		mTvFeedContent = (TextView) findViewById(R.id.activity_feedbackdetials_feedcontent);
		mTvFeedTime = (TextView) findViewById(R.id.activity_feedbackdetials_feedtime);
		mIvUserImg = (MyImageView) findViewById(R.id.activity_feedbackdetials_reply_userimg);
		mTvBackContent = (TextView) findViewById(R.id.activity_feedbackdetials_backcontent);
		mTvBackTime = (TextView) findViewById(R.id.activity_feedbackdetials_backtime);
	}

	private void initListener() {
		mLlBack.setOnClickListener(this);
	}

	/**
	 * 
	 * 更新反馈数据
	 * 
	 */
	private void initDatas() {
		// Nothing is filled when the "feedbacks" extra was not supplied, so the views keep their
		// layout contents.
		if (null != mFeedBacks) {
			mTvFeedContent.setText(mFeedBacks.getContent());
			// Both the submission time and the reply time go through TimeUtil.intToFromatTime with
			// the same yyyy-MM-dd HH:mm pattern.
			mTvFeedTime.setText(TimeUtil.intToFromatTime(mFeedBacks.getAdd_time(), "yyyy-MM-dd HH:mm"));
			mTvBackContent.setText(mFeedBacks.getReply_content());
			mTvBackTime.setText(TimeUtil.intToFromatTime(mFeedBacks.getReply_time(), "yyyy-MM-dd HH:mm"));
			// The image view is set to GONE when the thumb is empty, so an entry without an image
			// takes no space; otherwise it is made visible and loaded from getThumb().
			if (StringUtil.isEmpty(mFeedBacks.getThumb())) {
				mIvUserImg.setVisibility(View.GONE);
			} else {
				mIvUserImg.setVisibility(View.VISIBLE);
				mIvUserImg.setImage(mFeedBacks.getThumb());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_feedbackdetials_backview:
			this.finish();
			break;
		default:
			break;
		}
	}

}
