/*
 * Runs the app's main screen: a title bar, a left sliding menu and two bottom tabs that swap a
 * card-park fragment and a message fragment in one container. onCreate sets things up in a fixed
 * order: clipboard check, view lookup, menu build, listeners, then push start, first tab and a
 * card-info request. Network callbacks parse Gson DataEntity wrappers and act only when the error
 * code is 0. Share and coupon lookups fill mstrMessgaeUrl and mstrStore_id, which
 * onDialogTypeConfirm later joins into the web page it opens.
 */
package com.solvemex.cardclientnew.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.CardAppInfo;
import com.solvemex.cardclientnew.beans.MainAppInfoEntity;
import com.solvemex.cardclientnew.beans.MessageActivite;
import com.solvemex.cardclientnew.beans.NumMsg;
import com.solvemex.cardclientnew.beans.TicketActivite;
import com.solvemex.cardclientnew.beans.staticbean.CardAppInfoEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.http.client.AjaxParams;
import com.solvemex.cardclientnew.ui.fragment.dialog.DialogTypeFragment;
import com.solvemex.cardclientnew.ui.fragment.updata.CardParkFragment;
import com.solvemex.cardclientnew.ui.fragment.updata.MessageFragment;
import com.solvemex.cardclientnew.ui.fragment.updata.UpdateDialog;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.ScreenUtils;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.Util;
import com.solvemex.cardclientnew.view.popuwindows.PhonePopWindow;
import com.solvemex.cardclientnew.view.slibingmenu.SlidingMenu;

public class MainActivity extends BaseActivity implements View.OnClickListener,
		DialogTypeFragment.CallBackTypeClickListener {
	/**
	 * Built in initMenu; its menu layout holds the sidebar rows looked up there, so it must exist
	 * before initListener runs.
	 */
	private SlidingMenu mSlidingMenu;
	/**
	 * Created on first use in showPhonePopSelected and reused afterwards; onDestroy dismisses it
	 * if showing.
	 */
	private PhonePopWindow mPhonePopWindow;
	// 标题
	private TextView mTvTitleName;
	// 标题左按钮，打开侧滑
	private Button mBtnSignMenu;
	// 标题右扫描按钮
	private LinearLayout mLLScan;
	/** 顶部view */
	private RelativeLayout mRlTopView;
	// 首页按钮
	private LinearLayout mLlCardPark;
	private ImageView mIvCardParkIcon;
	private TextView mIvCardParkName;
	// 消息中心按钮
	private RelativeLayout mRlMessage;
	private ImageView mIvMessageIcon;
	private TextView mIvMessageName;
	private TextView mCvMessageNum;

	private LinearLayout mactivity_mypay_code;

	/**
	 * Last unread-count result from requestMessageNum; null until the first successful response,
	 * which keeps the badge hidden.
	 */
	private NumMsg mNumMsg;

	// 侧滑视图
	private LinearLayout mLlSMUser;
	private TextView mTvUser;
	private LinearLayout mLlSMCode;
	// 我的支付码
	private LinearLayout mLlSMPayCode;

	private LinearLayout mLlSMHelp;
	private LinearLayout mLlSMMsg;
	private LinearLayout mLlSMContact;
	private LinearLayout mLlSMAbout;
	private LinearLayout mLlSMExit;

	// 首页Fragment
	private CardParkFragment mCardParkFragment;
	// 消息中心fragment
	private MessageFragment mMessageFragment;

	/**
	 * Sum of the top bar height, 80dp in pixels and the status bar height, set once in initMenu.
	 */
	public int viewpagerHeigth;
	/**
	 * False until the first onResume finishes, so fragments are only refreshed on later resumes.
	 */
	private boolean isRefresh;

	/**
	 * Ticket from the last successful coupon lookup; DialogCouponFragment reads its name and
	 * thumb.
	 */
	private TicketActivite mTicket;

	public static final int DIAG_TYPE_Tree = DialogTypeFragment.DIAG_TYPE_Tree;

	/**
	 * Web address chosen by the share or coupon lookup; onDialogTypeConfirm opens nothing while it
	 * is empty.
	 */
	private String mstrMessgaeUrl;
	/**
	 * Store id sent with the web page request in onDialogTypeConfirm.
	 */
	private String mstrStore_id;

	/**
	 * Tab keys used only as switch labels in initButtonBackgrount and initShowFragment.
	 */
	private static final int FRAGMENT_SELECT_CARDPARK = 200;
	private static final int FRAGMENT_SELECT_MESSAGE = 201;

	/**
	 * Activity from the last successful share lookup; DialogFragment reads its title, content and
	 * thumb.
	 */
	private MessageActivite mActiveCommon;

	/**
	 * Clipboard text read in DiaLogType; stays null when the clipboard holds no text.
	 */
	private String mstrclip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Runs before initDatas adds the first fragment to the same container id.
		removeRestoredFragments(savedInstanceState, R.id.activity_main_contentView);
		
		// initView must run before initMenu, which reads mRlTopView, and initMenu before
		// initListener, which sets listeners on the sidebar rows it finds.
		DiaLogType();
		initView();
		initMenu();
		initListener();
		initDatas();
		isRefresh = false;
		initReportErrorLog();
	}
	
	/**
	 * With no stored share URL, scans the clipboard for shared text; with one, opens that URL in
	 * WebViewActivity straight away.
	 */
	public void DiaLogType() {
		if (StringUtil.isEmpty(AppVarManager.getInstance().getMessage_shearUrl())) {
			ClipboardManager clipboard = (ClipboardManager) mContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// getText may be null, which would make toString throw, so mstrclip only takes a value
			// when text exists.
			if (clipboard.getText() != null) {
				mstrclip = clipboard.getText().toString();
			}
			// Text must contain the marker text plus both "@" and "#" before any id is cut out of
			// it.
			if (!StringUtil.isEmpty(mstrclip) && mstrclip.indexOf("BD贵宾卡") != -1
					&& mstrclip.indexOf("@") != -1 && mstrclip.indexOf("#") != -1) {
				if (mstrclip.indexOf("activity") != -1) {
					// The id is the text between the first "@" and the next "#":
					// "...activity@123#..." gives right = "123#..." and orderID = "123".
					String right = mstrclip.substring(mstrclip.indexOf("@") + 1);
					if (right.indexOf("#") != -1) {
						String orderID = right.substring(0, right.indexOf("#"));
						requestDialog(orderID);
					}
				}
				// Not an else branch, so text holding both keywords fires both lookups with the
				// same id.
				if(mstrclip.indexOf("ticket") != -1){
					String right = mstrclip.substring(mstrclip.indexOf("@") + 1);
					if (right.indexOf("#") != -1) {
						String TicketID = right.substring(0, right.indexOf("#"));
						requestCouponDialog(TicketID);
					}
				}
				// Clears the clipboard so the same text is not handled again on the next onCreate.
				clipboard.setText("");
			}
		}else {
			// Only member_id is added here; unlike onDialogTypeConfirm, no store_id goes on this
			// URL.
			AjaxParams ap = new AjaxParams();
			ap.put("member_id", String.valueOf(AppVarManager.getInstance()
					.getmMember().getId()));
			Bundle bundle = new Bundle();
			bundle.putString("web_url", AppVarManager.getInstance()
					.getMessage_shearUrl() + "&" + ap.toString());
			Intent i = new Intent();
			i.setClass(mContext, WebViewActivity.class);
			i.putExtras(bundle);
			startActivity(i);
		}
	}
	
	/**
	 * Fetches what a shared id points to; when it includes an activity, stores its URL and store
	 * id and shows the confirm dialog. Parse errors are printed and error responses ignored.
	 */
	public void requestDialog(String orderID) {
		Http.getInstance(this).getData(
				RequestBuilder.getInstance().getMessageShear(orderID),
				new RequestListener.OnResponseListener<String>() {
					@Override
					public void responseSuccess(String response) {
						try {
							DataEntity<MainAppInfoEntity> mDataEntity = new Gson()
									.fromJson(
											response,
											new TypeToken<DataEntity<MainAppInfoEntity>>() {
											}.getType());
							if (mDataEntity != null
									&& mDataEntity.getErrorCode() == 0) {
								if(mDataEntity.getData().getActivity() != null){
									String url;
									// Prefers link_urlV2 when it is non-null and non-empty,
									// otherwise falls back to link_url.
									if(mDataEntity.getData().getLink_urlV2() != null){
										if(mDataEntity.getData().getLink_urlV2().length() > 0){
											url = mDataEntity.getData().getLink_urlV2();
										}else {
											url = mDataEntity.getData().getLink_url();
										}
									}else {
										url = mDataEntity.getData().getLink_url();
									}
									mstrMessgaeUrl = url;
									mActiveCommon = mDataEntity.getData().getActivity();
									mstrStore_id = mActiveCommon.getStore_id();
									DialogFragment();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void responseError(String response) {
					}
				});
	}
	
	/**
	 * Like requestDialog, but reads a ticket and also saves the chosen URL in AppVarManager, which
	 * sends the next DiaLogType call straight to the web page.
	 */
	public void requestCouponDialog(String TicketID) {
		Http.getInstance(this).getData(
				RequestBuilder.getInstance().getConponShear(TicketID),
				new RequestListener.OnResponseListener<String>() {
					@Override
					public void responseSuccess(String response) {
						try {
							DataEntity<MainAppInfoEntity> mDataEntity = new Gson()
									.fromJson(
											response,
											new TypeToken<DataEntity<MainAppInfoEntity>>() {
											}.getType());
							if (mDataEntity != null
									&& mDataEntity.getErrorCode() == 0) {
								if(mDataEntity.getData().getTicket() != null){
									mTicket = mDataEntity.getData().getTicket();
									String url;
									// Same URL choice as requestDialog: a non-empty link_urlV2
									// wins over link_url.
									if(mTicket.getLink_urlV2() != null){
										if(mTicket.getLink_urlV2().length() > 0){
											url = mTicket.getLink_urlV2();
										}else {
											url = mTicket.getLink_url();
										}
									}else {
										url = mTicket.getLink_url();
									}
									mstrMessgaeUrl = url;
									AppVarManager.getInstance().setMessage_shearUrl(mstrMessgaeUrl);
									mTicket = mDataEntity.getData().getTicket();
									mstrStore_id = mTicket.getStore_id();
									DialogCouponFragment();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void responseError(String response) {
					}
				});
	}
	
	/**
	 * Shows the confirm dialog with the ticket name and thumb; this activity gets the confirm
	 * callback.
	 */
	public void DialogCouponFragment() {
		DialogTypeFragment mDialogTypeEditFragment = DialogTypeFragment
				.newInstance(this, "BD口令", mTicket.getTicket_name(), "备注",
						mTicket.getThumb(), DIAG_TYPE_Tree, "", this);
		mDialogTypeEditFragment.show(getSupportFragmentManager(),
				"mDialogTypeEditFragment");
	}

	/**
	 * Shows the confirm dialog built from the share activity's title, content and thumb, with this
	 * activity as listener.
	 */
	public void DialogFragment() {
		DialogTypeFragment mDialogTypeEditFragment = DialogTypeFragment
				.newInstance(this, "BD口令", mActiveCommon.getTitle(),
						mActiveCommon.getContent(), mActiveCommon.getThumb(),
						DIAG_TYPE_Tree, "", this);
		mDialogTypeEditFragment.show(getSupportFragmentManager(),
				"mDialogTypeEditFragment");
	}

	// 错误日志上报
	private void initReportErrorLog() {
		// Sends an implicit broadcast with this action; whatever registers for it does the upload.
		Intent intent = new Intent(
				"com.solvemex.cardclientnew.server.report.notify.reportlog");
		sendBroadcast(intent);
	}

	private void initMenu() {
		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		// 设置触摸屏幕的模式
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		mSlidingMenu.setShadowWidth(5);
		// 设置滑动菜单视图的宽度
		mSlidingMenu.setBehindOffset(AppVarManager.getInstance()
				.getScreenWidth() / 3);
		// 设置渐入渐出效果的值
		mSlidingMenu.setFadeDegree(0.35f);
		mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		mSlidingMenu.setMenu(R.layout.view_slidingmenu);
		// Uses mRlTopView, which initView must have set before this runs.
		viewpagerHeigth = mRlTopView.getHeight()
				+ ScreenUtils.convertDIP2PX(this, 80)
				+ ScreenUtils.getWindowStatusBarHeight(this);

		mLlSMUser = (LinearLayout) mSlidingMenu
				.findViewById(R.id.view_slidingmenu_userview);
		mTvUser = (TextView) mSlidingMenu
				.findViewById(R.id.view_slidingmenu_user);
		mLlSMCode = (LinearLayout) mSlidingMenu
				.findViewById(R.id.view_slidingmenu_codeview);
		mLlSMPayCode = (LinearLayout) mSlidingMenu
				.findViewById(R.id.view_slidingmenu_paycodeview);
		mLlSMHelp = (LinearLayout) mSlidingMenu
				.findViewById(R.id.view_slidingmenu_helpview);
		mLlSMMsg = (LinearLayout) mSlidingMenu
				.findViewById(R.id.view_slidingmenu_msgview);
		mLlSMContact = (LinearLayout) mSlidingMenu
				.findViewById(R.id.view_slidingmenu_contactview);
		mLlSMAbout = (LinearLayout) mSlidingMenu
				.findViewById(R.id.view_slidingmenu_aboutview);
		mLlSMExit = (LinearLayout) mSlidingMenu
				.findViewById(R.id.view_slidingmenu_exitview);
		// 赋值
		mTvUser.setText(AppVarManager.getInstance().getmMember()
				.getMember_name());
	}

	private void initView() {
		mTvTitleName = (TextView) findViewById(R.id.activity_main_titlename);
		mLLScan = (LinearLayout) findViewById(R.id.activity_main_scanview);
		mRlTopView = (RelativeLayout) findViewById(R.id.activity_main_topview);
		mBtnSignMenu = (Button) findViewById(R.id.activity_main_signmenu);
		mLlCardPark = (LinearLayout) findViewById(R.id.activity_main_cardpark);
		mIvCardParkIcon = (ImageView) findViewById(R.id.activity_main_cardpark_icon);
		mIvCardParkName = (TextView) findViewById(R.id.activity_main_cardpark_name);
		mRlMessage = (RelativeLayout) findViewById(R.id.activity_main_message);
		mIvMessageIcon = (ImageView) findViewById(R.id.activity_main_message_icon);
		mIvMessageName = (TextView) findViewById(R.id.activity_main_message_name);
		mCvMessageNum = (TextView) findViewById(R.id.activity_main_message_num);

		mactivity_mypay_code = (LinearLayout) findViewById(R.id.activity_mypay_code);

	}

	private void initListener() {
		mBtnSignMenu.setOnClickListener(this);
		mLLScan.setOnClickListener(this);
		mLlCardPark.setOnClickListener(this);
		mRlMessage.setOnClickListener(this);
		mLlSMUser.setOnClickListener(this);
		mLlSMCode.setOnClickListener(this);
		mLlSMPayCode.setOnClickListener(this);
		mLlSMHelp.setOnClickListener(this);
		mLlSMMsg.setOnClickListener(this);
		mLlSMContact.setOnClickListener(this);
		mLlSMAbout.setOnClickListener(this);
		mLlSMExit.setOnClickListener(this);
		mactivity_mypay_code.setOnClickListener(this);
	}

	/**
	 * Starts push, shows the card-park tab and asks for card app info; the unread count is
	 * requested in onResume.
	 */
	private void initDatas() {
		startPush();
		initFragment(FRAGMENT_SELECT_CARDPARK);
		requestCardAppInfo();
	}

	private void startPush() {
		// 以apikey的方式登录，apikey存放于manifest文件中
		PushManager.startWork(this, PushConstants.LOGIN_TYPE_API_KEY,
				Util.getBaiduAPIKeyValue(getApplicationContext(), "api_key"));
		PushManager.enableLbs(this);
	}

	/**
	 * Sets the tab colours and title, then swaps the visible fragment.
	 */
	private void initFragment(int index) {
		initButtonBackgrount(index);
		initShowFragment(index);
	}

	/** 初始化下方两个button的颜色和图标 */
	private void initButtonBackgrount(int index) {
		// Highlights the chosen tab and greys the other; an unknown index leaves every view
		// unchanged.
		switch (index) {
		case FRAGMENT_SELECT_CARDPARK:
			mTvTitleName.setText(getResources().getString(
					R.string.text_title_park));
			mIvCardParkIcon
					.setBackgroundResource(R.drawable.icon_bag_pre);
			mIvCardParkName.setTextColor(getResources().getColor(
					R.color.text_blue));
			mIvMessageIcon.setBackgroundResource(R.drawable.icon_msg_nor);
			mIvMessageName.setTextColor(getResources().getColor(
					R.color.text_grey));
			break;
		case FRAGMENT_SELECT_MESSAGE:
			mTvTitleName.setText(getResources().getString(
					R.string.text_title_message_center));
			mIvCardParkIcon
					.setBackgroundResource(R.drawable.icon_bag_nor);
			mIvCardParkName.setTextColor(getResources().getColor(
					R.color.text_grey));
			mIvMessageIcon.setBackgroundResource(R.drawable.icon_msg_pre);
			mIvMessageName.setTextColor(getResources().getColor(
					R.color.text_blue));
			break;
		}
	}

	/**
	 * 显示不同的fragment
	 * 
	 * @param index
	 */
	private void initShowFragment(int index) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		// Hides both fragments first so only the chosen one is left visible.
		if (mCardParkFragment != null) {
			fragmentTransaction.hide(mCardParkFragment);
		}
		if (mMessageFragment != null) {
			fragmentTransaction.hide(mMessageFragment);
		}
		switch (index) {
		case FRAGMENT_SELECT_CARDPARK:
			// Re-showing a fragment refreshes it; the first pick creates it and adds it to the
			// content container.
			if (mCardParkFragment != null) {
				fragmentTransaction.show(mCardParkFragment);
				mCardParkFragment.refreshData();
			} else {
				mCardParkFragment = new CardParkFragment(this);
				fragmentTransaction.add(R.id.activity_main_contentView,
						mCardParkFragment);
			}
			break;
		case FRAGMENT_SELECT_MESSAGE:
			if (mMessageFragment != null) {
				fragmentTransaction.show(mMessageFragment);
				mMessageFragment.refreshData();
			} else {
				mMessageFragment = new MessageFragment(this);
				fragmentTransaction.add(R.id.activity_main_contentView,
						mMessageFragment);
			}
			break;
		}
		// Skips the commit when the fragment manager is destroyed; commitAllowingStateLoss still
		// commits after state was saved.
		if (!getSupportFragmentManager().isDestroyed()) {
			fragmentTransaction.commitAllowingStateLoss();
		}

	}

	/**
	 * Fetches the member's unread count and updates the badge; failures show the server text as a
	 * toast.
	 */
	public void requestMessageNum() {
		Http.getInstance(this).getData(
				RequestBuilder.getInstance().getHomeMessageNum(
						AppVarManager.getInstance().getmMember().getId()),
				new RequestListener.OnResponseListener<String>() {
					@Override
					public void responseSuccess(String response) {
						try {
							DataEntity<NumMsg> mDataEntity = new Gson()
									.fromJson(
											response,
											new TypeToken<DataEntity<NumMsg>>() {
											}.getType());
							if (mDataEntity != null
									&& mDataEntity.getErrorCode() == 0) {
								mNumMsg = mDataEntity.getData();
								initMessageNum();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void responseError(String response) {
						Toast.makeText(MainActivity.this, response,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void initMessageNum() {
		// Shows the badge only for a count above zero, e.g. 3 shows "3"; zero or a null result
		// hides it with GONE.
		if (mNumMsg != null && mNumMsg.getCount() > 0) {
			mCvMessageNum.setVisibility(View.VISIBLE);
			mCvMessageNum.setText(mNumMsg.getCount() + "");
		} else {
			mCvMessageNum.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores card app info only when the error code is 0 and both data and card info are non-null,
	 * then shows the update dialog if Util.isNeedUpdata() returns true.
	 */
	private void requestCardAppInfo() {
		Http.getInstance(this).getData(
				RequestBuilder.getInstance().getCardInfo(),
				new RequestListener.OnResponseListener<String>() {
					@Override
					public void responseSuccess(String response) {
						try {
							DataEntity<CardAppInfoEntity<CardAppInfo>> mDataEntity = new Gson()
									.fromJson(
											response,
											new TypeToken<DataEntity<CardAppInfoEntity<CardAppInfo>>>() {
											}.getType());
							if (mDataEntity != null
									&& mDataEntity.getErrorCode() == 0
									&& mDataEntity.getData() != null
									&& mDataEntity.getData().getCardAppInfo() != null) {
								AppVarManager.getInstance().setCardAppInfo(
										mDataEntity.getData().getCardAppInfo());
								if (Util.isNeedUpdata()) {
									showUpdataDialog();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void responseError(String response) {

					}
				});
	}

	private void showUpdataDialog() {
		// Passes the card info just stored in AppVarManager by requestCardAppInfo.
		UpdateDialog mUpdateDialog = new UpdateDialog(this, AppVarManager
				.getInstance().getCardAppInfo());
		mUpdateDialog.show(getSupportFragmentManager(), "mUpdateDialog");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the badge is refreshed when coming back from any other screen.
		requestMessageNum();
		// The first resume after onCreate skips this, since initDatas has just added the first
		// fragment.
		if (isRefresh) {
			if (mCardParkFragment != null) {
				mCardParkFragment.refreshData();
			}
			if (mMessageFragment != null) {
				mMessageFragment.refreshData();
			}
		}
		isRefresh = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_main_signmenu:
			mSlidingMenu.showMenu();
			break;
		case R.id.view_slidingmenu_codeview:
			Bundle qrbundle = new Bundle();
			// QrCodeActivity reads the "code" extra; this entry sends 100, the pay-code entries
			// send 101.
			qrbundle.putInt("code", 100);
			Intent qrintent = new Intent(this, QrCodeActivity.class);
			qrintent.putExtras(qrbundle);
			startActivity(qrintent);
			break;
		case R.id.view_slidingmenu_paycodeview:
		// The sidebar pay-code row and the main screen button share this case.
		case R.id.activity_mypay_code:
			Bundle qrpaybundle = new Bundle();
			qrpaybundle.putInt("code", 101);
			Intent qrpayintent = new Intent(this, QrCodeActivity.class);
			qrpayintent.putExtras(qrpaybundle);
			startActivity(qrpayintent);
			break;
		case R.id.activity_main_scanview:
			startActivity(new Intent(this, CaptureActivity.class));
			break;
		case R.id.activity_main_cardpark:
			initFragment(FRAGMENT_SELECT_CARDPARK);
			break;
		case R.id.activity_main_message:
			initFragment(FRAGMENT_SELECT_MESSAGE);
			break;
		case R.id.view_slidingmenu_userview:
			startActivity(new Intent(this, UserCenterActivity.class));
			break;
		case R.id.view_slidingmenu_helpview:
			startActivity(new Intent(this, CommonQuestionActivity.class));
			break;
		case R.id.view_slidingmenu_msgview:
			startActivity(new Intent(this, MessageSettingActivity.class));
			break;
		case R.id.view_slidingmenu_contactview:// 成卡帮助
			startActivity(new Intent(this, DealCardActivity.class));
			break;
		case R.id.view_slidingmenu_aboutview:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.view_slidingmenu_exitview:
			// Logout is handed to exitLogin.
			exitLogin();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void showDialog(String text) {
		showProgressDiag(text);
	}

	public void closeDialog() {
		cancelProgressDiag();
	}

	/**
	 * 拨号弹框
	 * 
	 * @param store_tel
	 */
	public void showPhonePopSelected(String store_tel) {
		// Built only once; later calls just change the number and show it again at the bottom of
		// the window.
		if (mPhonePopWindow == null) {
			mPhonePopWindow = new PhonePopWindow(this);
		}
		mPhonePopWindow.setPhoneString(store_tel);
		mPhonePopWindow.showAtLocation(getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onDialogTypeConfirm(int type, int status, String input) {
		if (!StringUtil.isEmpty(mstrMessgaeUrl)) {
			AjaxParams ap = new AjaxParams();
			ap.put("member_id", String.valueOf(AppVarManager.getInstance()
					.getmMember().getId()));
			ap.put("store_id", mstrStore_id);
			Bundle bundle = new Bundle();
			bundle.putString("web_url", mstrMessgaeUrl + "&" + ap.toString());

			Intent i = new Intent();
			i.setClass(mContext, WebViewActivity.class);
			i.putExtras(bundle);
			startActivity(i);
		}
	}

	@Override
	public void onDialogMiddleConfirm() {

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Dismisses a showing popup before the activity goes, so its window does not outlive the
		// activity.
		if (mPhonePopWindow != null && mPhonePopWindow.isShowing()) {
			mPhonePopWindow.dismiss();
		}
		super.onDestroy();
	}

}
