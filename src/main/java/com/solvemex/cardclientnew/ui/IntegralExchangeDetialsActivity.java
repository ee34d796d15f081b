/*
 * Shows a product offered for points together with its store, using only the parcelables passed in
 * the "pruduct" and "store" extras and no network request. onCreate reads the extras, finds the
 * views, attaches the back listener and then fills in the text and image. Tapping the back view
 * closes the screen.
 */
package com.solvemex.cardclientnew.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvemex.cardclientnew.BaseApplication;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Product;
import com.solvemex.cardclientnew.beans.Store;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.TimeUtil;

public class IntegralExchangeDetialsActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mLlBack;
	private TextView mTvStoreName;
	private TextView mTvName;
	private TextView mTvIntegral;
	private TextView mTvTime;
	private ImageView mIvImg;
	private TextView mTvDesc;
	
	/**
	 * Either field stays null when its extra is missing, and initData then skips that part of the
	 * screen.
	 */
	private Product mProduct;
	private Store mStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integralexchangedetials);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mProduct = (Product) bundle.getParcelable("pruduct");
			mStore = (Store) bundle.getParcelable("store");
		}
		initView();
		initListener();
		// Must follow initView because it writes into the views found there.
		initData();
	}

	public void initView() {
		mLlBack = (LinearLayout) findViewById(R.id.activity_integralexchangedetials_backview);	
		mTvStoreName = (TextView) findViewById(R.id.activity_integralexchangedetials_storename);
		mTvName = (TextView) findViewById(R.id.activity_integralexchangedetials_name);
		mTvIntegral = (TextView) findViewById(R.id.activity_integralexchangedetials_integral);
		mTvTime = (TextView) findViewById(R.id.activity_integralexchangedetials_time);
		mIvImg = (ImageView) findViewById(R.id.activity_integralexchangedetials_icon);
		mTvDesc = (TextView) findViewById(R.id.activity_integralexchangedetials_desc);
	}

	private void initListener() {
		mLlBack.setOnClickListener(this);
	}

	private void initData(){
		if (mStore != null) {
			mTvStoreName.setText(mStore.getStore_name());
		}
		if (mProduct != null) {
			mTvName.setText(mProduct.getProduct_name());
			// The points value goes through Double.valueOf and StringUtil.decimalNo before the
			// points label is appended.
			mTvIntegral.setText(StringUtil.decimalNo(Double.valueOf(mProduct.getIntegral()))+"积分");
			String startTime = TimeUtil.intToFromatTime(mProduct.getStart_time(), "yyyy-MM-dd");
			String endTime = TimeUtil.intToFromatTime(mProduct.getEnd_time(), "yyyy-MM-dd");
			// The date range is joined with "~" without spaces.
			mTvTime.setText(startTime+"~"+endTime);
			// The thumbnail loads through the shared ImageLoader using the application's default
			// display options.
			ImageLoader.getInstance().displayImage(mProduct.getThumb(), mIvImg,BaseApplication.getInstance().getDefaultOption());
			mTvDesc.setText(mProduct.getProduct_desc());
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_integralexchangedetials_backview:
			finish();
			break;
		default:
			break;
		}
	}

}
