/*
 * Shows a rotating banner of ads in a ViewPager with one dot per ad, above a pull-to-refresh list
 * of member cards that loads page by page. onCreateView wires the views and calls refreshData,
 * which fetches the ads and page 1 of the cards. Each response is parsed with Gson and either
 * fills mImageDatas and rebuilds the banner, or fills mAdapterDats and the list adapter. A
 * single-thread scheduled executor ticks every five seconds and posts a message to handler, which
 * advances the pager. Touching a banner page stops the timer, lifting the finger restarts it, and
 * onDestroy stops it.
 */
package com.solvemex.cardclientnew.ui.fragment.updata;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Advs;
import com.solvemex.cardclientnew.beans.Card;
import com.solvemex.cardclientnew.beans.staticbean.AdvsEntity;
import com.solvemex.cardclientnew.beans.staticbean.CardEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.MainActivity;
import com.solvemex.cardclientnew.ui.WebViewActivity;
import com.solvemex.cardclientnew.ui.fragment.adapter.CardParkAdapter;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.view.MyImageView;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshBase;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 卡公园
 *
 */
public class CardParkFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private ViewPager mViewPager;
	private LinearLayout mLlDots;
	private PullToRefreshListView mPullToRefreshView;
	private ListView mListView;

	/**
	 * Host activity, used as the Context for requests, toasts, inflated views and intents; set by
	 * the constructor or by onAttach.
	 */
	private MainActivity mMainActivity;
	/**
	 * viewpager
	 */
	private ArrayList<Advs> mImageDatas = new ArrayList<Advs>();
	/**
	 * One inflated page view per entry of mImageDatas, in the same order; the adapter hands these
	 * same view objects out again instead of creating new ones.
	 */
	private List<RelativeLayout> images = new ArrayList<RelativeLayout>();
	/** 保存小圆点view的数组 */
	private ArrayList<View> mDotsList = new ArrayList<View>();
	private MyViewPageAdapter mViewPagerAdapter;

	// 当前item
	private int currentItem = 0;
	/**
	 * Dot index last painted red by onPageSelected, so it can be turned grey when a different dot
	 * lights up.
	 */
	private int oldPosition = 0;

	// 定时轮播
	private static final int MSG_VIEWPAGER_CHANGE = 0;
	/**
	 * Timer that drives the banner; null until the first start, and replaced by a new one after
	 * shutdownNow because a shut-down executor cannot be restarted.
	 */
	private ScheduledExecutorService mScheduledExecutorService = null;
	private static final int INTERVAL_TIME = 5 * 1000;// 间隔时间

	private CardParkAdapter mCardParkAdapter;
	/**
	 * Page index last reported by the server; pull-up requests currentPage + 1 only while it is
	 * below pageCount.
	 */
	private int currentPage;
	private int pageCount;

	/**
	 * 适配器中的数据集合
	 */
	private ArrayList<Card> mAdapterDats = new ArrayList<Card>();

	public CardParkFragment() {

	}

	public CardParkFragment(MainActivity mMainActivity) {
		this.mMainActivity = mMainActivity;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a MainActivity, otherwise it throws ClassCastException;
		// it replaces any activity passed to the constructor.
		this.mMainActivity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cardpark, container,
				false);
		mViewPager = (ViewPager) view
				.findViewById(R.id.fragment_cardpark_viewpager);
		mLlDots = (LinearLayout) view.findViewById(R.id.fragment_cardpark_dots);
		mPullToRefreshView = (PullToRefreshListView) view
				.findViewById(R.id.fragment_cardpark_listview);
		mListView = mPullToRefreshView.getRefreshableView();
		mPullToRefreshView.setOnRefreshListener(this);
		// Page 1 of 1 until the first card response reports the real values.
		currentPage = pageCount = 1;

		initListener();
		refreshData();

		return view;
	}

	private void initListener() {
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * 刷新所有
	 */
	public void refreshData() {
		requestAdvs();
		currentPage = 1;
		requestCardMember(currentPage);
	}

	/**
	 * 请求广告
	 */
	private void requestAdvs() {
		Http.getInstance(mMainActivity).getData(
				RequestBuilder.getInstance().getAdvertise(1),
				new RequestListener.OnResponseListener<String>() {

					@Override
					public void responseSuccess(String response) {
						try {
							DataEntity<AdvsEntity<ArrayList<Advs>>> mDataEntity = new Gson()
									.fromJson(
											response,
											new TypeToken<DataEntity<AdvsEntity<ArrayList<Advs>>>>() {
											}.getType());

							// The banner is shown only for errorCode 0 with a non-empty ad list;
							// any other response, a parse exception or a request error hides both
							// the pager and the dots.
							if (mDataEntity != null
									&& mDataEntity.getErrorCode() == 0
									&& mDataEntity.getData() != null
									&& !CollectionUtil.isEmpty(mDataEntity
											.getData().getAdvs())) {
								// Replaces the previous ads rather than appending, so a refresh
								// rebuilds the banner from the new list only.
								mImageDatas.clear();
								mImageDatas.addAll(mDataEntity.getData()
										.getAdvs());

								mViewPager.setVisibility(View.VISIBLE);
								mLlDots.setVisibility(View.VISIBLE);
								initViewPagerView();
							} else {
								mViewPager.setVisibility(View.GONE);
								mLlDots.setVisibility(View.GONE);
							}

						} catch (Exception e) {
							e.printStackTrace();
							mViewPager.setVisibility(View.GONE);
							mLlDots.setVisibility(View.GONE);

						}
					}

					@Override
					public void responseError(String response) {
						Toast.makeText(mMainActivity, response,
								Toast.LENGTH_SHORT).show();
						mViewPager.setVisibility(View.GONE);
						mLlDots.setVisibility(View.GONE);
					}

				});
	}

	/**
	 * 请求会员卡列表
	 *
	 * @param pageNum 页码
	 */
	private void requestCardMember(final int pageNum) {
		Http.getInstance(mMainActivity).getData(
				RequestBuilder.getInstance().getAllMemberCard(
						AppVarManager.getInstance().getmMember().getId(),
						pageNum), new RequestListener.OnResponseListener<String>() {

					@Override
					public void responseSuccess(String response) {
						// The refresh indicator is closed before parsing, so it stops even when
						// parsing throws below.
						mPullToRefreshView.onRefreshComplete();
						try {
							DataEntity<CardEntity<List<Card>>> mDataEntity = new Gson()
									.fromJson(
											response,
											new TypeToken<DataEntity<CardEntity<List<Card>>>>() {
											}.getType());

							if (mDataEntity != null
									&& mDataEntity.getErrorCode() == 0
									&& mDataEntity.getData() != null) {
								// The server's index and count are taken as given; currentPage
								// drives both the clear below and the next pull-up request.
								currentPage = mDataEntity.getData()
										.getCurrentIndex();
								pageCount = mDataEntity.getData()
										.getPageCount();

								// Page 1 replaces the list, later pages append; for example page 2
								// of 3 adds its cards after those of page 1.
								if (currentPage == 1) {
									mAdapterDats.clear();
								}

								if (!CollectionUtil.isEmpty(mDataEntity
										.getData().getVips())) {
									mAdapterDats.addAll(mDataEntity.getData()
											.getVips());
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
						Toast.makeText(mMainActivity, response,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * The adapter is created over mAdapterDats once per list view. Later calls hand the same list back to it.
	 */
	private void initAdapter() {
		if (mCardParkAdapter == null || mListView.getAdapter() == null) {
			mCardParkAdapter = new CardParkAdapter(mMainActivity, mAdapterDats);
			mListView.setAdapter(mCardParkAdapter);
		} else {
			mCardParkAdapter.setDatas(mAdapterDats);
		}
	}

	/**
	 * viewpager
	 * */
	private void initViewPagerView() {
		// One dot per ad, the first red and the rest grey, built before the two-ad duplication
		// below so the dot count stays the number of ads received.
		mLlDots.removeAllViews();
		mDotsList.clear();
		for (int i = 0; i < mImageDatas.size(); i++) {
			ImageView image = new ImageView(mMainActivity);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
			lp.weight = 1;
			if (i == 0) {
				image.setBackgroundResource(R.color.red);
			} else {
				image.setBackgroundResource(R.color.grey);
			}
			mLlDots.addView(image, lp);
			mDotsList.add(image);
		}
		mDotsList.get(0).setBackgroundResource(R.color.red);
		// With two ads [A, B] the inserts give [B, A, B, A], four pages while mDotsList keeps two
		// dots; the page listener folds pager positions 2 and 3 back to dots 0 and 1.
		if (mImageDatas.size() == 2) {
			mImageDatas.add(2, mImageDatas.get(0));
			mImageDatas.add(0, mImageDatas.get(1));
		}
		if (!CollectionUtil.isEmpty(mDotsList) && mDotsList.size() == 1) {
			mDotsList.get(0).setVisibility(View.GONE);
		}

		images.clear();
		mViewPager.setTag(mImageDatas);
		for (int i = 0; i < mImageDatas.size(); i++) {
			RelativeLayout llMain = (RelativeLayout) LayoutInflater.from(
					mMainActivity).inflate(R.layout.view_viewpager_item, null);
			MyImageView mIvImg = (MyImageView) llMain
					.findViewById(R.id.view_viewpager_item_img);
			// Captured so the click handler reads the entry this page was built from.
			final int position = i;
			// A null entry still gets a page, but with no image, touch or click handling.
			if (mImageDatas.get(i) != null) {
				mIvImg.setImage(mImageDatas.get(i).getAdv_img());
				// Pressing a page cancels any pending advance and stops the timer; release or
				// cancel starts a new timer, so the next automatic move comes a full interval
				// later. Returning false lets the view go on to its own touch handling, so the
				// click listener still gets the tap.
				llMain.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						try {
							if (event.getAction() == MotionEvent.ACTION_UP
									|| event.getAction() == MotionEvent.ACTION_CANCEL) {
								startScheduled();
							} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
								if (handler.hasMessages(MSG_VIEWPAGER_CHANGE)) {
									handler.removeMessages(MSG_VIEWPAGER_CHANGE);
								}
								shutDownScheduled();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						return false;
					}
				});

				llMain.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the ad's link in WebViewActivity under the extra key web_url.
						Bundle bundle = new Bundle();
						bundle.putString("web_url", mImageDatas.get(position)
								.getAdv_link());
						Intent intent = new Intent();
						intent.setClass(mMainActivity, WebViewActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}
			images.add(llMain);
		}

		// The existing adapter is reused only while it is still the pager's adapter; otherwise a
		// new one is installed, as on the first build.
		if (mViewPagerAdapter != null && mViewPager.getAdapter() == mViewPagerAdapter) {
			mViewPagerAdapter.notifyDataSetChanged();
		} else {
			mViewPagerAdapter = new MyViewPageAdapter();
			mViewPager.setAdapter(mViewPagerAdapter);
		}

		// 开始轮播
		startScheduled();
	}

	/**
	 * Loops the pages with one spare position at each end: with n views getCount is n + 2 (or 1
	 * for a single view), and position p maps to images[p % n] after position 0 is replaced by n.
	 * For n = 3, positions 0 to 4 show images 0, 1, 2, 0, 1, so position 0 repeats position 3 and
	 * position 4 repeats position 1.
	 */
	private class MyViewPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images != null ? images.size() == 1 ? images.size()
					: images.size() + 2 : 0;
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Views are shared between positions, so the view is taken out and, if that left it
		 * without a parent, its image is reloaded and it is put straight back, keeping the pages
		 * attached to the container.
		 */
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (position == 0) {
				position = images.size();
			}
			container.removeView(images.get(position % images.size()));
			if (images.get(position % images.size()).getParent() == null) {
				MyImageView imageView = (MyImageView) images.get(
						position % images.size()).findViewById(
						R.id.view_viewpager_item_img);
				imageView.reload();

				container.addView(images.get(position % images.size()));
			}
		}

		/**
		 * Returns the shared view for the position, which isViewFromObject then matches by
		 * identity. While the container holds no more children than there are views, the view is
		 * detached first if the container has any children, since a view can have only one parent,
		 * then reloaded and added.
		 */
		public Object instantiateItem(ViewGroup container, int position) {
			if (position == 0) {
				position = images.size();
			}
			if (container.getChildCount() <= images.size()) {
				if (container.getChildCount() != 0)
					container.removeView(images.get(position % images.size()));
				MyImageView imageView = (MyImageView) images.get(
						position % images.size()).findViewById(
						R.id.view_viewpager_item_img);
				imageView.reload();

				container.addView(images.get(position % images.size()));
			}
			return images.get(position % images.size());
		}
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Once scrolling settles on a spare end position, the pager jumps without animation to
			// the page it repeats: 0 goes to count - 2, anything beyond count - 2 goes to 1. For
			// three ads count is 5, so 0 becomes 3 and 4 becomes 1.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				int curr = mViewPager.getCurrentItem();
				int lastReal = mViewPager.getAdapter().getCount() - 2;
				if (curr == 0) {
					mViewPager.setCurrentItem(lastReal, false);
				} else if (curr > lastReal) {
					mViewPager.setCurrentItem(1, false);
				}
				int position = mViewPager.getCurrentItem();
				// Same two-ad folding as in onPageSelected, then the settled page's dot is painted
				// red.
				if (mDotsList.size() == 2) {
					if (position == 2) {
						position = 0;
					}
					if (position == 3) {
						position = 1;
					}
				}
				mDotsList.get(position % images.size()).setBackgroundResource(
						R.color.red);

			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the timer's counter on the page the user reached, so the next automatic step
			// continues from there.
			currentItem = position;
			// Positions past the last view wrap to 1; the modulo below then turns the position
			// into a dot index.
			if (position > images.size())
				position = 1;
			if (mDotsList.size() == 2) {
				if (position == 2) {
					position = 0;
				}
				if (position == 3) {
					position = 1;
				}
			}
			mDotsList.get(position % images.size()).setBackgroundResource(
					R.color.red);
			// The previously lit dot is greyed only when it differs from the new one.
			if (position != oldPosition) {
				mDotsList.get(oldPosition % images.size()).setBackgroundResource(
						R.color.grey);
			}

			oldPosition = position;

		}

	}

	/**
	 * Created together with the fragment, so handleMessage runs on that thread's looper rather
	 * than on the executor thread; each message moves the pager one position forward.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			currentItem++;
			mViewPager.setCurrentItem(currentItem);
		}
	};

	Runnable mRun = new Runnable() {

		@Override
		public void run() {
			// The timer thread only posts a message; the pager itself is changed by handler.
			handler.sendEmptyMessage(MSG_VIEWPAGER_CHANGE);
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		requestCardMember(currentPage);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// On the last page no request is made; the indicator is closed a second later through a
		// posted runnable.
		if (currentPage >= pageCount) {
			Toast.makeText(mMainActivity,
					mMainActivity.getResources().getString(R.string.error_down),
					Toast.LENGTH_SHORT).show();
			mPullToRefreshView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mPullToRefreshView.onRefreshComplete();
				}
			}, 1000);

		} else {
			// The next page is requested without changing currentPage. A successful response sets
			// it to the server's index.
			requestCardMember(currentPage + 1);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The timer is stopped before handler is cleared, since a tick arriving afterwards would
		// call sendEmptyMessage on null.
		shutDownScheduled();
		if (handler != null) {
			handler.removeMessages(MSG_VIEWPAGER_CHANGE);
			handler = null;
		}
	}

	private void startScheduled() {
		// Starting only when no live executor exists keeps repeated calls, from each rebuild or
		// each finger lift, from stacking timers; the first tick comes one interval (5000 ms)
		// after the start.
		if (mScheduledExecutorService == null
				|| mScheduledExecutorService.isShutdown()) {
			mScheduledExecutorService = Executors.newScheduledThreadPool(1);
			mScheduledExecutorService.scheduleAtFixedRate(mRun, INTERVAL_TIME,
					INTERVAL_TIME, TimeUnit.MILLISECONDS);
		}
	}

	private void shutDownScheduled() {
		if (mScheduledExecutorService != null
				&& !mScheduledExecutorService.isShutdown()) {
			// shutdownNow stops further ticks; the next startScheduled has to create a fresh
			// executor.
			mScheduledExecutorService.shutdownNow();
		}
	}

}
