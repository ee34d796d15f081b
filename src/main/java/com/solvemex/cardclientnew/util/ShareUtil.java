/*
 * Shares content through the WeChat app using IWXAPI and ShareToWeiXin, and shows a share popup.
 * One instance is kept, and each getInstance call rebinds it to the calling Activity, which all
 * Toasts and the popup then use. Each share path first checks isWXAppInstalled and otherwise shows
 * the empty_share_weixin message. The single pop field is shared by showShare, dismissPop, clear
 * and popIsShow, which makes showShare act as a toggle.
 */
package com.solvemex.cardclientnew.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Share;
import com.solvemex.cardclientnew.share.ShareToWeiXin;

public class ShareUtil {

	public static final String ACTION_SUCCESS = "wxsh.cardmanager.ACTION_SUCCESS";
	public static final String ACTION_SUCCESS_TWO = "wxsh.cardmanager.ACTION_SUCCESS_TWO";
	public static final String ACTION_SUCCESS_TREE = "wxsh.cardmanager.ACTION_SUCCESS_TREE";
	// 分享，微信
	public static final String SHARE_WAY_WX = "share_way_wx";

	private IWXAPI WXapi;// 微信接口
	private Activity activity;
	/**
	 * pop stays null until showShare first builds it, and each later non-dismissing call replaces
	 * it.
	 */
	public PopupWindow pop;

	private ShareUtil() {
	}

	private static volatile ShareUtil instatnce = null;

	/**
	 * Double-checked locking: volatile makes a fully built instance visible to other threads. The
	 * activity is replaced on every call, and WXapi is bound to the application context.
	 */
	public static ShareUtil getInstance(Activity activity) {

		if (instatnce == null) {
			synchronized (ShareUtil.class) {
				if (instatnce == null) {
					instatnce = new ShareUtil(activity);
				}
			}
		}
		// This assignment runs on every call, so shares and popups use whichever Activity called
		// last, not the one that created the instance.
		instatnce.activity = activity;
		return instatnce;
	}

	private ShareUtil(Activity activity) {

		this.activity = activity;

		WXapi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), "YOUR_WECHAT_APP_ID",
				false);
		// registerApp runs once, only when the single instance is constructed.
		WXapi.registerApp("YOUR_WECHAT_APP_ID");
	}

	/**
	 * Passes scene 0 to sendMessage. wxFriendShare is identical except that it passes 1.
	 */
	public void wxAppShare(Share share, byte[] data) {
		if (WXapi.isWXAppInstalled()) {
			ShareToWeiXin shareToweixin = new ShareToWeiXin();
			shareToweixin.registerApp();
			shareToweixin
					.sendMessage(0, share, data);
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.empty_share_weixin), Toast.LENGTH_SHORT).show();
		}
	}

	public void wxFriendShare(Share share, byte[] data) {
		if (WXapi.isWXAppInstalled()) {
			ShareToWeiXin shareToweixin = new ShareToWeiXin();
			shareToweixin.registerApp();
			shareToweixin.sendMessage(1, share,
					data);
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.empty_share_weixin), Toast.LENGTH_SHORT).show();
		}
	}

	public void wxOpen() {
		if (WXapi.isWXAppInstalled()) {
			WXapi.openWXApp();
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.empty_share_weixin), Toast.LENGTH_SHORT).show();

		}
	}

	public void dismissPop() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}

	/**
	 *重置，清除 分享布局
	 * @param shareUtil
	 */
	public void clear(ShareUtil shareUtil) {
		if (popIsShow()) {
			pop.dismiss();
		}
	}

	
	/**
	 * 分享布局是否显示
	 */
	public boolean popIsShow() {
		return (pop != null) ? pop.isShowing() : false;
	}

	/**
	 * If the popup is showing, this call only dismisses it. Otherwise it builds a new
	 * non-focusable popup from the freshly inflated view and shows it centred on the decor view.
	 */
	public void showShare(final String url, final String... shareContent) {

		View view = LayoutInflater.from(activity).inflate(R.layout.view_share,
				null);
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		} else {
			pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, false);
			// Android PopupWindow needs a background drawable before an outside touch dismisses
			// it, which is why it is set together with setOutsideTouchable.
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setOutsideTouchable(true);

			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				pop.setFocusable(false);
				// In landscape the y offset is half of screen width minus the view height from
				// ViewUtils. For example, a width of 1280 and a height of 400 give 880/2 = 440
				// pixels below centre.
				int height = AppVarManager.getInstance().getScreenWidth()
						- ViewUtils.getViewHeight(view);
				height = height / 2;
				pop.showAtLocation(activity.getWindow().getDecorView(),
						Gravity.CENTER, 0, height);
			} else {
				pop.setFocusable(false);
				// In portrait the popup sits 40dp below centre, converted to pixels by
				// ScreenUtils.dip2px.
				pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0,
						ScreenUtils.dip2px(activity, 40f));
			}
			pop.update();

			TextView tv_weixin = (TextView) view
					.findViewById(R.id.view_share_weixin);
			// Only the WeChat entry gets a listener. A click sends url and shareContent as a
			// string message with scene 0, then dismisses the popup. Without the app installed,
			// the popup stays open and a toast shows.
			tv_weixin.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (WXapi.isWXAppInstalled()) {
						ShareToWeiXin share = new ShareToWeiXin();
						share.registerApp();
						share.sendStringMessage(0, url,
								shareContent);
						pop.dismiss();
					} else {
						Toast.makeText(
								activity,
								activity.getResources().getString(
										R.string.empty_share_weixin),
								Toast.LENGTH_SHORT).show();
					}
				}
			});

		}
	}
}
