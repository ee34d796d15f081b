/*
 * Shows a list of Image pictures full screen in a ViewPager, one per page, under a title bar whose
 * back view closes the screen. onCreate reads the extras into mImages, title and positon. It then
 * finds the views, sets the listener and fills the data in that order, since the later steps use
 * the views found first. The adapter reads mImages each time it is asked, so the list has to be in
 * place before the adapter is attached.
 */
package com.solvemex.cardclientnew.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvemex.cardclientnew.BaseApplication;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Image;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.URLUtil;

import java.util.ArrayList;

/**
 * 查看大图: pictures full screen, one per page. Extras: "image" (the list of Image), "title" and
 * "positon" (the page to open at; 0 when absent).
 */
public class ImageActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mLlBack;
	private TextView mTvTitle;
	private ViewPager mViewPager;

	private ArrayList<Image> mImages = new ArrayList<Image>();
	private String title;
	private int positon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);

		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			ArrayList<Image> images = mBundle.getParcelableArrayList("image");
			if (images != null) {
				// Without the extra, mImages stays the empty list, so the pager shows no pages
				// instead of failing on null.
				mImages = images;
			}
			title = mBundle.getString("title");
			// getInt gives 0 when the key is missing, which opens the first page.
			positon = mBundle.getInt("positon");
		}

		initView();
		initListener();
		initData();
	}

	private void initView() {
		mLlBack = (LinearLayout) findViewById(R.id.activity_image_backview);
		mTvTitle = (TextView) findViewById(R.id.activity_image_title);
		mViewPager = (ViewPager) findViewById(R.id.activity_image_viewpager);
	}

	private void initListener() {
		mLlBack.setOnClickListener(this);
	}

	private void initData() {
		mTvTitle.setText(title);
		mViewPager.setAdapter(new ImagePagerAdapter());
		// Only a position inside the list moves the pager: with three images, positon 5 or -1
		// leaves it on page 0, and 0 needs no call.
		if (positon > 0 && positon < mImages.size()) {
			mViewPager.setCurrentItem(positon);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_image_backview:
			finish();
			break;
		}
	}

	/**
	 * One page per picture, made when the pager needs it and dropped when it leaves.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the page view itself, as instantiateItem returns it.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated with attachToRoot false so the container supplies the layout params; the
			// page is then added to the container by hand, as instantiateItem must do.
			View page = LayoutInflater.from(ImageActivity.this).inflate(R.layout.view_viewpager_image, container, false);
			ImageView mIvImg = (ImageView) page.findViewById(R.id.view_viewpager_image_img);
			String url = mImages.get(position).getImg_url();
			// A null or empty url reaches the loader as it is; only a non-empty one goes through
			// URLUtil.realUrl first.
			ImageLoader.getInstance().displayImage(StringUtil.isEmpty(url) ? url : URLUtil.realUrl(url), mIvImg,
					BaseApplication.getInstance().getDefaultOption());
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// object is the page view that instantiateItem returned for this position.
			container.removeView((View) object);
		}
	}
}
