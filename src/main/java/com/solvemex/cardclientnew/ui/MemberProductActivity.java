/*
 * Shows the details of one goods item, passed as the Parcelable "goods" extra, on a read-only
 * screen. The item's image, name, price, category, time range, barcode, item code, points and
 * description fill the views, and the back view closes the activity.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.GoodGets;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.ViewUtils;

public class MemberProductActivity extends BaseActivity implements
		View.OnClickListener {

	/** 上下文 **/
	private Context context;
	/** 上下文 **/

	/** 布局 **/
	private DisplayImageOptions options;
	/** 布局 **/

	/** 对象 **/
	private GoodGets mAdapterDatas;
	/** 对象 **/

	/** 控件 **/
	private TextView mProductName;
	private TextView mPrice;
	private TextView mProductType;
	private TextView mStartTime;
	private TextView mEndTime;
	private TextView mProductBarcode;
	private TextView mProductCode;
	private TextView mProductIntegral;
	private TextView mProductDescribe;
	private ImageView mactivity_productedit_img;
	private LinearLayout mback;
	/** 控件 **/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		context = this;

		// Without extras or a "goods" entry, mAdapterDatas stays null, initDate fills nothing, and
		// the views keep their layout content.
		Bundle mbundle = getIntent().getExtras();
		if (null != mbundle) {
			mAdapterDatas = mbundle.getParcelable("goods");
		}

		// Views must be bound before the listener and data steps that use them.
		initView();
		initListener();
		initDate();
		initOption();
	}

	/** 初始化控件 */
	private void initView() {
		mactivity_productedit_img = (ImageView) findViewById(R.id.activity_productedit_img);
		mback = (LinearLayout) findViewById(R.id.activity_good_backview);
		mProductName = (TextView) findViewById(R.id.activity_productedit_productname);
		mPrice = (TextView) findViewById(R.id.activity_productedit_price);
		mProductType = (TextView) findViewById(R.id.activity_productedit_sortname);
		mStartTime = (TextView) findViewById(R.id.activity_productedit_starttime);
		mEndTime = (TextView) findViewById(R.id.activity_productedit_endtime);
		mProductBarcode = (TextView) findViewById(R.id.activity_productedit_barcode);
		mProductCode = (TextView) findViewById(R.id.activity_productedit_sn);
		mProductIntegral = (TextView) findViewById(R.id.activity_productedit_integral);
		mProductDescribe = (TextView) findViewById(R.id.activity_productedit_remark);
	}

	/** 注册监听器 */
	private void initListener() {
		mback.setOnClickListener(this);
	}

	/** 数据填充 */
	private void initDate() {
		if (mAdapterDatas != null) {
			ImageLoader.getInstance().displayImage(mAdapterDatas.getThumb(),
					mactivity_productedit_img, options);
			ViewUtils
					.setView(
							mactivity_productedit_img,
							AppVarManager.getInstance().getScreenWidth());
			mProductName.setText(mAdapterDatas.getGoods_name());

			// The price goes through StringUtil.decimalValueOf and is combined with the unit name
			// in a two-argument resource format string.
			mPrice.setText(String
					.format(context.getResources().getString(
							R.string.text_unit_money_yuan),
							StringUtil.decimalValueOf(mAdapterDatas
									.getGoods_price()), mAdapterDatas
									.getUnit_name()));
			mProductType.setText(mAdapterDatas.getClass_name());
			// String.valueOf shows the start and end times as their raw values, with no date
			// formatting.
			mStartTime.setText(String.valueOf(mAdapterDatas.getStart_time()));
			mEndTime.setText(String.valueOf(mAdapterDatas.getEnd_time()));
			mProductBarcode.setText(mAdapterDatas.getBarcode());
			mProductCode.setText(mAdapterDatas.getGoods_sn());
			mProductIntegral.setText(String.valueOf(mAdapterDatas
					.getGoods_integral()));
			// String concatenation turns a null description into the text "null" after the label.
			mProductDescribe.setText("产品描述：" + mAdapterDatas.getGoods_desc());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_good_backview:
			finish();
			break;
		}
	}

	private void initOption() {
		// Shows the thumb drawable while loading, for an empty URI and on failure, and caches in
		// memory and on disk. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, so a
		// 1000×1000 image takes about 2 MB instead of 4 MB.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(
						// resource or drawable
						R.drawable.thumb)
				.showImageForEmptyUri(// resource or drawable
						R.drawable.thumb)
				.showImageOnFail(// resource or drawable
						R.drawable.thumb)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.delayBeforeLoading(200)
				.bitmapConfig(Bitmap.Config.RGB_565)// default = ARGB_8888
				.build();
	}
}
