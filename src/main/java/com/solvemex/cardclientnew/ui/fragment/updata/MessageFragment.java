/*
 * Shows a home screen made of an auto-rotating advertisement carousel above a pull-to-refresh list
 * of messages, and routes a tapped message to a dialog or a detail screen. Server pages of
 * messages fill mAdapterDatas first; when the server has no more pages or returns a short page,
 * rows from a local database task are appended after them. A single-thread timer posts to a
 * Handler every five seconds to advance the ViewPager, and touching a slide stops the timer until
 * the finger lifts. Read marking, deletion and card-open confirm or cancel go to the server
 * through Http callbacks that then update the shared list and adapter.
 */
package com.solvemex.cardclientnew.ui.fragment.updata;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.ActiveCommon;
import com.solvemex.cardclientnew.beans.Advs;
import com.solvemex.cardclientnew.beans.Exchanges;
import com.solvemex.cardclientnew.beans.Messages;
import com.solvemex.cardclientnew.beans.OpenVip;
import com.solvemex.cardclientnew.beans.Order;
import com.solvemex.cardclientnew.beans.Recharges;
import com.solvemex.cardclientnew.beans.Ticket;
import com.solvemex.cardclientnew.beans.TradePhoto;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.beans.staticbean.AdvsEntity;
import com.solvemex.cardclientnew.beans.staticbean.BaseEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.beans.staticbean.MessagesEntity;
import com.solvemex.cardclientnew.db.task.DeleteMessagesTask;
import com.solvemex.cardclientnew.db.task.QueryMessagesTask;
import com.solvemex.cardclientnew.db.task.UpdataMessagesTask;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.http.client.AjaxParams;
import com.solvemex.cardclientnew.ui.ActiveNewDetialsActivity;
import com.solvemex.cardclientnew.ui.ActivePreviewActivity;
import com.solvemex.cardclientnew.ui.CheckOutBillDetialsActivity;
import com.solvemex.cardclientnew.ui.CouponDetialsActivity;
import com.solvemex.cardclientnew.ui.IntegralDetialsActivity;
import com.solvemex.cardclientnew.ui.MainActivity;
import com.solvemex.cardclientnew.ui.OpenCardDetialsActivity;
import com.solvemex.cardclientnew.ui.RechargeBillDetialsActivity;
import com.solvemex.cardclientnew.ui.TradCameraDetialsActivity;
import com.solvemex.cardclientnew.ui.WebViewActivity;
import com.solvemex.cardclientnew.ui.fragment.adapter.MessageAdapter;
import com.solvemex.cardclientnew.ui.fragment.dialog.DeleteFragment;
import com.solvemex.cardclientnew.ui.fragment.dialog.MessageDialogFragment;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.view.MyImageView;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshBase;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The lint suppression covers the constructor that takes MainActivity; the no-argument constructor
 * is the one the system uses when it recreates the fragment, and onAttach then supplies the
 * activity.
 */
@SuppressLint("ValidFragment")
public class MessageFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener, MessageDialogFragment.CallBackDialogClickListener,
		AdapterView.OnItemLongClickListener, DeleteFragment.CallBackDeleteClickListener {
	/**
	 * Carousel period in milliseconds, used both as the first delay and as the repeat interval.
	 */
	private static final int INTERVAL_TIME = 5000;

	/**
	 * The Handler's "what" code for carousel ticks; removeMessages uses it to drop pending ticks.
	 */
	private static final int MSG_VIEWPAGER_CHANGE = 0;
	/**
	 * Server paging state: currentPage is the index the server last reported and pageCount its
	 * total, both reset to 1 when the view is created.
	 */
	private int currentPage;
	private int pageCount;
	/**
	 * 这是主Activity的实体
	 */
	private MainActivity mMainActivity;
	/**
	 * viewpager 图片数据源
	 */
	private ArrayList<Advs> mImageDatas = new ArrayList<Advs>();
	/**
	 * viewpager 图片数据容器
	 */
	private List<RelativeLayout> images = new ArrayList<RelativeLayout>();
	/**
	 * 底部小圆点图片
	 */
	private ArrayList<View> mDotsList = new ArrayList<View>();
	/**
	 * viewpager 轮播的当前item
	 */
	private int currentItem = 0;
	/**
	 * 记录上一次点的位置
	 */
	private int oldPosition = 0;

	/**
	 * Image loading options built in initDisplayImage and handed to MessageAdapter and
	 * MessageDialogFragment.
	 */
	private DisplayImageOptions options;

	private PullToRefreshListView mPullToRefreshView;
	private ListView mListView;
	private ViewPager mViewPager;
	private LinearLayout mLlDots;
	private MyViewPageAdapter mViewPagerAdapter;
	/**
	 * Null until the first startScheduled; replaced by a new executor whenever the old one has
	 * been shut down.
	 */
	private ScheduledExecutorService mScheduledExecutorService = null;

	private MessageAdapter mMessageAdapter;

	private int localPage = 0;// 查询本地数据的加载次数，用于标记当前pager
	/**
	 * 消息的集合
	 */
	private ArrayList<Messages> mAdapterDatas = new ArrayList<Messages>();
	/**
	 * The last started task of each kind is kept so a newer call can cancel one still running.
	 */
	private QueryMessagesTask mQueryMessagesTask;
	private DeleteMessagesTask mDeleteMessagesTask;
	private UpdataMessagesTask mUpdataMessagesTask;

	public MessageFragment() {
		super();
	}

	/**
	 * Stores the activity early, but onAttach overwrites the field with whatever activity the
	 * fragment is attached to.
	 */
	public MessageFragment(MainActivity mMainActivity) {
		super();
		this.mMainActivity = mMainActivity;
	}

	/**
	 * The cast requires the host activity to be a MainActivity; any other host throws
	 * ClassCastException here.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mMainActivity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message, container, false);
		mViewPager = (ViewPager) view.findViewById(R.id.fragment_message_viewpager);
		mLlDots = (LinearLayout) view.findViewById(R.id.fragment_message_dots);
		mPullToRefreshView = (PullToRefreshListView) view.findViewById(R.id.fragment_message_listview);
		mListView = mPullToRefreshView.getRefreshableView();
		// When the view is recreated, the list view is new but the adapter and mAdapterDatas
		// survive, so the old rows reappear at once before the reload finishes.
		if (mMessageAdapter != null) {
			mListView.setAdapter(mMessageAdapter);
		}
		mPullToRefreshView.setOnRefreshListener(this);
		pageCount = 1;
		currentPage = 1;
		initListener();
		// Options must exist before refreshData, because the message response creates the adapter
		// with them.
		initDisplayImage();
		refreshData();
		return view;
	}

	/**
	 * Starts the advertisement request and reloads server page 1; both responses arrive
	 * independently, in either order.
	 */
	public void refreshData() {
		requestAdvs();
		currentPage = 1;
		requestHomeMessage(currentPage);
	}

	/**
	 * Every image uses the store logo while loading, for an empty URI and on failure, is cached in
	 * memory and on disk, waits 200 ms before loading and is drawn with rounded corners of radius
	 * 200.
	 */
	private void initDisplayImage() {
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.store_logo)
				.showImageForEmptyUri(R.drawable.store_logo).showImageOnFail(R.drawable.store_logo)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).delayBeforeLoading(200)
				.displayer(new RoundedBitmapDisplayer(200)).build();
	}

	private void initListener() {
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * @Title: requestAdvs
	 * @Description: 获取广告
	 */
	private void requestAdvs() {
		// Replaces mImageDatas and rebuilds the carousel only when the error code is 0 and the ad
		// list is non-empty; an error, an empty list or a parse exception hides both the pager and
		// the dots.
		Http.getInstance(mMainActivity).getData(RequestBuilder.getInstance().getAdvertise(2),
				new RequestListener.OnResponseListener<String>() {

					@Override
					public void responseSuccess(String response) {
						try {
							DataEntity<AdvsEntity<ArrayList<Advs>>> mDataEntity = new Gson().fromJson(response,
									new TypeToken<DataEntity<AdvsEntity<ArrayList<Advs>>>>() {
									}.getType());
							if (mDataEntity != null && mDataEntity.getErrorCode() == 0
									&& mDataEntity.getData() != null
									&& !CollectionUtil.isEmpty(mDataEntity.getData().getAdvs())) {
								mImageDatas.clear();
								mImageDatas.addAll(mDataEntity.getData().getAdvs());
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
						Toast.makeText(mMainActivity, response, Toast.LENGTH_SHORT).show();
						mViewPager.setVisibility(View.GONE);
						mLlDots.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * @Title: requestHomeMessage
	 * @Description: 首页信息
	 * @param pageNum
	 */
	private void requestHomeMessage(int pageNum) {
		// Requests one page of messages for the logged-in member; the callback decides from the
		// returned page index whether to replace or append.
		Http.getInstance(mMainActivity).getData(
				RequestBuilder.getInstance().getHomeMessage(AppVarManager.getInstance().getmMember().getId(), pageNum),
				new RequestListener.OnResponseListener<String>() {

					@Override
					public void responseSuccess(String response) {
						// Stops the refresh spinner before parsing, so it closes even if the JSON
						// is malformed.
						mPullToRefreshView.onRefreshComplete();
						try {
							DataEntity<MessagesEntity<ArrayList<Messages>>> mDataEntity = new Gson().fromJson(response,
									new TypeToken<DataEntity<MessagesEntity<ArrayList<Messages>>>>() {
									}.getType());
							if (mDataEntity != null && mDataEntity.getErrorCode() == 0
									&& mDataEntity.getData() != null) {
								currentPage = mDataEntity.getData().getCurrentIndex();
								pageCount = mDataEntity.getData().getPageCount();
								// Page 1 means a full reload, so the list is emptied and the local
								// database paging restarts from its first page.
								if (currentPage == 1) {
									mAdapterDatas.clear();
									localPage = 0;
								}
								// With a page inside range, local rows are appended only when the
								// server page has fewer than 10 messages; for example 7 messages
								// trigger a database query, 10 do not.
								if (currentPage <= mDataEntity.getData().getPageCount()) {
									if (!CollectionUtil.isEmpty(mDataEntity.getData().getMessages())) {
										mAdapterDatas.addAll(mDataEntity.getData().getMessages());
									}
									if (CollectionUtil.isEmpty(mDataEntity.getData().getMessages())
											|| mDataEntity.getData().getMessages().size() < 10) {
										queryMessageFromDB();
									}
								} else {
									// A page index beyond pageCount skips server rows and takes
									// the next page from the database.
									queryMessageFromDB();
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
						Toast.makeText(mMainActivity, response, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * @Title: initAdapter
	 * @Description: 初始化适配器
	 */
	private void initAdapter() {
		// The adapter is created once and then refreshed with the same list object, so later
		// changes to mAdapterDatas need only setDatas or notifyDataSetChanged.
		if (mMessageAdapter == null) {
			mMessageAdapter = new MessageAdapter(mMainActivity, mAdapterDatas, options);
			mListView.setAdapter(mMessageAdapter);
		} else {
			mMessageAdapter.setDatas(mAdapterDatas);
		}
	}

	/**
	 * 初始化 viewpager
	 */
	private void initViewPagerView() {
		// Called only after requestAdvs confirmed a non-empty list, which the get(0) below relies
		// on.
		mLlDots.removeAllViews();
		mDotsList.clear();
		for (int i = 0; i < mImageDatas.size(); i++) {
			ImageView image = new ImageView(mMainActivity);
			// Each dot is 10 by 10 pixels with equal weight; the first starts red and the rest
			// grey.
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
		// Dots are built before the two-ad duplication below, so two ads still give two dots.
		mDotsList.get(0).setBackgroundResource(R.color.red);
		// 当只有两个数据的时候
		if (mImageDatas.size() == 2) {
			// 赋值
			mImageDatas.add(2, mImageDatas.get(0));
			// With two ads [a, b] the list becomes [b, a, b, a]: add at 2 gives [a, b, a], then
			// inserting get(1), which is b, at 0 gives four entries.
			mImageDatas.add(0, mImageDatas.get(1));
		}

		// A single ad shows no dot.
		if (!CollectionUtil.isEmpty(mDotsList) && mDotsList.size() == 1) {
			mDotsList.get(0).setVisibility(View.GONE);
		}
		images.clear();
		// 将广告图片和数据进行绑定
		mViewPager.setTag(mImageDatas);
		for (int i = 0; i < mImageDatas.size(); i++) {
			RelativeLayout llMain = (RelativeLayout) LayoutInflater.from(mMainActivity).inflate(R.layout.view_viewpager_item,
					null);
			MyImageView mIvImg = (MyImageView) llMain.findViewById(R.id.view_viewpager_item_img);

			if (mImageDatas.get(i) != null) {
				// 加入图片
				mIvImg.setImage(mImageDatas.get(i).getAdv_img());
				// viewpager触摸
				llMain.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						try {
							// Lifting or cancelling a touch restarts the timer; pressing removes
							// any queued tick and stops the timer so the slide does not move under
							// the finger.
							if (arg1.getAction() == MotionEvent.ACTION_UP || arg1.getAction() == MotionEvent.ACTION_CANCEL) {
								startScheduled();
							} else if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
								if (handler.hasMessages(MSG_VIEWPAGER_CHANGE)) {
									handler.removeMessages(MSG_VIEWPAGER_CHANGE);
								}
								shutDownScheduled();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Returning false lets the click listener below still receive the tap.
						return false;
					}
				});
				// The index is captured so the click opens the link of this slide's own entry in
				// mImageDatas.
				final int position = i;
				llMain.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle=new Bundle();
						bundle.putString("web_url", mImageDatas.get(position).getAdv_link());
						Intent i=new Intent();
						i.setClass(mMainActivity, WebViewActivity.class);
						i.putExtras(bundle);
						startActivity(i);
					}
				});
			}
			images.add(llMain);

		}

		// The existing adapter is reused only while it is still the pager's adapter; otherwise a
		// fresh one is attached.
		if (mViewPagerAdapter != null && mViewPager.getAdapter() == mViewPagerAdapter) {
			mViewPagerAdapter.notifyDataSetChanged();
		} else {
			mViewPagerAdapter = new MyViewPageAdapter();
			mViewPager.setAdapter(mViewPagerAdapter);
		}
		// startScheduled does nothing when a timer is already running, so rebuilding does not
		// stack timers.
		startScheduled();
	}

	/**
	 * Pages are the views in images, reached by position modulo the image count, with two extra
	 * positions so the pager can wrap.
	 */
	private class MyViewPageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// One image gives one page and no wrapping; n images give n + 2 pages, for example 3
			// images give 5 positions, 0 to 4.
			if (images != null) {
				if (images.size() == 1) {
					return images.size();
				} else {
					return images.size() + 2;
				}
			}
			return 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		// 销毁position位置的界面
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Position 0 is treated as images.size(), which modulo the size is index 0.
			if (position == 0) {
				position = images.size();
			}
			container.removeView(images.get(position % images.size()));
			// After removal the view is detached, so it is reloaded and put back; page views stay
			// inside the container rather than being dropped.
			if (images.get(position % images.size()).getParent() == null) {
				MyImageView imageView = (MyImageView) images.get(position % images.size()).findViewById(
						R.id.view_viewpager_item_img);
				imageView.reload();
				container.addView(images.get(position % images.size()));
			}
		}

		// 滑动到第几个
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Position p maps to index p % n, with 0 first turned into n; for 3 images, positions
			// 0, 1, 2, 3, 4 give indexes 0, 1, 2, 0, 1.
			if (position == 0) {
				position = images.size();
			}

			// Views are added only while the container holds at most n children, and a view is
			// first removed so the same view is not added twice.
			if (container.getChildCount() <= images.size()) {
				if (container.getChildCount() != 0) {
					container.removeView(images.get(position % images.size()));
				}
				MyImageView imageView = (MyImageView) images.get(position % images.size()).findViewById(
						R.id.view_viewpager_item_img);
				imageView.reload();

				container.addView(images.get(position % images.size()));
			}
			return images.get(position % images.size());
		}
	}

	/**
	 * @ClassName: MyOnPageChangeListener
	 * @Description: viewpager 滑动监听事件
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			// Jumps happen only once scrolling has settled, so the jump without animation is not
			// visible.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// 获取当前在第几页
				int curr = mViewPager.getCurrentItem();
				// lastReal is the count minus the two extra positions, which equals the image
				// count; for 3 images, position 0 jumps to 3 and position 4 jumps to 1.
				int lastReal = mViewPager.getAdapter().getCount() - 2;
				if (curr == 0) {
					// 当滑动到0时，去掉动画切换到前一个前一个
					mViewPager.setCurrentItem(lastReal, false);
				} else if (curr > lastReal) {
					// 当滑动到加入的最后一个（即原来的第一个）时，去掉没有动画后切换到第二个（即原来的第一个）
					mViewPager.setCurrentItem(1, false);
				}
				int position = mViewPager.getCurrentItem();
				// With two ads the list holds four entries but there are two dots, so positions 2
				// and 3 are folded to dots 0 and 1.
				if (mDotsList.size() == 2) {
					if (position == 2) {
						position = 0;
					}
					if (position == 3) {
						position = 1;
					}
				}
				mDotsList.get(position % images.size()).setBackgroundResource(R.color.red);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * currentItem keeps the handler's next advance in step with swipes made by hand.
		 */
		@Override
		public void onPageSelected(int position) {
			currentItem = position;
			int mPosition;
			// A position past the image count is shown as dot 1, matching where
			// onPageScrollStateChanged will jump.
			if (position > images.size()) {
				mPosition = 1;
			} else {
				mPosition = position;
			}
			// 当只有两个数据的时候
			if (mDotsList.size() == 2) {
				if (mPosition == 2) {
					mPosition = 0;
				}
				if (mPosition == 3) {
					mPosition = 1;
				}
			}
			mDotsList.get(mPosition % images.size()).setBackgroundResource(R.color.red);
			// Only the previous dot is turned grey, and only when the selection moved, so
			// reselecting a page keeps its dot red.
			if (mPosition != oldPosition) {
				mDotsList.get(oldPosition % images.size()).setBackgroundResource(R.color.grey);
			}
			oldPosition = mPosition;
		}
	}

	/**
	 * 开始图片轮播
	 */
	private void startScheduled() {
		// 每5秒切换一次图片显示
		if (mScheduledExecutorService == null || mScheduledExecutorService.isShutdown()) {
			mScheduledExecutorService = Executors.newScheduledThreadPool(1);
			// The first tick comes 5000 ms after starting and then every 5000 ms; the task only
			// posts a message, so the page change runs on the handler's thread rather than the
			// executor's.
			mScheduledExecutorService.scheduleAtFixedRate(mRun, INTERVAL_TIME, INTERVAL_TIME, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * 关闭图片轮播
	 */
	private void shutDownScheduled() {
		// shutdownNow ends the periodic task; the next startScheduled sees isShutdown and builds a
		// new executor.
		if (mScheduledExecutorService != null && !mScheduledExecutorService.isShutdown()) {
			mScheduledExecutorService.shutdownNow();
		}
	}

	/**
	 * Each tick advances one page; the wrap jumps in MyOnPageChangeListener bring the pager back
	 * to the real range.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 切换到下一页
			currentItem++;
			mViewPager.setCurrentItem(currentItem);
		}
	};

	Runnable mRun = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(MSG_VIEWPAGER_CHANGE);
		}
	};

	/**
	 * Marks one message read on the server; only on error code 0 is the row marked "Y" locally and
	 * the message opened, so a failed request leaves it unread and unopened.
	 */
	private void setReadMessage(final int position) {
		Http.getInstance(mMainActivity).getData(
				RequestBuilder.getInstance().getRedMessage(mAdapterDatas.get(position).getId(),
						AppVarManager.getInstance().getmMember().getId(), mAdapterDatas.get(position).getBill_id(),
						mAdapterDatas.get(position).getType()), new RequestListener.OnResponseListener<String>() {
					@Override
					public void responseSuccess(String response) {
						BaseEntity mBaseEntity;
						try {
							mBaseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity>() {
							}.getType());
							if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
								mAdapterDatas.get(position).setIs_read("Y");
								if (mMessageAdapter != null) {
									mMessageAdapter.notifyDataSetChanged();
								}
								messageToActivity(mAdapterDatas.get(position));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void responseError(String response) {
						Toast.makeText(mMainActivity, response, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Asks MainActivity to refresh its message count before routing by the message's type code.
	 */
	private void messageToActivity(Messages mMessages) {
		mMainActivity.requestMessageNum();
		String type = mMessages.getType();
		// These three type codes open a MessageDialogFragment with this fragment as callback,
		// whose confirm and cancel arrive in onMessageConfirm and onMessageCancel.
		if ("003".equals(type) || "007".equals(type) || "010".equals(type)) {
			MessageDialogFragment mMessageFragment = MessageDialogFragment.newInstance(mMainActivity, options,
					mMessages, MessageDialogFragment.TYPE_TWO, this);
			mMessageFragment.show(getFragmentManager(), "mMessageFragment");
			// Resetting to page 1 makes the reload after confirm or cancel fetch the first page
			// again.
			currentPage = 1;
		} else {
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			// Each remaining code builds one Parcelable holding the bill id under a fixed key and
			// picks the detail activity; codes "011", "012" and "013" all open the activity
			// preview.
			if ("001".equals(type)) {
				TradePhoto mTradePhoto = new TradePhoto();
				mTradePhoto.setTradephoto_id(mMessages.getBill_id());
				bundle.putParcelable("tradphoto", mTradePhoto);
				intent.setClass(mMainActivity, TradCameraDetialsActivity.class);
			} else if ("002".equals(type)) {
				ActiveCommon mActive = new ActiveCommon();
				mActive.setBill_id(mMessages.getBill_id());
				mActive.setType("003");
				bundle.putParcelable("active", mActive);
				intent.setClass(mMainActivity, ActiveNewDetialsActivity.class);
			}
			if ("004".equals(type)) {
				Recharges mRecharges = new Recharges();
				mRecharges.setRcorder_id(mMessages.getBill_id());
				bundle.putParcelable("recharges", mRecharges);
				intent.setClass(mMainActivity, RechargeBillDetialsActivity.class);
			} else if ("005".equals(type)) {
				Order mOrder = new Order();
				mOrder.setOrder_id(mMessages.getBill_id());
				bundle.putParcelable("order", mOrder);
				intent.setClass(mMainActivity, CheckOutBillDetialsActivity.class);
			} else if ("008".equals(type)) {
				OpenVip mOpenVip = new OpenVip();
				mOpenVip.setBill_id(mMessages.getBill_id());
				bundle.putParcelable("openvip", mOpenVip);
				intent.setClass(mMainActivity, OpenCardDetialsActivity.class);
			} else if ("009".equals(type)) {
				Exchanges mExchanges = new Exchanges();
				mExchanges.setExchange_id(mMessages.getBill_id());
				bundle.putParcelable("exchanges", mExchanges);
				intent.setClass(mMainActivity, IntegralDetialsActivity.class);
			} else if ("011".equals(type)) {
				ActiveCommon mActive = new ActiveCommon();
				mActive.setBill_id(mMessages.getBill_id());
				bundle.putParcelable("active", mActive);
				intent.setClass(mMainActivity, ActivePreviewActivity.class);
			} else if ("012".equals(type)) {
				ActiveCommon mActive = new ActiveCommon();
				mActive.setBill_id(mMessages.getBill_id());
				bundle.putParcelable("active", mActive);
				intent.setClass(mMainActivity, ActivePreviewActivity.class);
			} else if ("013".equals(type)) {
				ActiveCommon mActive = new ActiveCommon();
				mActive.setBill_id(mMessages.getBill_id());
				bundle.putParcelable("active", mActive);
				intent.setClass(mMainActivity, ActivePreviewActivity.class);
			} else if ("014".equals(type)) {
				// For "014" the bill id must parse as a long; the vip id is parsed only when
				// non-empty, otherwise an empty Vips is sent.
				Ticket mTicket = new Ticket();
				mTicket.setTicket_id(Long.parseLong(mMessages.getBill_id()));

				Vips mVips = new Vips();
				if (!StringUtil.isEmpty(mMessages.getVip_id())) {
					mVips.setId(Long.parseLong(mMessages.getVip_id()));
				}
				bundle.putParcelable("coupon", mTicket);
				bundle.putParcelable("vip", mVips);
				intent.setClass(mMainActivity, CouponDetialsActivity.class);
			}
			intent.putExtras(bundle);
			// A component is set only when a type code matched, so unknown codes start nothing.
			if (intent.getComponent() != null) {
				mMainActivity.startActivity(intent);
			}
		}

	}

	/**
	 * Both dialog choices go through this request; type 2 shows a confirmation toast and type 4 a
	 * cancellation toast, each only when the error code is 0.
	 */
	private void openCardConfim(String bill_id, final int type) {
		Http.getInstance(mMainActivity).getData(
				RequestBuilder.getInstance().getOpenCardStatus(bill_id, type),
				new RequestListener.OnResponseListener<String>() {
					@Override
					public void responseSuccess(String response) {
						BaseEntity mBaseEntity;
						try {
							mBaseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity>() {
							}.getType());
							if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
								if (type == 2) {
									Toast.makeText(mMainActivity, "开卡确认成功！", Toast.LENGTH_SHORT).show();
								} else if (type == 4) {
									Toast.makeText(mMainActivity, "开卡取消成功！", Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void responseError(String response) {
						Toast.makeText(mMainActivity, response, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 删除服务端数据
	 */
	private void deleteMessageFromServer(final int position) {
		// The bounds check keeps a stale long-press position from reading past the list.
		try {
			if (position < mAdapterDatas.size() && position >= 0) {
				AjaxParams ajParams = new AjaxParams();
				ajParams.put("token", AppVarManager.getInstance().getToken());
				ajParams.put("member_id", String.valueOf(AppVarManager.getInstance().getmMember().getId()));
				ajParams.put("bill_id", mAdapterDatas.get(position).getBill_id());
				ajParams.put("id", String.valueOf(mAdapterDatas.get(position).getId()));
				Http.getInstance(mMainActivity).postData(RequestBuilder.getInstance().getMessageDelete(), ajParams,
						new RequestListener.OnResponseListener<String>() {

							@Override
							public void responseSuccess(String response) {
								// This parse sits outside any try in the callback, so the
								// surrounding catch does not cover it.
								BaseEntity mBaseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity>() {
								}.getType());
								if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
									// Removal uses the position captured when the request was
									// sent, then refreshes the adapter and the activity's message
									// count.
									mAdapterDatas.remove(position);
									if (mMessageAdapter != null) {
										mMessageAdapter.setDatas(mAdapterDatas);
									}
									if (mMainActivity != null) {
										mMainActivity.requestMessageNum();
									}
								}
							}

							@Override
							public void responseError(String response) {
								Toast.makeText(mMainActivity, response, Toast.LENGTH_SHORT).show();
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the carousel and drops queued ticks; the handler field is then null, so touch and
	 * timer code must not run after this.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		shutDownScheduled();
		if (handler != null) {
			handler.removeMessages(MSG_VIEWPAGER_CHANGE);
			handler = null;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		requestHomeMessage(currentPage);
	}

	/**
	 * Past the last server page the spinner is closed after one second and the next database page
	 * is loaded; otherwise the next server page is requested.
	 */
	@Override
	public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
		if (currentPage >= pageCount) {
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshView.onRefreshComplete();
				}
			}, 1000);
			queryMessageFromDB();
		} else {
			requestHomeMessage(currentPage + 1);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// List positions are one ahead of mAdapterDatas, so position 1 is the first message; read
		// messages open directly, unread ones are marked first.
		if (mAdapterDatas.get(arg2-1).isReadMessage()) {
			messageToActivity(mAdapterDatas.get(arg2-1));
		} else {
			setReadMessage(arg2-1);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The same offset position goes to the delete dialog, which hands it back to
		// onDeleteConfirm.
		DeleteFragment mDeleteFragment = DeleteFragment.newInstance(mMainActivity, arg2-1, this);
		mDeleteFragment.show(getFragmentManager(), "mMessageFragment");
		return true;
	}

	/**
	 * @Title: queryMessageFromDB
	 * @Description: 从数据库中查询消息
	 */
	private void queryMessageFromDB() {
		// localPage counts database pages already requested; it is raised before the query and
		// lowered again in afterqueryMessageTaskSuccess when that page is empty.
		localPage++;
		if (mQueryMessagesTask != null && mQueryMessagesTask.getStatus() != AsyncTask.Status.FINISHED) {
			mQueryMessagesTask.cancel(true);
		}
		mQueryMessagesTask = new QueryMessagesTask(this);
		// Any unfinished query is cancelled first, so only the newest page request runs; each asks
		// for 10 rows at localPage.
		mQueryMessagesTask.execute(localPage, 10);
	}

	/**
	 * @Title: deleteMessageFromDB
	 * @Description: 从数据库中删除消息
	 */
	private void deleteMessageFromDB(Messages m) {
		// As with the other tasks, an unfinished earlier delete or update is cancelled before the
		// new one starts.
		if (mDeleteMessagesTask != null && mDeleteMessagesTask.getStatus() != AsyncTask.Status.FINISHED) {
			mDeleteMessagesTask.cancel(true);
		}
		mDeleteMessagesTask = new DeleteMessagesTask();
		mDeleteMessagesTask.execute(m);
	}

	/**
	 * @Title: updataMessageToDB
	 * @Description: 更新阅读消息记录
	 */
	private void updataMessageToDB(Messages m) {
		if (mUpdataMessagesTask != null && mUpdataMessagesTask.getStatus() != AsyncTask.Status.FINISHED) {
			mUpdataMessagesTask.cancel(true);
		}
		mUpdataMessagesTask = new UpdataMessagesTask();
		mUpdataMessagesTask.execute(m);
	}

	/**
	 * The page reload is sent right after the confirm request, without waiting for its result.
	 */
	@Override
	public void onMessageConfirm(String bill_id) {
		openCardConfim(bill_id, 2);
		requestHomeMessage(currentPage);
	}

	@Override
	public void onMessageCancel(String bill_id) {
		openCardConfim(bill_id, 4);
		requestHomeMessage(currentPage);
	}

	/**
	 * 确定删除
	 */
	@Override
	public void onDeleteConfirm(int position) {
		// The position arrives already shifted back to an index into mAdapterDatas.
		deleteMessageFromServer(position);
	}

	/**
	 * 取消删除
	 */
	@Override
	public void onDeleteCancel(int position) {
	}

	/**
	 * Callback from QueryMessagesTask, which receives this fragment when it is created in
	 * queryMessageFromDB.
	 */
	public void afterqueryMessageTaskSuccess(List<Messages> mDatas) {
		if (CollectionUtil.isEmpty(mDatas)) {
			// An empty first local page stays silent; an empty later page shows the "error_down"
			// string toast.
			if (localPage != 1) {
				Toast.makeText(mMainActivity, mMainActivity.getResources().getString(R.string.error_down), Toast.LENGTH_SHORT).show();
			}
			// Undoing the increment means the next pull asks for the same page; for example an
			// empty page 3 sets localPage back to 2.
			localPage--;
		} else {
			// Local rows are appended after the server rows and the spinner is closed one second
			// later.
			mAdapterDatas.addAll(mDatas);
			initAdapter();
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshView.onRefreshComplete();
				}
			}, 1000);
		}
	}

}
