/*
 * Shows the list of common questions from the server, reloaded each time the screen resumes and on
 * every pull-to-refresh. The feedback button opens FeedBackActivity. Each load replaces mListDatas
 * with the server's list and passes it to the adapter, which is created once.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.NormalQuestion;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.adapter.CommonQuestionAdapter;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshBase;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CommonQuestionActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private LinearLayout mLlBack, mLlFeedBack;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;

	private CommonQuestionAdapter mCommonQuestionAdapter;
	private List<NormalQuestion> mListDatas = new ArrayList<NormalQuestion>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commonquestion);

		initView();
		initListener();
	}

	public void initView() {
		mLlBack = (LinearLayout) findViewById(R.id.activity_commonquestion_backview);
		mLlFeedBack = (LinearLayout) findViewById(R.id.activity_commonquestion_feedback);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.activity_commonquestion_listview);
		mListView = mPullToRefreshListView.getRefreshableView();
	}

	private void initListener() {
		mLlBack.setOnClickListener(this);
		mLlFeedBack.setOnClickListener(this);
		mPullToRefreshListView.setOnRefreshListener(this);
	}

	private void requestCommonQuestion() {
		Http.getInstance(this).getData(RequestBuilder.getInstance().getCommonQuestion(), new RequestListener.OnResponseListener<String>() {

			@Override
			public void responseSuccess(String response) {
				// The refresh indicator stops before parsing, so it ends on success, on parse
				// failure and on empty data alike.
				mPullToRefreshListView.onRefreshComplete();
				try {
					DataEntity<List<NormalQuestion>> mDataEntity = new Gson().fromJson(response, new TypeToken<DataEntity<List<NormalQuestion>>>() {
					}.getType());
					// A non-zero error code or an empty list leaves the questions already shown in
					// place.
					if (mDataEntity != null && mDataEntity.getErrorCode() == 0 && !CollectionUtil.isEmpty(mDataEntity.getData())) {
						// clear() empties the list the adapter was last given, and the reference
						// then points to the server's new list, which setDatas passes on.
						mListDatas.clear();
						mListDatas = mDataEntity.getData();
						initAdapter();
					}
				} catch (Exception e) {
					Toast.makeText(CommonQuestionActivity.this, getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void responseError(String response) {
				mPullToRefreshListView.onRefreshComplete();
				Toast.makeText(CommonQuestionActivity.this, response, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * The first successful load creates the adapter and attaches it; later loads only hand it the
	 * new list.
	 */
	private void initAdapter() {
		if (mCommonQuestionAdapter == null) {
			mCommonQuestionAdapter = new CommonQuestionAdapter(this, mListDatas);
			mPullToRefreshListView.setAdapter(mCommonQuestionAdapter);
		} else {
			mCommonQuestionAdapter.setDatas(mListDatas);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading in onResume refreshes the list on first open and again on return from the
		// feedback screen.
		requestCommonQuestion();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_commonquestion_backview:
			finish();
			break;
		case R.id.activity_commonquestion_feedback:
			Intent feedback = new Intent();
			feedback.setClass(this, FeedBackActivity.class);
			startActivity(feedback);
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		requestCommonQuestion();
	}
}
