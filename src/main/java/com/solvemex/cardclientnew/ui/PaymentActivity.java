/*
 * Runs the member checkout screen for one order. It reads the order and member parcels from the
 * intent, then fires the points, red packet, prepaid package and coupon requests without waiting
 * for each other, and lets the user apply each one against the order total. The applied amounts
 * live in shared double fields, and getReduceMoney subtracts them from the total in different
 * combinations, both to cap each input and to show what remains for other payment. The red packet
 * is capped by what points leave, the coupon by what the red packet leaves, and the server splits
 * the rest between the selected packages and other payment. Text watchers on the two amount boxes
 * and a Handler that delays and coalesces card-split and coupon reloads keep the sections in step;
 * submitting posts every applied amount in one request.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.BaseCoupon;
import com.solvemex.cardclientnew.beans.BaseCouponSon;
import com.solvemex.cardclientnew.beans.BaseIntegral;
import com.solvemex.cardclientnew.beans.BaseMember;
import com.solvemex.cardclientnew.beans.BaseObject;
import com.solvemex.cardclientnew.beans.BaseOrderArry;
import com.solvemex.cardclientnew.beans.BaseVip;
import com.solvemex.cardclientnew.beans.Order;
import com.solvemex.cardclientnew.beans.staticbean.BaseEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener.OnResponseListener;
import com.solvemex.cardclientnew.http.client.AjaxParams;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.Util;
import com.solvemex.cardclientnew.util.ViewUtils;
import com.solvemex.cardclientnew.view.popuwindows.CouponPopWindow;
import com.solvemex.cardclientnew.view.popuwindows.CouponPopWindow.CallBackCouponListener;
import com.solvemex.cardclientnew.view.popuwindows.PackageSelectedPopWindow;
import com.solvemex.cardclientnew.view.popuwindows.PackageSelectedPopWindow.CallBackPackageSelectedListener;
import com.solvemex.cardclientnew.view.popuwindows.PopupSeeWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 结账中心
 * 
 */
public class PaymentActivity extends BaseActivity implements OnClickListener,
		CallBackCouponListener, CallBackPackageSelectedListener {

	private LinearLayout mll_card_pay_view;
	private TextView mseeDetailed;
	private TextView mbusiness, mbalance, morderNO, mconsumption, mcoupon,
			MemberPay, mshouldmoney, mDredPacket;
	private EditText mredbag, mintegralnum;
	private Button mBack;
	private TextView mCheckout, mintegral;
	/**
	 * Divider lines and section containers are shown or hidden together with their inputs,
	 * following whether that discount can still apply.
	 */
	private View mCardPayLine, mCouponLine, mIntegralLine, mRedbagLine;
	private LinearLayout mIntegralView, mLlRedbagView, mLlCouponView;
	private LinearLayout mbottom;

	/**
	 * Member data from the viporder extra: its id and store id key the points, red packet, package
	 * and coupon requests, and its balance is only displayed.
	 */
	private BaseVip Vips;
	/**
	 * Order from the order extra: store name, order id, item list, type and total_amount, which is
	 * the base every remaining amount is subtracted from.
	 */
	private BaseVip OrderVip;

	private CouponPopWindow mCouponPopWindow; // 优惠券
	private PackageSelectedPopWindow mPackagesPopWindow;// 一卡通
	private PopupSeeWindow popupMenu;// 查看

	/**
	 * redbag_totlamoney is the red packet available and redbag_usemoney the part applied.
	 * cardpay_usemoney is what the server assigns to the selected packages and cardpay_othermoney
	 * what it leaves for other payment. coupon_usemoney is the coupon actually applied, which can
	 * be below the ticket face value.
	 */
	private double redbag_totlamoney, redbag_usemoney, cardpay_othermoney,
			cardpay_usemoney, coupon_usemoney;
	/**
	 * Keys for getReduceMoney, whose switch matches on the same literal values 20 to 24.
	 */
	private final int REDUCE_ALL = 20;
	private final int REDUCE_REDBAG = 21;
	private final int REDUCE_BD = 22;
	private final int REDUCE_COUPON = 23;
	private final int REDUCE_INTEGRAL = 24;

	/**
	 * Handler message codes for the delayed card split and the coupon reload. REQUEST_DELAY_TIME
	 * is that delay in milliseconds.
	 */
	private final int REQUEST_BD_PAY = 50;
	private final int REQUEST_COUPON = 51;
	private final int REQUEST_DELAY_TIME = 1000;

	/**
	 * When non-empty, index 0 holds a built-in "no coupon" entry with id -1, followed by the
	 * tickets from the server.
	 */
	private List<BaseCouponSon> mCouponSon = new ArrayList<BaseCouponSon>();
	/**
	 * Prepaid packages; getSelected() == 1 marks one to be charged, and the member reply marks all
	 * of them selected.
	 */
	private List<BaseMember> mBaseMember = new ArrayList<BaseMember>();
	/**
	 * Item lines copied from the order for the detail popup.
	 */
	private List<BaseOrderArry> mBaseOrderArry = new ArrayList<BaseOrderArry>();

	/**
	 * mCoupon_index 0 means no coupon is sent at checkout; mDetail_index stays 0 in this class.
	 */
	private int mCoupon_index = 0; // 优惠券
	private int mDetail_index = 0; // 查看

	/**
	 * Points the member spends. After the points reply it first holds all owned points, then the
	 * count derived from point_money.
	 */
	private int use_point;
	private BaseIntegral mBaseOject;

	/**
	 * point_money is the money deducted by points, capped at the order total; point_totlamoney is
	 * the value of all owned points.
	 */
	private double point_money;
	private double point_totlamoney;
	private double point_rate;

	/**
	 * Both extras are read before any view work. initDate dereferences OrderVip and Vips without
	 * null checks, so the screen needs both order and viporder.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment);
		this.mContext = this;

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("order")) {
				OrderVip = bundle.getParcelable("order");
				// Items are copied into BaseOrderArry beans holding only name, price and quantity,
				// for the detail popup.
				if (OrderVip.getItems() != null) {
					mBaseOrderArry.clear();
					for (int i = 0; i < OrderVip.getItems().size(); i++) {
						BaseOrderArry mOrderArry = new BaseOrderArry();
						mOrderArry.setGoods_name(OrderVip.getItems().get(i)
								.goods_name());
						mOrderArry.setPrice(OrderVip.getItems().get(i)
								.getPrice());
						mOrderArry
								.setQty(OrderVip.getItems().get(i).getQty());
						mBaseOrderArry.add(mOrderArry);
					}
				}
			}
			if (bundle.containsKey("viporder")) {
				Vips = bundle.getParcelable("viporder");
			}
		}

		// Views must be bound before listeners attach and before initDate writes text and
		// schedules requests.
		initView();// 初始化视图
		initListener();// 初始化监听器

		initDate();// 初始化数据
	}

	// 开启推送
	private void startPush() {
		// Registers with Baidu push using the api_key value Util reads from the application
		// context, then turns on location-based messages.
		PushManager.startWork(this, PushConstants.LOGIN_TYPE_API_KEY, Util
				.getBaiduAPIKeyValue(getApplicationContext(), "api_key"));
		PushManager.enableLbs(this);// 基于定位的消息推送
	}

	private void initView() {
		mbusiness = (TextView) findViewById(R.id.activity_checkout_business);
		mbalance = (TextView) findViewById(R.id.activity_checkout_balance);
		morderNO = (TextView) findViewById(R.id.activity_checkout_order);
		mconsumption = (TextView) findViewById(R.id.activity_checkout_consumption);

		// 积分
		mintegral = (TextView) findViewById(R.id.activity_integral_availablemoney);
		mIntegralLine = findViewById(R.id.activity_checkoutpay_integerline);
		mIntegralView = (LinearLayout) findViewById(R.id.activity_checkoutpay_intergralview);
		mintegralnum = (EditText) findViewById(R.id.activity_checkoutpay_integralnum_avaliey);

		mRedbagLine = findViewById(R.id.view_line_payment);
		mLlRedbagView = (LinearLayout) findViewById(R.id.activity_checkoutpay_redbagview);

		// 红包
		mredbag = (EditText) findViewById(R.id.activity_checkoutpay_redbagmoney_edit);
		mDredPacket = (TextView) findViewById(R.id.activity_checkoutpay_redbag_availablemoney);

		// 优惠券
		mLlCouponView = (LinearLayout) findViewById(R.id.activity_checkoutpay_couponview);
		mcoupon = (TextView) findViewById(R.id.activity_checkoutpay_coupon_edit);
		mCouponLine = findViewById(R.id.activity_checkoutpay_priceline);

		// 卡支付
		MemberPay = (TextView) findViewById(R.id.activity_checkoutnonmemberpay_pay);
		mll_card_pay_view = (LinearLayout) findViewById(R.id.activity_checkoutnonmemberpay_contentview);
		mCardPayLine = findViewById(R.id.activity_checkoutnonmemberpay_paymethodsline);

		// 结账
		mseeDetailed = (TextView) findViewById(R.id.activity_checkoutnonmemberpay_see);
		mCheckout = (TextView) findViewById(R.id.activity_checkoutnonmemberpay_submitto);
		mshouldmoney = (TextView) findViewById(R.id.activity_checkoutnonmemberpay_needmoney_KJ);
		mBack = (Button) findViewById(R.id.activity_main_signBack);
		mbottom = (LinearLayout) findViewById(R.id.activity_checkoutnonmemberpay_bottomview);
	}

	private void initListener() {
		// 充值支付
		mcoupon.setOnClickListener(this);
		MemberPay.setOnClickListener(this);
		mseeDetailed.setOnClickListener(this);
		mCheckout.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mseeDetailed.setOnClickListener(this);

		// mTextWatcher is created here for the red packet box. The points field gets its own
		// watcher at its declaration, so its null check does not replace it.
		if (mTextWatcher == null) {
			mTextWatcher = new MyTextWatcher();
		}
		if (mIntegralTextWatcher == null) {
			mIntegralTextWatcher = new MyTextWatcher();
		}

		mintegralnum.addTextChangedListener(mIntegralTextWatcher);
		mredbag.addTextChangedListener(mTextWatcher);
	}

	private void initDate() {
		// One progress dialog covers all start-up requests, and each reply cancels it, so the
		// first reply to arrive closes it.
		showProgressDiag(getResources().getString(R.string.progress_loading)); // 加载
		if (OrderVip.getStore_name() != null) {
			mbusiness.setText(OrderVip.getStore_name());
		}
		if (Vips.getBalance_money() != null) {
			mbalance.setText(Vips.getBalance_money());
		}
		if (OrderVip.getOrder_id() != null) {
			morderNO.setText(OrderVip.getOrder_id());
		}
		mconsumption.setText(String.valueOf(OrderVip.getTotal_amount()));

		if (Vips.getId() > 0) { // 积分
			requestIntegral(String.valueOf(Vips.getId()));
		}
		// The store id is a string; Integer.decode throws NumberFormatException on non-numeric
		// text.
		if (Integer.decode(Vips.getStore_id()) > 0) { // 红包
			requestRedPackage(String.valueOf(Vips.getStore_id()),
					String.valueOf(Vips.getId()));
		}
		// Packages are requested only when both a member id and a store id are present.
		if (Vips.getId() > 0 && Integer.decode(Vips.getStore_id())>0) {
			requestMember(String.valueOf(Vips.getStore_id()),
					String.valueOf(Vips.getId()), OrderVip.getOrder_id());
		}
		// At this point every applied amount is still zero, so the full total shows, e.g. a 100
		// order shows 100 until a discount lands.
		initOtherMoney();
		if (OrderVip.getOrder_id() != null) { // 优惠券
			requestCoupon();
		}
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_main_signBack:
			finish();
			break;
		case R.id.activity_checkoutpay_coupon_edit:// 优惠券
			showCouponFragment();
			break;
		case R.id.activity_checkoutnonmemberpay_pay:// 充值支付 选择一卡通
			showPackageSelected();
			break;
		case R.id.activity_checkoutnonmemberpay_see:// 查看
			showDetailedFragment();
			break;
		case R.id.activity_checkoutnonmemberpay_submitto:// 结账
			// The submit button is disabled before posting so a second tap cannot submit twice;
			// the checkout paths turn it back on.
			initSubmitTextStatus(false);
			dealWithNormalCheckOut();
			break;
		default:
			break;
		}
	}

	private void initSubmitTextStatus(boolean status) {
		mCheckout.setFocusable(status);
		mCheckout.setEnabled(status);
	}

	// 获取积分 获取拥有积分
	private void requestIntegral(String Vip_id) {
		// Posts the member id. The reply wraps a BaseIntegral with the point count and
		// money_percent, the money value of one point.
		AjaxParams ajParams = new AjaxParams();
		ajParams.put("vip_id", Vip_id);

		Http.getInstance(this).postData(
				RequestBuilder.getInstance().getegral(), ajParams,
				new OnResponseListener<String>() {
					public void responseSuccess(String t) {
						try {
							cancelProgressDiag();
							DataEntity<BaseIntegral> mBaseIntegral = new Gson()
									.fromJson(
											t,
											new TypeToken<DataEntity<BaseIntegral>>() {
											}.getType());
							if (mBaseIntegral != null && mBaseIntegral.getData() != null && mBaseIntegral.getErrorCode() == 0) {
								mBaseOject = mBaseIntegral.getData();
								use_point = mBaseIntegral.getData().getPoint();
								// Owned points times money_percent, passed through
								// StringUtil.decimalValueOf and parsed back; e.g. 250 points at
								// 0.01 give 2.5.
								point_totlamoney = Double
										.valueOf(StringUtil
												.decimalValueOf(mBaseOject
														.getPoint()
														* mBaseOject
																.getMoney_percent()));
								mintegral
										.setText(mBaseIntegral.getData()
												.getPoint()
												+ "积分抵用"
												+ "¥"
												+ StringUtil
														.decimalValueOf(point_totlamoney));
							} else {
								// On a non-zero error code the points section is hidden by
								// initIntegralTotlamoney below, and the raw reply is toasted.
								point_totlamoney = 0.0;
								use_point = 0;
								cancelProgressDiag();
								Toast.makeText(mContext, t, Toast.LENGTH_SHORT)
										.show();
							}
							// Runs for both outcomes so the red packet, coupon and card sections
							// are laid out after points; an exception or a transport error skips
							// it.
							initIntegralTotlamoney(true); // 并不算出显示值，而是根据算出具体数值来显示
						} catch (Exception e) {
							cancelProgressDiag();
							e.printStackTrace();
							Toast.makeText(
									mContext,
									getResources()
											.getString(R.string.error_prompt)
											+ e.getMessage(),
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void responseError(String t) {
						cancelProgressDiag();
						Toast.makeText(mContext,
								getResources().getString(R.string.error_prompt), Toast.LENGTH_LONG).show();
					}
				});
	}

	// 获取红包金额
	private void requestRedPackage(String Store_id, String Vip_id) {
		Http.getInstance(this).getData(
				RequestBuilder.getInstance().getRedPacket(Store_id, Vip_id),
				new OnResponseListener<String>() {
					@Override
					public void responseSuccess(String t) {
						try {
							cancelProgressDiag();
							DataEntity<BaseIntegral> mIntegral = new Gson()
									.fromJson(
											t,
											new TypeToken<DataEntity<BaseIntegral>>() {
											}.getType());
							// Any failure, including a missing data object, sets the available red
							// packet to 0, so initRedBagTotalMoney hides the section.
							if (mIntegral.getData()!=null && mIntegral.getErrorCode() == 0) {
								redbag_totlamoney = mIntegral.getData()
										.getMayUseMoney();
							} else {
								redbag_totlamoney = 0.0;
							}
							// Uses the current point_money. Whichever of the points and red packet
							// replies comes last therefore leaves the red packet default in line
							// with the points applied.
							initRedBagTotalMoney(true);
						} catch (Exception e) {
							redbag_totlamoney = 0.0;
							initRedBagTotalMoney(true);
							cancelProgressDiag();
							e.printStackTrace();
							
							Toast.makeText(
									mContext,
									getResources()
											.getString(R.string.error_prompt)
											+ e.getMessage(),
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void responseError(String t) {
						redbag_totlamoney = 0.0;
						initRedBagTotalMoney(true);
						cancelProgressDiag();
						Toast.makeText(
								mContext,
								getResources().getString(R.string.error_prompt),
								Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * 初始化红包金额总数
	 * 
	 * @param isShow
	 */
	private void initRedBagTotalMoney(boolean isShow) {
		// With isShow false the section is hidden and nothing is applied, as when points already
		// cover the order.
		if (isShow) {
			if (redbag_totlamoney == 0) { // 红包金额为0
				mLlRedbagView.setVisibility(View.GONE);
				mRedbagLine.setVisibility(View.GONE);
				mredbag.setVisibility(View.GONE);
				mDredPacket.setVisibility(View.GONE);
				redbag_usemoney = 0.0;
			} else {
				mLlRedbagView.setVisibility(View.VISIBLE);
				mRedbagLine.setVisibility(View.VISIBLE);
				mredbag.setVisibility(View.VISIBLE);
				mDredPacket.setVisibility(View.VISIBLE);
				mDredPacket.setText(String.format(getResources().getString(
						R.string.recharge_redbag_availablemoney),
						StringUtil.decimalValueOf(redbag_totlamoney)));
				/***-------可用红包金额--------***/
				if (redbag_totlamoney >= (OrderVip.getTotal_amount() - point_money)) {
					// The default applies the smaller of the available red packet and what points
					// leave unpaid; e.g. total 100, points 30 and red packet 80 give 70.
					redbag_usemoney = OrderVip.getTotal_amount() - point_money;
				} else {
					redbag_usemoney = redbag_totlamoney;
				}
				// setText fires the red packet watcher, which does nothing when the parsed value
				// equals redbag_usemoney.
				mredbag.setText(StringUtil.decimalValueOf(redbag_usemoney));
			}
			initRedbagMoneyChange();
		} else {
			mLlRedbagView.setVisibility(View.GONE);
			mRedbagLine.setVisibility(View.GONE);
			mredbag.setVisibility(View.GONE);
			mDredPacket.setVisibility(View.GONE);
			redbag_usemoney = 0.0;
		}
	}

	/**
	 * 显示结账信息查看 PopupSeeWindow
	 * */
	private void showDetailedFragment() {
		// The popup is created once and reused on later openings.
		if (popupMenu == null) {
			popupMenu = new PopupSeeWindow(this);
		}
		popupMenu.setDatas(mBaseOrderArry, mDetail_index);
		popupMenu.showAtLocation(this.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
		popupMenu.showAsDropDown(mbottom);
		ViewUtils.backgroundAlpha(this, 0.6f);
	}

	// 重新计算折扣后的总金额
	private void initRedbagMoneyChange() {
		// When the red packet covers everything points left, card payment and coupon are reset;
		// otherwise both are refreshed after the handler delay. The test is exact double equality,
		// so it matches the capped default or an identical typed value.
		if (redbag_usemoney == (OrderVip.getTotal_amount() - point_money)) {
			initCardPayView(false);
			initCouponView(false);
		} else {
			initCouponView(true);
			initCardPayView(true);
		}
		// Writes the field back and, at zero, puts 0 in the box without firing the watcher.
		initRedbagTextListener(redbag_usemoney);
		initOtherMoney();
	}

	// 获取可用优惠券
	private void requestCoupon() {
		// Loads the tickets usable for this order. The list is cleared only on a successful reply,
		// so a failure keeps the previous tickets.
		Http.getInstance(this)
				.getData(
						RequestBuilder.getInstance().getCoupon(
								String.valueOf(Vips.getStore_id()),
								String.valueOf(Vips.getId()),
								OrderVip.getOrder_id()),
						new OnResponseListener<String>() {
							@Override
							public void responseSuccess(String t) {
								try {
									cancelProgressDiag();
									DataEntity<BaseCoupon<ArrayList<BaseCouponSon>>> mBaseCouponSon = new Gson()
											.fromJson(
													t,
													new TypeToken<DataEntity<BaseCoupon<ArrayList<BaseCouponSon>>>>() {
													}.getType());
									if (mBaseCouponSon.getData() != null
											&& mBaseCouponSon.getErrorCode() == 0) {
										// Clearing before initCouponDatas prevents a second
										// sentinel and duplicate tickets on a reload.
										mCouponSon.clear();
										initCouponDatas(mBaseCouponSon
												.getData().getTickets());
									} else {
										cancelProgressDiag();
										Toast.makeText(mContext, t,
												Toast.LENGTH_LONG).show();
									}
								} catch (Exception e) {
									cancelProgressDiag();
									e.printStackTrace();
									Toast.makeText(
											mContext,
											getResources()
													.getString(
															R.string.error_prompt)
													+ e.getMessage(),
											Toast.LENGTH_LONG).show();
								}
							}

							@Override
							public void responseError(String t) {
								cancelProgressDiag();
								Toast.makeText(
										mContext,
										getResources().getString(
												R.string.error_prompt),
										Toast.LENGTH_LONG).show();
							}
						});
	}

	// 充值记录
	private void requestMember(String store_id, String vip_id, String order_id) {
		Http.getInstance(this).getData(
				RequestBuilder.getInstance().getMember(store_id, vip_id,
						order_id),
				new OnResponseListener<String>() {
					@Override
					public void responseSuccess(String t) {
						try {
							cancelProgressDiag();
							DataEntity<BaseCoupon<ArrayList<BaseMember>>> mBaseMemberDate = new Gson()
									.fromJson(
											t,
											new TypeToken<DataEntity<BaseCoupon<ArrayList<BaseMember>>>>() {
											}.getType());
							if (mBaseMemberDate.getData() != null
									&& mBaseMemberDate.getErrorCode() == 0) {
								// A successful reply with no recharges leaves the list empty, so
								// card payment stays hidden and requestCardPay does nothing.
								mBaseMember.clear();
								if (!CollectionUtil.isEmpty(mBaseMemberDate
										.getData().getRecharges())) {
									// 默认都是选中的1
									for (int i = 0; i < mBaseMemberDate
											.getData().getRecharges().size(); i++) {
										mBaseMemberDate.getData()
												.getRecharges().get(i)
												.setSelected(1);
									}
									mBaseMember.addAll(mBaseMemberDate.getData()
											.getRecharges());
									// The card split needs the packages; they may arrive after the points and red packet.
									initCardPayView(true);
								}
							} else {
								cancelProgressDiag();
								Toast.makeText(mContext, t, Toast.LENGTH_LONG)
										.show();
							}
						} catch (Exception e) {
							cancelProgressDiag();
							e.printStackTrace();
							Toast.makeText(
									mContext,
									getResources()
											.getString(R.string.error_prompt)
											+ e.getMessage(),
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void responseError(String t) {
						cancelProgressDiag();
						Toast.makeText(mContext,
								getResources().getString(R.string.error_prompt), Toast.LENGTH_LONG).show();
					}
				});
	}

	// 请求计算一卡通支付金额
	private void requestCardPay() {
		// Asks the server to split the part not covered by red packet, coupon and points between
		// the selected packages and other payment. With no packages it does nothing.
		if (!CollectionUtil.isEmpty(mBaseMember)) {
			ArrayList<JsonObject> items_josn = new ArrayList<JsonObject>();
			for (int i = 0; i < mBaseMember.size(); i++) {
				if (mBaseMember.get(i).getSelected() == 1) {
					JsonObject item = new JsonObject();
					item.addProperty("recharge_id", mBaseMember.get(i).getId());
					item.addProperty("rcorder_id",
							mBaseMember.get(i).getRcorder_id());
					items_josn.add(item);
				}
			}
			// With every package deselected no request is made: card pay becomes 0 and the whole
			// remainder goes to other payment, e.g. a total of 100 less 30 of discounts leaves 70.
			if (CollectionUtil.isEmpty(items_josn)) {
				cardpay_usemoney = 0.0;
				cardpay_othermoney = getReduceMoney(REDUCE_ALL);
				initCardPayDatas(true, 0);
				return;
			} else {
				AjaxParams ajParams = new AjaxParams();
				ajParams.put("store_id", String.valueOf(Vips.getStore_id()));
				ajParams.put("vip_id", String.valueOf(Vips.getId()));
				ajParams.put("order_id", String.valueOf(OrderVip.getOrder_id()));
				ajParams.put("packages_json", items_josn.toString());
				// discount_money is the sum of the three applied discounts, e.g. 20 + 10 + 5 sends
				// 35.0.
				ajParams.put("discount_money",String.valueOf(redbag_usemoney + coupon_usemoney + point_money));

				Http.getInstance(this).postData(
						RequestBuilder.getInstance()
								.getCheckOutSubmitPackages(), ajParams,
						new OnResponseListener<String>() {

							@Override
							public void responseSuccess(String t) {
								try {
									DataEntity<BaseObject> mDataEntity = new Gson().fromJson(t, new TypeToken<DataEntity<BaseObject>>() {}.getType());
									if(mDataEntity!=null && mDataEntity.getErrorCode()==0 && mDataEntity.getData()!=null){
										// Both amounts come from the server; bdpay_money becomes
										// cardpay_usemoney inside initCardPayDatas.
										cardpay_othermoney = mDataEntity.getData().getOtherpay_money();
										initCardPayDatas(true,mDataEntity.getData().getBdpay_money());
									} else {
										// A server error code, an exception or a transport error
										// all use the same fallback as no selection, so a stale
										// card amount is not kept.
										cardpay_usemoney = 0.0;
										cardpay_othermoney = getReduceMoney(REDUCE_ALL);
										initCardPayDatas(true, 0);
									}
								} catch (Exception e) {
									cardpay_usemoney = 0.0;
									cardpay_othermoney = getReduceMoney(REDUCE_ALL);
									initCardPayDatas(true, 0);
								}
							}

							@Override
							public void responseError(String t) {
								cardpay_usemoney = 0.0;
								cardpay_othermoney = getReduceMoney(REDUCE_ALL);
								initCardPayDatas(true, 0);
							}
						});
			}
		}
	}

	// 卡支付显示
	private void initCardPayDatas(boolean isShow, double money) {
		// Stores money as the card amount before the display, so initOtherMoney at the end
		// subtracts it. With isShow false only the divider is hidden and the section keeps its
		// visibility.
		cardpay_usemoney = money;

		// 充值支付
		if (isShow) {
			mll_card_pay_view.setVisibility(View.VISIBLE);
			mCardPayLine.setVisibility(View.VISIBLE);
			MemberPay.setVisibility(View.VISIBLE);

			MemberPay.setText(String.format(
					getResources().getString(R.string.text_unit_money),
					StringUtil.decimalValueOf(money)));
		} else {
			mCardPayLine.setVisibility(View.GONE);
		}
		initOtherMoney();
	}

	// 充值支付视图显示
	private void initCardPayView(boolean isShow) {
		// With no packages only the divider is hidden and nothing is requested.
		if (CollectionUtil.isEmpty(mBaseMember)) {
			mCardPayLine.setVisibility(View.GONE);
		} else {
			if (isShow) {
				if (!CollectionUtil.isEmpty(mBaseMember)
						&& mHandler != null) {
					// Removing the pending message first means several changes within
					// REQUEST_DELAY_TIME lead to a single requestCardPay.
					mHandler.removeMessages(REQUEST_BD_PAY);
					mHandler.sendEmptyMessageDelayed(REQUEST_BD_PAY,
							REQUEST_DELAY_TIME);
				}
			} else {
				// Switching card payment off zeroes both card amounts before the display refresh.
				cardpay_othermoney = 0.0;
				cardpay_usemoney = 0.0;
				initCardPayDatas(false, cardpay_usemoney);
			}
		}
	}

	// 获取优惠券信息
	private void initCouponDatas(List<BaseCouponSon> list) {
		// The sentinel is added only when tickets exist. With none, the coupon state is reset, and
		// because the list is empty the section hides.
		if (!CollectionUtil.isEmpty(list)) {
			BaseCouponSon ticket = new BaseCouponSon();
			ticket.setTicket_name("不使用优惠券");
			ticket.setId(-1);
			ticket.setStore_id(-1);
			ticket.setTicket_money(0);
			mCouponSon.add(0, ticket);
			mCouponSon.addAll(list);

			// Reapplies the current index, which is 0 after any initCouponView reset, so the
			// prompt text is shown.
			initCouponSelected(mCoupon_index, 1);
		} else {
			initCouponView(false);
		}
	}

	// 优惠券的显示内容
	private void initCouponSelected(int position, int startType) {
		// startType 1 is an internal refresh and 2 a user pick. Only a user pick of the "no
		// coupon" entry recomputes the card split directly.
		mCoupon_index = position;
		if (CollectionUtil.isEmpty(mCouponSon)) {
			mLlCouponView.setVisibility(View.GONE);
			mCouponLine.setVisibility(View.GONE);
			mcoupon.setVisibility(View.GONE);
			coupon_usemoney = 0.0;
		} else {
			mLlCouponView.setVisibility(View.VISIBLE);
			mCouponLine.setVisibility(View.VISIBLE);
			mcoupon.setVisibility(View.VISIBLE);
			if (mCouponSon.get(position).getId() == -1) {
				coupon_usemoney = 0.0;
				if (startType == 1) {
					mcoupon.setText("请选择优惠券");
				} else {
					// 根据选中优惠券重新刷新获取充值支付所需要的钱
					mcoupon.setText(mCouponSon.get(position)
							.getTicket_name());
					requestCardPay();
				}
			} else {
				// The cap is what the red packet leaves unpaid, total minus redbag_usemoney.
				if (Double.valueOf(mCouponSon.get(position).getTicket_money()) >= getReduceMoney(REDUCE_COUPON)) {
					// A ticket worth at least the unpaid part is cut down to that part, and card
					// payment is switched off since nothing is left for it.
					coupon_usemoney = getReduceMoney(REDUCE_COUPON);
					// If red packet plus full face value overshoots the total, the red packet is
					// cut instead and the full face value applied. E.g. total 100, red packet 30,
					// ticket 80: 80 >= 70 and 110 > 100, so the red packet becomes 20 and the
					// coupon 80.
					if ((redbag_usemoney + mCouponSon.get(position)
							.getTicket_money() > OrderVip.getTotal_amount())) {
						redbag_usemoney = OrderVip.getTotal_amount()
								- mCouponSon.get(position).getTicket_money();
						// String.valueOf writes e.g. 20.0; the red packet watcher parses it as
						// equal to redbag_usemoney and does nothing.
						mredbag.setText(String.valueOf(redbag_usemoney));
						coupon_usemoney = mCouponSon.get(position)
								.getTicket_money();
					}
					initCardPayView(false);
				} else {
					// A smaller ticket is applied whole and the card split is re-requested after
					// the delay; e.g. with 70 unpaid, a 50 ticket leaves 20.
					coupon_usemoney = mCouponSon.get(position)
							.getTicket_money();
					initCardPayView(true);
				}

				// A condition_money of 0 labels the ticket as usable on any amount; otherwise both
				// the threshold and the value are shown.
				if (mCouponSon.get(position).getCondition_money() == 0) {
					mcoupon.setText("全场通用减 "
							+ StringUtil.decimalValueOf(mCouponSon
									.get(position).getTicket_money()));
				} else {
					mcoupon.setText("满 "
							+ StringUtil.decimalValueOf(mCouponSon.get(
									position).getCondition_money())
							+ " 减 "
							+ StringUtil.decimalValueOf(mCouponSon.get(
									position).getTicket_money()));
				}
			}
			initOtherMoney();
		}
	}

	// 优惠券视图显示
	private void initCouponView(boolean isShow) {
		// Always clears the applied coupon and selects index 0, which shows the prompt if tickets
		// exist or hides the section if there are none. isShow only decides whether the tickets
		// are reloaded after the delay.
		coupon_usemoney = 0.0;
		mCoupon_index = 0;
		initCouponSelected(mCoupon_index, 1);
		if (isShow && mHandler != null) {
			mHandler.removeMessages(REQUEST_COUPON);
			mHandler.sendEmptyMessageDelayed(REQUEST_COUPON, REQUEST_DELAY_TIME);
		}
	}

	// 显示优惠券 Coupon_PopWindow showCoupon_PopWindow
	private void showCouponFragment() {
		if (mCouponPopWindow == null) {
			// Created once, with this activity as both context and selection callback; each
			// opening passes the current list and index.
			mCouponPopWindow = new CouponPopWindow(this, this);
		}

		mCouponPopWindow.setDatas(mCouponSon, mCoupon_index);
		mCouponPopWindow.showAtLocation(this.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
		ViewUtils.backgroundAlpha(this, 0.6f);
	}

	// 选择优惠券
	@Override
	public void onCouponItemClick(int position) {
		// startType 2 marks a user pick.
		initCouponSelected(position, 2);
	}

	// 充值支付点击事件
	private void showPackageSelected() {
		if (mPackagesPopWindow == null) {
			mPackagesPopWindow = new PackageSelectedPopWindow(this, this);
		}
		mPackagesPopWindow.setPopWidth(AppVarManager.getInstance()
				.getScreenWidth());
		// Five or more packages use the full screen height; fewer wrap their content.
		if (mBaseMember.size() >= 5) {
			mPackagesPopWindow.setPopHeight(AppVarManager.getInstance()
					.getScreenHeight());
		} else {
			mPackagesPopWindow.setPopHeight(LayoutParams.WRAP_CONTENT);
		}

		mPackagesPopWindow.setDatas(mBaseMember);
		mPackagesPopWindow.showAtLocation(this.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
		ViewUtils.backgroundAlpha(this, 0.6f);
	}

	/**
	 * Copies the selected flag from the popup's list onto mBaseMember, matching a package only
	 * when both id and rcorder_id agree. It then recomputes the card split at once rather than
	 * after the handler delay.
	 */
	@Override
	public void onPackageItemsSelected(List<BaseMember> selectedDatas) {
		// 取出PackageSeletedPopWindow中所有是否有变化
		for (int i = 0; i < selectedDatas.size(); i++) {
			for (int j = 0; j < mBaseMember.size(); j++) {
				if (mBaseMember.get(j).getId() == selectedDatas.get(i).getId()
						&& mBaseMember
								.get(j)
								.getRcorder_id()
								.equals(selectedDatas.get(i).getRcorder_id())) {
					mBaseMember.get(j).setSelected(
							selectedDatas.get(i).getSelected());
				}
			}
		}
		requestCardPay();
	}

	/**
	 * Created with the activity on the main thread, so delayed requests run on the UI thread.
	 * onDestroy nulls it, and the schedulers skip scheduling then.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_BD_PAY: // 请求
				requestCardPay();
				break;
			case REQUEST_COUPON: // 优惠券
				requestCoupon();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Watches the red packet box; all work happens in onTextChanged.
	 */
	class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			try {
				String value = s.toString().trim();
				if (!StringUtil.isEmpty(value)) {
					double input_money = Double.parseDouble(value);
					// Comparing with redbag_usemoney lets the screen's own setText calls pass
					// without reacting, since they write the current value.
					if (input_money != redbag_usemoney) {
						// An entry above the available red packet, or above the order total less
						// the points used, restores the default amount with a toast.
						if (input_money > redbag_totlamoney) {
							initRedBagTotalMoney(true);
							Toast.makeText(
									mContext,
									getResources().getString(
											R.string.error_redbag_money),
									Toast.LENGTH_SHORT).show();
						} else if (input_money > getReduceMoney(REDUCE_REDBAG)) {
							initRedBagTotalMoney(true);
							Toast.makeText(mContext,
									getResources().getString(R.string.error_over_moeny),Toast.LENGTH_SHORT)
									.show();
						} else {
							// Accepting an entry recomputes the card split now, then reschedules
							// it through initRedbagMoneyChange.
							redbag_usemoney = input_money;
							requestCardPay();
							initRedbagMoneyChange();
						}
					}
				} else {
					// A cleared box means no red packet.
					redbag_usemoney = 0.0;
					requestCardPay();
					initRedbagMoneyChange();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	// 获取减免金额
	private double getReduceMoney(int index) {
		// Each case subtracts a different set of applied amounts from the order total and passes
		// the result to Util.saveDataDecimal with 2. With no order, or an unknown key, it returns
		// 0. For total 100, red packet 20, card 30, coupon 10 and points 5: REDUCE_ALL gives 35,
		// REDUCE_BD 65, REDUCE_COUPON 80, and REDUCE_REDBAG and REDUCE_INTEGRAL 95 each.
		double d = 0.00;
		if (OrderVip == null) {
			d = 0.00;
		} else {
			switch (index) {
			case 20:
				d = Util.saveDataDecimal((OrderVip.getTotal_amount()
						- redbag_usemoney - cardpay_usemoney
						- (coupon_usemoney) - point_money), 2);
				break;
			// The red packet cap leaves room for the points already used.
			case 21:
				d = Util.saveDataDecimal(OrderVip.getTotal_amount() - point_money, 2);
				break;
			case 22:
				d = Util.saveDataDecimal((OrderVip.getTotal_amount()
						- redbag_usemoney - (coupon_usemoney) - point_money),
						2);
				break;
			case 23:
				d = Util.saveDataDecimal(OrderVip.getTotal_amount()
						- redbag_usemoney, 2);
				break;
			case 24:
				d = Util.saveDataDecimal(OrderVip.getTotal_amount()
						- point_money, 2);
				break;
			default:
				break;
			}
		}
		return d;
	}

	/**
	 * 积分显示
	 * 
	 * @param isShow
	 */
	protected void initIntegralTotlamoney(boolean isShow) {
		// point_money defaults to the value of all owned points, capped at the order total; e.g.
		// 12000 points at 0.01 on a 100 order give 100 and 10000 points.
		if (isShow) {
			if (point_totlamoney == 0) {
				mIntegralView.setVisibility(View.GONE);
				mIntegralLine.setVisibility(View.GONE);
				mintegralnum.setVisibility(View.GONE);
				mintegral.setVisibility(View.GONE);
				point_money = 0;
			} else {
				mIntegralView.setVisibility(View.VISIBLE);
				mIntegralLine.setVisibility(View.VISIBLE);
				mintegralnum.setVisibility(View.VISIBLE);
				mintegral.setVisibility(View.VISIBLE);
				mintegral
						.setText(mBaseOject.getPoint()
								+ "积分抵用"
								+ "¥"
								+ StringUtil
										.decimalValueOf(point_totlamoney));
				if (point_totlamoney >= OrderVip.getTotal_amount()
						&& point_totlamoney != 0) {
					point_money = OrderVip.getTotal_amount();
				} else {
					point_money = point_totlamoney;
				}
				// The 1e-6 absorbs division error before truncation: 0.3 / 0.1 is
				// 2.9999999999999996, which alone would truncate to 2 points instead of 3.
				use_point = (int) (point_money / mBaseOject.getMoney_percent() + 1e-6);
				// This setText fires the points watcher, which does nothing when the parsed value
				// equals use_point.
				mintegralnum.setText(StringUtil.decimalValueOf(use_point));
			}
			initIntegralMoneyChange();
		} else {
			mIntegralView.setVisibility(View.GONE);
			mIntegralLine.setVisibility(View.GONE);
			mintegralnum.setVisibility(View.GONE);
			mintegral.setVisibility(View.GONE);
			point_money = 0;
		}
	}

	// 改变后的积分
	private void initIntegralMoneyChange() {
		// When points pay the whole order, red packet and card payment are switched off and the
		// coupon reset. Otherwise the red packet default is recomputed against the new points, and
		// the coupon and card split are reloaded after the delay.
		if (point_money == OrderVip.getTotal_amount()) {
			initRedBagTotalMoney(false);
			initCardPayView(false);
			initCouponView(false);
		} else {
			initRedBagTotalMoney(true);
			initCouponView(true);
			initCardPayView(true);
		}
		initIntegralTextListener(point_money);
		initOtherMoney();
	}

	// 控制最后一次点击是红包的情况 此时输入框的情况
	private void initRedbagTextListener(double redbag_usemoney) {
		// The watcher is detached around the write so putting 0 in the box does not re-enter
		// onTextChanged; an already empty box is left as it is.
		this.redbag_usemoney = redbag_usemoney;
		if (redbag_usemoney == 0) {
			mredbag.removeTextChangedListener(mTextWatcher);
			if (!StringUtil.isEmpty(mredbag.getText().toString().trim())) {
				mredbag.setText(String.valueOf(0));
				mredbag.setSelection(mredbag.getText().toString().trim()
						.length());
			}
			mredbag.addTextChangedListener(mTextWatcher);
		}
	}

	// 控制最后一次点击是积分的情况 此时输入框的情况
	private void initIntegralTextListener(double point_money) {
		// Same pattern as the red packet box, for the points count.
		this.point_money = point_money;
		if (point_money == 0) {
			mintegralnum.removeTextChangedListener(mIntegralTextWatcher);
			if (!StringUtil.isEmpty(mintegralnum.getText().toString().trim())) {
				mintegralnum.setText(String.valueOf(0));
				mintegralnum.setSelection(mintegralnum.getText().toString()
						.trim().length());
			}
			mintegralnum.addTextChangedListener(mIntegralTextWatcher);
		}
	}

	private MyTextWatcher mTextWatcher;
	/**
	 * Points box watcher; its inputs are point counts, not money.
	 */
	private TextWatcher mIntegralTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
				String value = s.toString().trim();
				if (!StringUtil.isEmpty(value)) {
					double input_point = Double.parseDouble(value);
					// Comparing with use_point lets the screen's own writes pass without reacting.
					if (input_point != use_point) {
						// An entry above owned points, or above what the red packet leaves unpaid
						// divided by money_percent, restores the default. E.g. total 100, red
						// packet 20 and 0.01 per point cap it at 8000.
						if (input_point > mBaseOject.getPoint()) {
							initIntegralTotlamoney(true);
							Toast.makeText(
									mContext,
									getResources().getString(
											R.string.error_point_money),
									Toast.LENGTH_SHORT).show();
						} else if (input_point > (OrderVip.getTotal_amount() - redbag_usemoney)
								/ mBaseOject.getMoney_percent()) {
							initIntegralTotlamoney(true);
							Toast.makeText(mContext,
									getResources().getString(R.string.error_over_moeny), Toast.LENGTH_SHORT).show();
						} else {
							// Fractional entries are truncated, e.g. 2.5 uses 2 points. Accepting
							// updates only point_money and the card split; red packet and coupon
							// keep their current amounts.
							use_point = (int) input_point;
							point_money = use_point
									* mBaseOject.getMoney_percent();
							requestCardPay();
						}
					}
				} else {
					// Clearing the box drops points and reruns the section layout, which
					// re-defaults the red packet.
					use_point = 0;
					point_money = 0;
					initIntegralMoneyChange();
					requestCardPay();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	protected void onDestroy() {
		// Pending delayed requests are dropped and the handler is nulled. Delayed card-split and
		// coupon requests therefore do not run after destroy, and later scheduling calls see null
		// and skip.
		if (mHandler != null) {
			mHandler.removeMessages(REQUEST_BD_PAY);
			mHandler.removeMessages(REQUEST_COUPON);
			mHandler = null;
		}
		super.onDestroy();
	}

	private void setOtherMoney(double d) {
		// Zero or negative remainders, reached when discounts exceed the total, display as 0; e.g.
		// -5 shows 0.
		if (d <= 0) {
			mshouldmoney.setText(String.format(
					getResources().getString(R.string.text_unit_money), 0));
		} else {
			mshouldmoney.setText(String.format(
					getResources().getString(R.string.text_unit_money),
					StringUtil.decimalValueOf(d)));
		}
	}

	// 其他支付方式显示=需要支付的总金额-扣除的红包金额-充值卡支付金额-优惠券金额-积分抵用金额
	private void initOtherMoney() {
		// Displays the REDUCE_ALL remainder; the string round trip returns the same value, and
		// setOtherMoney clamps it at zero.
		double d = Double.parseDouble(new StringBuilder(
				String.valueOf(getReduceMoney(REDUCE_ALL))).toString());
		setOtherMoney(d);
	}

	// checkout 正常会员结账
	private void dealWithNormalCheckOut() {
		// Builds one form post from the current applied amounts. The submit button is re-enabled
		// on failure and when the reply is handled.
		try {
			showProgressDiag(getResources().getString(R.string.progress_submit)); // 提交
			AjaxParams ajParams = new AjaxParams();
			// store_id comes from the order here, while the card split and coupon requests use the
			// member's store id.
			ajParams.put("store_id", String.valueOf(OrderVip.getStore_id()));
			ajParams.put("vip_id", String.valueOf(Vips.getId()));
			ajParams.put("order_id", String.valueOf(OrderVip.getOrder_id()));
			ajParams.put("type", OrderVip.getTye());
			ajParams.put("from_member", String.valueOf(1));

			ArrayList<JsonObject> pays_josn = new ArrayList<JsonObject>(); // 支付集合
			// pays_json lists only card payment, with pay_id 99, and is sent as an empty array []
			// when no card money is used.
			if (cardpay_usemoney > 0) {
				JsonObject jb_bd = new JsonObject();
				jb_bd.addProperty("pay_id", "99");
				jb_bd.addProperty("pay_name", "卡支付");
				jb_bd.addProperty("pay_money", String.valueOf(cardpay_usemoney));
				pays_josn.add(jb_bd);
			}
			ajParams.put("pays_json", pays_josn.toString());

			if (!CollectionUtil.isEmpty(mBaseMember)) {
				ArrayList<JsonObject> packages_josn = new ArrayList<JsonObject>();
				for (int i = 0; i < mBaseMember.size(); i++) {
					if (mBaseMember.get(i).getSelected() == 1) {
						JsonObject jb_p = new JsonObject();
						jb_p.addProperty("rcorder_id", mBaseMember.get(i)
								.getRcorder_id());
						jb_p.addProperty("recharge_id", mBaseMember.get(i)
								.getId());
						packages_josn.add(jb_p);
					}
				}
				// order_type is 1 with at least one selected package, whose ids are sent, and 2
				// otherwise.
				if (!CollectionUtil.isEmpty(packages_josn)) {
					ajParams.put("order_type", String.valueOf(1));
					ajParams.put("packages_json", packages_josn.toString());
				} else {
					ajParams.put("order_type", String.valueOf(2));
				}
			} else {
				ajParams.put("order_type", String.valueOf(2));
			}
			// Index 0 is the "no coupon" entry or an empty list, so zeros are sent. Otherwise
			// ticket_money is the applied coupon_usemoney, which can be below ticket_face_money
			// when capped.
			if (mCoupon_index == 0) {
				ajParams.put("ticket_id", "0");
				ajParams.put("ticket_face_money", "0");
				ajParams.put("ticket_money", "0");
			} else {
				ajParams.put("ticket_id",String.valueOf(mCouponSon.get(mCoupon_index).getId()));
				ajParams.put("ticket_face_money", String.valueOf(mCouponSon.get(mCoupon_index).getTicket_money()));
				ajParams.put("ticket_money", String.valueOf(coupon_usemoney));
			}

			if (point_money == 0) {
				ajParams.put("vip_id", String.valueOf(Vips.getId()));
				ajParams.put("use_point", "0");
				ajParams.put("point_money", "0");
			} else {
				ajParams.put("vip_id", String.valueOf(Vips.getId()));
				ajParams.put("use_point", String.valueOf(use_point));
				// point_money is sent in hundredths, e.g. 2.5 becomes 250, while redpackage_money
				// below is sent as a plain decimal.
				ajParams.put("point_money", String.valueOf(Math.round(point_money*100)));
			}

			ajParams.put("redpackage_money", String.valueOf(redbag_usemoney));
			ajParams.put("amount_payable", String.valueOf(OrderVip.getTotal_amount()));
			// amount_payed is card money plus the other-payment part: the server's
			// cardpay_othermoney when packages exist, else the local REDUCE_ALL remainder; e.g.
			// card 30 and other 35 send 65.0.
			ajParams.put("amount_payed",String.valueOf(cardpay_usemoney + (CollectionUtil.isEmpty(mBaseMember) ? getReduceMoney(REDUCE_ALL) : cardpay_othermoney)));

			Http.getInstance(mContext).postData(
					RequestBuilder.getInstance().getOrderCheckout(), ajParams,
					new OnResponseListener<String>() {

						@Override
						public void responseSuccess(String t) {
							// Prints the sent parameters to standard output before handling the
							// reply.
							System.out.println(ajParams);
							dealWithCheckoutResult(t);
						}

						@Override
						public void responseError(String t) {
							cancelProgressDiag();
							initSubmitTextStatus(true);
							Toast.makeText(mContext, t, Toast.LENGTH_SHORT)
									.show();
						}
					});
		} catch (Exception e) {
			initSubmitTextStatus(true);
			cancelProgressDiag();
			e.printStackTrace();
		}
	}

	/**
	 * Re-enables submit first. With error code 0 it opens the bill detail screen with an Order
	 * holding only the order id and back_id 1; with any other code, or no parsed entity, it shows
	 * nothing and stays here.
	 */
	private void dealWithCheckoutResult(String t) {
		initSubmitTextStatus(true);
		cancelProgressDiag();

		BaseEntity mBaseEntity = new Gson().fromJson(t,
				new TypeToken<BaseEntity>() {
				}.getType());
		if (mBaseEntity != null) {
			if (mBaseEntity.getErrorCode() == 0) {
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				Order mOrder = new Order();
				mOrder.setOrder_id(OrderVip.getOrder_id());
				bundle.putParcelable("order", mOrder);
				bundle.putString("back_id", "1");
				intent.setClass(mContext, CheckOutBillDetialsActivity.class);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		}
	}
}
