/*
 * Shows the details of one promotion record that arrives as the "active" extra, optionally with a
 * member record under "vip". It picks a detail fragment and a title from the record's type code,
 * then handles the back, card-package and share buttons. Share pop-up callbacks fan out to WeChat
 * clipboard commands, an SMS compose screen, QQ, Qzone, copy-link and QR-code screens. A finished
 * QQ share, a matching app broadcast, a detected SMS and a confirmed WeChat dialog each call
 * requestAddConpon to post participation. mActive is shared state: the share and card-package
 * buttons reload it from the fragment before they use it.
 */
package com.solvemex.cardclientnew.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.ActiveCommon;
import com.solvemex.cardclientnew.beans.Card;
import com.solvemex.cardclientnew.beans.Share;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.beans.staticbean.ActiveEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.http.client.AjaxParams;
import com.solvemex.cardclientnew.ui.fragment.active.ArticleDetialsFragment;
import com.solvemex.cardclientnew.ui.fragment.active.BaseActiveFragment;
import com.solvemex.cardclientnew.ui.fragment.active.PrizeDetialsFragment;
import com.solvemex.cardclientnew.ui.fragment.active.RedbagDetialsFragment;
import com.solvemex.cardclientnew.ui.fragment.active.TurntableDetialsFragment;
import com.solvemex.cardclientnew.ui.fragment.dialog.DialogTypeFragment;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.ShareUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.URLUtil;
import com.solvemex.cardclientnew.util.ViewUtils;
import com.solvemex.cardclientnew.view.dialog.SMSContentObserver;
import com.solvemex.cardclientnew.view.popuwindows.SharePopWindow;

import java.util.ArrayList;

/**
 * Acts as its own click listener, share pop-up callback and dialog callback, so each button, share
 * target and dialog result lands in a method of this class.
 */
public class ActiveNewDetialsActivity extends BaseActivity implements View.OnClickListener,
		SharePopWindow.CallBackShareListener, DialogTypeFragment.CallBackTypeClickListener {
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it is live for the whole activity
	 * lifetime; the field reuses the name of its inner class.
	 */
	ActiveNewReceiver ActiveNewReceiver;

	/** fragment **/
	private BaseActiveFragment mBaseActiveFragment;
	/** item **/
	private ActiveCommon mActive;
	/**
	 * May be null when the caller sends no "vip" extra; the red-bag, turntable and prize fragments
	 * get it, and onQrcode adds its id only when present.
	 */
	private Vips mVips;
	/** View **/
	private LinearLayout mLlBack;
	private LinearLayout mLlShare;
	private TextView mTvTitle;
	/** pop **/
	private SharePopWindow mSharePopWindow;
	/** data **/
	private int mExtarFlag = 0;
	private String url = "";
	/** QQ **/
	public Tencent mTencent;
	/**
	 * Rebuilt in every onResume and released in onDestroy, so at most one observer is registered
	 * at a time.
	 */
	private SMSContentObserver smsContentObserver;
	/**
	 * Filled with the SMS text from reQuestNewUser; it reaches the SMS observer only when the next
	 * onResume builds a new observer.
	 */
	private String mstrContent;
	private boolean smsContentObserverFind = false;
	/**
	 * Filled by requestWXPaste; onDialogTypeConfirm copies it to the clipboard and refuses to go
	 * on while it is empty.
	 */
	private String commond;
	// CardPackage View
	private LinearLayout mCardPackage;
	/**
	 * One instance is reused for every card-package tap; only its id is set before it is handed to
	 * CardDetialsActivity.
	 */
	private Card mCard = new Card();
	/**
	 * Set only by a successful requestGetVipDetails; until then requestAddConpon posts without a
	 * vip_id.
	 */
	private String mstrVipId;// 标记会员的viId
	private String type;
	public static final int DIAG_TYPE_Five = DialogTypeFragment.DIAG_TYPE_Five;

	/* 监听到短信后提交活动参与（只提交一次） */
	private Handler mSmsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message code other than MSG_SMS_FOUND is ignored.
			switch (msg.what) {
			case SMSContentObserver.MSG_SMS_FOUND:
				// The flag is never reset, so the SMS trigger submits participation at most once
				// per activity instance, however many MSG_SMS_FOUND messages the handler receives.
				if (!smsContentObserverFind) {
					smsContentObserverFind = true;
					requestAddConpon();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activenewdetials);
		// Without extras mActive stays null; initData then throws inside its try block, so no
		// fragment or title is set.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mActive = bundle.getParcelable("active");
			mVips = bundle.getParcelable("vip");
		}
		// listener
		initView();
		// Must run after initView, because it attaches listeners to the views found there.
		initListener();
		// Needs the views from initView, since initShowFragment and initTitle change the
		// visibility of the card-package and share views.
		initData();
		// 注册广播
		ActiveNewReceiver = new ActiveNewReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("wxsh.cardmanager.ACTION_SUCCESS_TWO");
		// From Android 13 a runtime receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED limits this one to broadcasts sent from the app itself.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(ActiveNewReceiver, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(ActiveNewReceiver, intentFilter);
		}
	}

	/**
	 * VipCard
	 */
	private void requestGetVipDetails() {
		// Asks the getAddVip endpoint for the current activity id and only stores the returned
		// vip_id for later participation posts; it runs asynchronously, so a share that finishes
		// before the reply posts without vip_id.
		Http.getInstance(this).getData(
				RequestBuilder.getInstance().getAddVip(
						String.valueOf(mActive.getId())),
				new RequestListener.OnResponseListener<String>() {
					@Override
					public void responseSuccess(String n) {
						try {
							DataEntity<ActiveEntity<ActiveCommon>> mDataEntity = new Gson()
									.fromJson(
											n,
											new TypeToken<DataEntity<ActiveEntity<ActiveCommon>>>() {
											}.getType());
							// A reply counts as success only when it parses, has errorCode 0 and
							// carries data; anything else shows the generic data-error toast.
							if (mDataEntity != null
									&& mDataEntity.getErrorCode() == 0
									&& mDataEntity.getData() != null) {
								// String.valueOf turns a null vip_id into the text "null", which
								// is then stored as a non-empty id.
								mstrVipId = String.valueOf(mDataEntity
										.getData().getVip_id());
							} else {
								Toast.makeText(
										mContext,
										getResources().getString(
												R.string.error_data),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// Parse failures and other exceptions are reported in a toast that
							// ends with the exception message.
							e.printStackTrace();
							Toast.makeText(
									mContext,
									getResources().getString(
											R.string.error_prompt)
											+ e.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}

					// Network errors are dropped without any message to the user.
					@Override
					public void responseError(String e) {
					}
				});
	}

	/**
	 * VipCard
	 */
	private void requestGetVipCard() {
		// Calls the same endpoint as requestGetVipDetails but uses the returned vip_id to open
		// CardDetialsActivity for that card.
		Http.getInstance(this).getData(
				RequestBuilder.getInstance().getAddVip(
						String.valueOf(mActive.getId())),
				new RequestListener.OnResponseListener<String>() {
					@Override
					public void responseSuccess(String n) {
						try {
							DataEntity<ActiveEntity<ActiveCommon>> mDataEntity = new Gson()
									.fromJson(
											n,
											new TypeToken<DataEntity<ActiveEntity<ActiveCommon>>>() {
											}.getType());
							if (mDataEntity != null
									&& mDataEntity.getErrorCode() == 0
									&& mDataEntity.getData() != null) {
								String id = mDataEntity.getData().getVip_id();
								// Long.parseLong throws NumberFormatException for a null or
								// non-numeric id; the catch below turns that into the error toast
								// and no screen opens.
								mCard.setId(Long.parseLong(id));
								Bundle bundle = new Bundle();
								bundle.putParcelable("card", mCard);
								Intent i = new Intent();
								i.putExtras(bundle);
								i.setClass(mContext, CardDetialsActivity.class);
								mContext.startActivity(i);
							} else {
								Toast.makeText(
										mContext,
										getResources().getString(
												R.string.error_data),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(
									mContext,
									getResources().getString(
											R.string.error_prompt)
											+ e.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}

					// As above, a failed request gives the user no feedback.
					@Override
					public void responseError(String e) {
					}
				});
	}

	public void initView() {
		mLlBack = (LinearLayout) findViewById(R.id.activity_activenewdetials_backview);
		mLlShare = (LinearLayout) findViewById(R.id.activity_activenewdetials_shareview);
		mTvTitle = (TextView) findViewById(R.id.activity_activenewdetials_title);
		mCardPackage = (LinearLayout) findViewById(R.id.activity_activenewdetials_packageview);
	}

	private void initListener() {
		mLlBack.setOnClickListener(this);
		mLlShare.setOnClickListener(this);
		mCardPackage.setOnClickListener(this);

	}

	/**
	 * Makes type and activity_type agree before building the UI, with activity_type winning when
	 * both are set. Example: type "003" with an empty activity_type gives "003" for both;
	 * activity_type "002" with type "001" overwrites type to "002".
	 */
	private void initData() {
		try {
			// 布局显示
			if (StringUtil.isEmpty(mActive.getActivity_type())) {
				mActive.setActivity_type(mActive.getType());
			} else {
				mActive.setType(mActive.getActivity_type());
			}
			// Any exception here, including a null record or an unmatched type code in
			// initShowFragment, is only printed, which leaves the content area empty.
			initFragment(mActive.getActivity_type());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initFragment(String type) {
		initShowFragment(type);
		// title
		initTitle(type);
	}

	private void initTitle(String type) {
		// The share button starts hidden and only the "003" branch shows it; an unmatched code
		// keeps the layout's default title.
		mLlShare.setVisibility(View.GONE);

		if ("001".equals(type)) {
			mTvTitle.setText("红包");
		} else if ("002".equals(type)) {
			mTvTitle.setText("转盘-奖品");
		} else if ("005".equals(type)) {
			mTvTitle.setText("报名");
		} else if ("004".equals(type)) {
			mTvTitle.setText("投票");
		} else if ("006".equals(type)) {
			mTvTitle.setText("拉票");
		} else if ("003".equals(type)) {
			mTvTitle.setText("文章");
			mLlShare.setVisibility(View.VISIBLE);
		} else if ("099".equals(type)) {
			mTvTitle.setText("奖品");
		}
	}

	/**
	 * update ActiveInfomation
	 */
	private void requestAddConpon() {
		// Posts one participation record for the activity. It is called from the SMS handler, the
		// broadcast receiver, QQ's onComplete and the dialog confirm; only the SMS path is limited
		// to one call, so the other paths post again each time they fire.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("activity_id", String.valueOf(mActive.getId()));
		// vip_id is included only after requestGetVipDetails has stored one.
		if (!StringUtil.isEmpty(mstrVipId)) {
			ajaxParams.put("vip_id", mstrVipId);
		}
		com.solvemex.cardclientnew.http.Http
				.getInstance(this)
				.postData(
						RequestBuilder.getInstance().getADDActivity(),
						ajaxParams,
						new com.solvemex.cardclientnew.http.RequestListener.OnResponseListener<String>() {

							@Override
							public void responseError(String statusCode) {
								// The listener's error string is shown to the user exactly as
								// received.
								Toast.makeText(ActiveNewDetialsActivity.this,
										statusCode, Toast.LENGTH_SHORT).show();
							}

							@Override
							public void responseSuccess(String n) {
								try {
									DataEntity mDataEntity = new Gson()
											.fromJson(n,
													new TypeToken<DataEntity>() {
													}.getType());
									// Only errorCode is checked. If the body parses to null, this
									// call throws, and the catch swallows it without a toast.
									if (mDataEntity.getErrorCode() != 0) {
										Toast.makeText(
												ActiveNewDetialsActivity.this,
												ActiveNewDetialsActivity.this
														.getResources()
														.getString(
																R.string.error_data),
												Toast.LENGTH_SHORT).show();

									}
									// Writes the raw response body to standard output.
									System.out.print(n);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						});
	}

	/**
	 * show Fragment
	 * 
	 * @param type
	 */
	private void initShowFragment(String type) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		// Maps each type code to a fragment. "001" and "099" also hide the card-package button;
		// "005", "004" and "006" reuse the red-bag fragment without member data; "003" gets the
		// article fragment.
		if ("001".equals(type)) {
			mCardPackage.setVisibility(View.GONE);
			RedbagDetialsFragment mRedBagDetials = new RedbagDetialsFragment();
			mRedBagDetials.setVips(mVips);
			mBaseActiveFragment = mRedBagDetials;
		} else if ("002".equals(type)) {

			TurntableDetialsFragment mTurntableDetials = new TurntableDetialsFragment();
			mTurntableDetials.setVips(mVips);
			mBaseActiveFragment = mTurntableDetials;
		} else if ("099".equals(type)) {
			mCardPackage.setVisibility(View.GONE);
			PrizeDetialsFragment mPrizeDetials = new PrizeDetialsFragment();
			mPrizeDetials.setVips(mVips);
			mBaseActiveFragment = mPrizeDetials;
		} else if ("003".equals(type)) {

			ArticleDetialsFragment mArticleDetials = new ArticleDetialsFragment();
			mBaseActiveFragment = mArticleDetials;
		} else if ("005".equals(type)) {
			RedbagDetialsFragment mRedBagDetials = new RedbagDetialsFragment();
			mBaseActiveFragment = mRedBagDetials;
		} else if ("004".equals(type)) {
			RedbagDetialsFragment mRedBagDetials = new RedbagDetialsFragment();
			mBaseActiveFragment = mRedBagDetials;
		} else if ("006".equals(type)) {
			RedbagDetialsFragment mRedBagDetials = new RedbagDetialsFragment();
			mBaseActiveFragment = mRedBagDetials;
		}
		// When no branch matched, mBaseActiveFragment is still null (or the previous one), so this
		// throws and initData's catch absorbs it.
		mBaseActiveFragment.setActive(mActive);
		fragmentTransaction.add(
				R.id.activity_activenewdetials_contentview,
				mBaseActiveFragment);
		// commitAllowingStateLoss lets the add go through even after state has been saved, and the
		// check skips the commit once the fragment manager is destroyed.
		if (!getSupportFragmentManager().isDestroyed()) {
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Unregisters the previous observer so that repeated resumes never stack observers.
		if (smsContentObserver != null) {
			getContentResolver().unregisterContentObserver(smsContentObserver);
		}
		// Passes mstrContent as it is at this moment, so text fetched by reQuestNewUser reaches
		// the observer created when the user comes back from the SMS app.
		smsContentObserver = new SMSContentObserver(this, mSmsHandler, "",
				mstrContent);
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms"), true, smsContentObserver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registration in onCreate; unregistering a receiver that was never
		// registered would throw.
		unregisterReceiver(ActiveNewReceiver);
		if (smsContentObserver != null) {
			getContentResolver().unregisterContentObserver(smsContentObserver);
			smsContentObserver = null;
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_activenewdetials_backview:
			finish();
			break;
		case R.id.activity_activenewdetials_packageview:// 查看卡包事件
			// Takes the fragment's current record first, so the card lookup uses that record's id;
			// with no fragment the tap does nothing.
			if (mBaseActiveFragment != null) {
				mActive = mBaseActiveFragment.getActive();
				requestGetVipCard();
			}
			break;
		case R.id.activity_activenewdetials_shareview:
			// Shows the share pop-up and fetches the vip id at the same time; both happen
			// independently, and the id only matters when requestAddConpon runs later.
			onActiveShare();
			requestGetVipDetails();
			break;
		default:
			break;
		}
	}

	/**
	 * share
	 */
	private void onActiveShare() {
		// Reloads mActive from the fragment so every share target reads the same record the
		// fragment holds.
		if (mBaseActiveFragment != null) {
			mActive = mBaseActiveFragment.getActive();
		}
		/** share User **/
		if (mSharePopWindow == null) {
			// The pop-up is built once and reused on later taps.
			mSharePopWindow = new SharePopWindow(this, this);
		}
		mSharePopWindow.showAtLocation(getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
		// Dims the window behind the pop-up to 60% opacity.
		ViewUtils.backgroundAlpha(this, 0.6f);
	}

	/**
	 * The WeChat target does not share directly: it fetches a copy command from the server and
	 * then shows the paste dialog through Pasete.
	 */
	@Override
	public void onWeixin() {
		requestWXPaste();
	}

	// 微信好友分享
	private void toWeixin(byte[] thumbData) {
		// Builds a WeChat share from the record. The title comes from getShareTitle, the content
		// falls back to that title when empty, and the link prefers link_urlV2 over link_url.
		try {
			Share share = new Share();
			share.setTitle(getShareTitle());
			// 分享 内容
			if ((mActive.getContent() == null)
					|| ("".equals(mActive.getContent()))) {
				share.setContent(getShareTitle());
			} else {
				share.setContent(mActive.getContent());
			}
			// 分享 网页
			String active_url = "";
			// Link rule used by every share target: a non-empty link_urlV2 wins, while a null or
			// empty one falls back to link_url. Example: V2 "" and link_url "x" give "x".
			if (mActive.getLink_urlV2() != null) {
				if (mActive.getLink_urlV2().length() > 0) {
					active_url = mActive.getLink_urlV2();
				} else {
					active_url = mActive.getLink_url();
				}
			} else {
				active_url = mActive.getLink_url();
			}
			share.setShareUrl(URLUtil.getActiveShowUrl(active_url,
					mActive.getStore_id(), "other"));
			// 分享图标
			ShareUtil.getInstance(this).wxAppShare(share, thumbData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This callback opens the SMS share through reQuestNewUser rather than a WeChat Moments share.
	 */
	@Override
	public void onWxFriend() {
		if (!StringUtil.isEmpty(String.valueOf(mActive.getId()))) {
			reQuestNewUser();
		}
	}

	// 微信朋友圈分享
	private void toWeixinFriend(byte[] thumbData) {
		// Same construction as toWeixin but sends through wxFriendShare; any failure is only
		// printed.
		try {
			Share share = new Share();
			share.setTitle(getShareTitle());
			// 分享 内容
			if ((mActive.getContent() == null)
					|| ("".equals(mActive.getContent()))) {
				share.setContent(getShareTitle());
			} else {
				share.setContent(mActive.getContent());
			}
			// 分享 网页
			String active_url = "";
			if (mActive.getLink_urlV2() != null) {
				if (mActive.getLink_urlV2().length() > 0) {
					active_url = mActive.getLink_urlV2();
				} else {
					active_url = mActive.getLink_url();
				}
			} else {
				active_url = mActive.getLink_url();
			}
			share.setShareUrl(URLUtil.getActiveShowUrl(active_url,
					mActive.getStore_id(), "other"));
			// 分享图标
			ShareUtil.getInstance(this).wxFriendShare(share, thumbData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onQq() {
		try {
			if (null == mTencent) {
				// One Tencent instance is created lazily and shared by onQq and onQzone.
				mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
			}
			Share share = new Share();
			share.setTitle(getShareTitle());
			// 分享 内容
			if ((mActive.getContent() == null)
					|| ("".equals(mActive.getContent()))) {
				share.setContent(getShareTitle());
			} else {
				share.setContent(mActive.getContent());
			}
			// 分享 网页
			String active_url = "";
			if (mActive.getLink_urlV2() != null) {
				if (mActive.getLink_urlV2().length() > 0) {
					active_url = mActive.getLink_urlV2();
				} else {
					active_url = mActive.getLink_url();
				}
			} else {
				active_url = mActive.getLink_url();
			}
			share.setShareUrl(URLUtil.getActiveShowUrl(active_url,
					mActive.getStore_id(), "other"));
			// Uses thumb, or activity_thumb when thumb is empty, as the single share image.
			String thumb = "";
			thumb = mActive.getThumb();
			if (StringUtil.isEmpty(mActive.getThumb())) {
				thumb = mActive.getActivity_thumb();
			}
			share.setShareImage(thumb);
			final Bundle bundle = new Bundle();
			// The keys are the Tencent SDK's share parameter names, and every value is put in even
			// when it is null or empty.
			bundle.putInt("req_type", 1);
			bundle.putString("title", share.getTitle());
			bundle.putString("summary", share.getContent());
			bundle.putString("targetUrl", share.getShareUrl());
			bundle.putString("imageUrl", share.getShareImage());
			bundle.putString("appName", AppVarManager
					.getInstance().getmMember().getMember_name());
			// Sets bit 2 of a flag that persists across calls; ORing it again on later shares
			// leaves the value unchanged.
			mExtarFlag |= 2;
			bundle.putInt("cflag", mExtarFlag);
			doShareToQQ(bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onQzone() {
		try {
			if (null == mTencent) {
				mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
			}
			Share share = new Share();
			share.setTitle(getShareTitle());
			// 分享 内容
			if ((mActive.getContent() == null)
					|| ("".equals(mActive.getContent()))) {
				share.setContent(getShareTitle());
			} else {
				share.setContent(mActive.getContent());
			}
			// 分享 网页
			String active_url = "";
			if (mActive.getLink_urlV2() != null) {
				if (mActive.getLink_urlV2().length() > 0) {
					active_url = mActive.getLink_urlV2();
				} else {
					active_url = mActive.getLink_url();
				}
			} else {
				active_url = mActive.getLink_url();
			}
			share.setShareUrl(URLUtil.getActiveShowUrl(active_url,
					mActive.getStore_id(), "other"));
			// 分享图片
			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.clear();
			String thumb = "";
			thumb = mActive.getThumb();
			if (StringUtil.isEmpty(mActive.getThumb())) {
				thumb = mActive.getActivity_thumb();
			}
			imageUrls.add(thumb);
			if (!CollectionUtil.isEmpty(mActive.getImages())) {
				for (int i = 0; i < mActive.getImages().size(); i++) {
					imageUrls.add(URLUtil.realUrl(mActive.getImages().get(i)
							.getThumb_url()));
				}
			}
			share.setShareImages(imageUrls);
			final Bundle bundle = new Bundle();
			bundle.putInt("req_type", 1);
			bundle.putString("appName", AppVarManager
					.getInstance().getmMember().getMember_name());
			// Unlike onQq, only non-empty title, summary, link and image list are added to the
			// Qzone bundle.
			if (!TextUtils.isEmpty(share.getTitle())) {
				bundle.putString("title", share.getTitle());
			}
			if (!TextUtils.isEmpty(share.getContent())) {
				bundle.putString("summary", share.getContent());
			}
			if (!TextUtils.isEmpty(share.getShareUrl())) {
				bundle.putString("targetUrl", share.getShareUrl());
			}
			if (!CollectionUtil.isEmpty(share.getShareImages())) {
				bundle.putStringArrayList("imageUrl",
						share.getShareImages());
			}
			doShareToQzone(bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the share to the SDK's main-thread handler so it runs on the UI thread; it does
	 * nothing if mTencent is still null.
	 */
	private void doShareToQzone(final Bundle params) {
		// 在主线程执行QZone分享
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (null != mTencent) {
					mTencent.shareToQzone(ActiveNewDetialsActivity.this,
							params, qqShareListener);
				}
			}
		});
	}

	/**
	 * Same main-thread hand-off as doShareToQzone, but for a QQ share.
	 */
	private void doShareToQQ(final Bundle params) {
		// 在主线程执行QQ分享
		ThreadManager.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				if (null != mTencent) {
					mTencent.shareToQQ(ActiveNewDetialsActivity.this, params,
							qqShareListener);
				}
			}
		});
	}

	@Override
	public void onCopylink() {
		// Copies the chosen activity link to the clipboard, or shows the failure toast when both
		// links are empty.
		String activity_url = "";
		if (mActive.getLink_urlV2() != null) {
			if (mActive.getLink_urlV2().length() > 0) {
				activity_url = mActive.getLink_urlV2();
			} else {
				activity_url = mActive.getLink_url();
			}
		} else {
			activity_url = mActive.getLink_url();
		}

		if (!StringUtil.isEmpty(activity_url)) {
			ClipboardManager copy = (ClipboardManager) mContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			copy.setText(activity_url);
			Toast.makeText(
					mContext,
					mContext.getResources().getString(
							R.string.text_baseactive_copy),
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(
					mContext,
					mContext.getResources().getString(
							R.string.text_baseactive_fail),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onQrcode() {
		// Opens the QR-code screen with the link, store name, activity id and, when a member is
		// present, vip_id; with no link the tap is silently ignored.
		String activity_url = "";
		if (mActive.getLink_urlV2() != null) {
			if (mActive.getLink_urlV2().length() > 0) {
				activity_url = mActive.getLink_urlV2();
			} else {
				activity_url = mActive.getLink_url();
			}
		} else {
			activity_url = mActive.getLink_url();
		}
		if (!StringUtil.isEmpty(activity_url)) {
			Bundle mbundle = new Bundle();
			mbundle.putString("link", activity_url);
			mbundle.putString("store_name", mActive.getStore_name());
			mbundle.putString("activity_id", String.valueOf(mActive.getId()));
			if (null != mVips) {
				mbundle.putString("vip_id", String.valueOf(mVips.getId()));
			}
			Intent intent = new Intent(mContext, ActiveShareCodeActivity.class);
			intent.putExtras(mbundle);
			startActivity(intent);
		}

	}

	// 自定义IUiListener
	IUiListener qqShareListener = new IUiListener() {
		// Result listener for both QQ and Qzone shares: only onComplete records participation,
		// while cancel and error just show a toast.
		@Override
		public void onCancel() {
			Toast.makeText(ActiveNewDetialsActivity.this, "取消分享！",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(UiError ui) {
			Toast.makeText(ActiveNewDetialsActivity.this, "分享错误："
					+ ui.errorMessage, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Object object) {
			requestAddConpon();
			Toast.makeText(ActiveNewDetialsActivity.this,
					"分享成功：" + object.toString(), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Fills the share-title format with the store name and the title prefixed by "~". Example:
	 * store "S" and title "T" give the arguments "S" and "~T".
	 */
	private String getShareTitle() {
		return String.format(
				getResources().getString(R.string.text_coupon_sharetitle),
				mActive.getStore_name(), 
				"~" + mActive.getTitle());
	}

	/** 短信分享内容 **/
	public static void ShareMessage(String strUrl, Activity parent) {
		// An empty text shows a toast, and a null one throws. Otherwise it opens the SMS compose
		// screen with no recipient and the text in the sms_body extra.
		if (strUrl.length() == 0) {
			Toast.makeText(parent, "短信分享内容为空", Toast.LENGTH_SHORT).show();
		} else {
			Uri smsToUri = Uri.parse("smsto:");
			Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
					smsToUri);

			intent.putExtra("sms_body", strUrl);

			parent.startActivity(intent);
		}
	}

	/**
	 * Shows a progress dialog and posts the activity id to getActiveBase. A non-empty sms_str in
	 * the reply is stored for the SMS observer and opened in the SMS composer; every path closes
	 * the dialog.
	 */
	private void reQuestNewUser() {
		showProgressDiag(
				getResources().getString(R.string.progress_submit));
		AjaxParams ajParams = new AjaxParams();
		ajParams.put("activity_id", String.valueOf(mActive.getId()));
		Http.getInstance(mContext).postData(
				RequestBuilder.getInstance().getActiveBase(), ajParams,
				new RequestListener.OnResponseListener<String>() {

					@Override
					public void responseError(String statusCode) {
						cancelProgressDiag();
						Toast.makeText(mContext, statusCode, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void responseSuccess(String n) {
						cancelProgressDiag();
						try {
							DataEntity<Share> mDataEntity = new Gson().fromJson(
									n,
									new TypeToken<DataEntity<Share>>() {
									}.getType());
							if (mDataEntity != null
									&& mDataEntity.getErrorCode() == 0) {
								// A null data object throws here, and the catch below only closes
								// the dialog.
								if (!StringUtil.isEmpty(mDataEntity.getData()
										.getSms_str())) {
									mstrContent = mDataEntity.getData()
											.getSms_str();
									ShareMessage(mDataEntity.getData()
											.getSms_str(),
											ActiveNewDetialsActivity.this);

								}
								cancelProgressDiag();
							} else {
								cancelProgressDiag();
							}
						} catch (Exception e) {
							cancelProgressDiag();
						}
					}
				});
	}

	/**
	 * Posts participation whenever the app broadcasts this action while the activity is alive.
	 */
	public class ActiveNewReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("wxsh.cardmanager.ACTION_SUCCESS_TWO".equals(action)) {
				requestAddConpon();
			}
		}
	}

	/**
	 * WXPaste复制
	 */
	private void requestWXPaste() {
		// Fetches the WeChat command text for the activity; request errors, bad replies and parse
		// failures are all ignored without feedback.
		Http.getInstance(mContext).getData(
				RequestBuilder.getInstance().getMyWxPasete(
						String.valueOf(mActive.getId())),
				new RequestListener.OnResponseListener<String>() {

					@Override
					public void responseError(String statusCode) {
					}

					@Override
					public void responseSuccess(String n) {
						try {
							DataEntity<Share> mDataEntity = new Gson().fromJson(
									n,
									new TypeToken<DataEntity<Share>>() {
									}.getType());
							if (mDataEntity != null
									&& mDataEntity.getErrorCode() == 0) {
								commond = mDataEntity.getData().getCommondSMS();
								Pasete(commond);
							}
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * Puts the activity link on the clipboard, then shows the type-five dialog with strUrl as its
	 * text. If the user confirms, the clipboard is replaced by the command.
	 */
	public void Pasete(String strUrl) {

		String activity_url = "";
		if (mActive.getLink_urlV2() != null) {
			if (mActive.getLink_urlV2().length() > 0) {
				activity_url = mActive.getLink_urlV2();
			} else {
				activity_url = mActive.getLink_url();
			}
		} else {
			activity_url = mActive.getLink_url();
		}
		ClipboardManager copy = (ClipboardManager) mContext
				.getSystemService(Context.CLIPBOARD_SERVICE);
		copy.setText(activity_url);
		/** 分享对话框 **/
		DialogTypeFragment mDialogTypeEditFragment;
		mDialogTypeEditFragment = DialogTypeFragment.newInstance(this, "", "",
				"", "", DIAG_TYPE_Five, strUrl, this);
		mDialogTypeEditFragment.show(getSupportFragmentManager(),
				"mDialogTypeEditFragment");
	}

	/**
	 * Ignores its arguments: it copies the fetched command, records participation and opens
	 * WeChat, or shows the failure toast when no command was fetched.
	 */
	@Override
	public void onDialogTypeConfirm(int position,
			int vip_card_binding_business_status, String input) {
		if (!StringUtil.isEmpty(commond)) {
			ClipboardManager copy = (ClipboardManager) mContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			copy.setText(commond);
			requestAddConpon();
			ShareUtil.getInstance(this).wxOpen();
		} else {
			Toast.makeText(
					mContext,
					mContext.getResources().getString(
							R.string.text_baseactive_fail),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The dialog's middle button has no action here.
	 */
	@Override
	public void onDialogMiddleConfirm() {
	
	}
}
