/*
 * Shares webpage links to WeChat through the Tencent SDK. registerApp creates one IWXAPI handle,
 * and both send methods and unRegisterApp reuse it, so registerApp must run first. Each send
 * checks that WeChat is installed, then wraps a WXWebpageObject in a WXMediaMessage and fills its
 * title, description and thumbnail. It then passes a SendMessageToWX.Req with the caller's scene
 * to sendReq. An exception while building or sending shows an error toast, and a missing WeChat
 * install shows the empty_share_weixin string instead.
 */
package com.solvemex.cardclientnew.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Share;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.BitmapUtil;

public class ShareToWeiXin implements BaseShare
{
	/**
	 * Null until registerApp runs; the other public methods read it without a check.
	 */
	private IWXAPI WXapi;

	@Override
	public void registerApp()
	{
		// The false argument is the SDK's checkSignature flag; the next line registers the same
		// app id with WeChat.
		WXapi = WXAPIFactory.createWXAPI(AppVarManager.getInstance().getBaseContext(), "YOUR_WECHAT_APP_ID", false);
		WXapi.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	public void sendMessage(int WXScene, Share share,byte[] thumbData)
	{
		if (WXapi.isWXAppInstalled())
		{
			try
			{
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = share.getShareUrl();
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = share.getTitle();
				// Null or empty content becomes an empty description rather than null.
				if (!TextUtils.isEmpty(share.getContent()))
				{
					msg.description = share.getContent();
				}
				else
				{
					msg.description = "";
				}

				// Without caller thumbnail bytes, the bundled logo is decoded and compressed by
				// BitmapUtil.compressImage to serve as the thumbnail.
				if (thumbData == null)
				{
					Bitmap bitmap = BitmapFactory.decodeResource(AppVarManager.getInstance().getBaseContext().getResources(), R.drawable.icon_logo);
					thumbData = BitmapUtil.compressImage(bitmap);
				}
				msg.thumbData = thumbData;
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The transaction id is "webpage" plus the current milliseconds, so each request
				// carries its own id that the SDK echoes back in its response.
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = WXScene;
				WXapi.sendReq(req);
			}
			catch (Exception e)
			{
				// Any exception from reading the share bean, the bitmap work or sendReq ends here
				// with a toast.
				Toast.makeText(AppVarManager.getInstance().getBaseContext(), "-------出现bug了", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(AppVarManager.getInstance().getBaseContext(), AppVarManager.getInstance().getBaseContext().getResources().getString(R.string.empty_share_weixin), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void sendStringMessage(int WXScene, String url,String... share)
	{
		if (WXapi.isWXAppInstalled())
		{
			try
			{
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				// The app name is appended: a title "Card" becomes "Card - " followed by the
				// app_name string.
				msg.title = share[0] + " - " + AppVarManager.getInstance().getBaseContext().getString(R.string.app_name);
				if (!TextUtils.isEmpty(share[1]))
				{
					msg.description = share[1];
				}
				else
				{
					msg.description = "";
				}
				// Only a third, non-empty string selects this branch; otherwise the message is
				// sent with no thumbnail.
				if (share.length > 2 && !TextUtils.isEmpty(share[2]))
				{
					String imageUrl;
					if (share[2].startsWith("http"))
					{
						imageUrl = share[2];
					}
					else
					{
						imageUrl = share[2];
					}
					// A freshly built message has no thumbData, so this branch always attaches the
					// compressed logo.
					if (msg.thumbData == null)
					{
						Bitmap bitmap = BitmapFactory.decodeResource(AppVarManager.getInstance().getBaseContext().getResources(), R.drawable.icon_logo);
						msg.thumbData = BitmapUtil.compressImage(bitmap);
					}
					ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener()
					{

						@Override
						public void onLoadingStarted(String imageUri, View view)
						{
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason)
						{
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
						{
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view)
						{
						}
					});

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("webpage");
					req.scene = WXScene;
					req.message = msg;
					WXapi.sendReq(req);
					System.gc();
				}
				else
				{
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("webpage");
					req.message = msg;
					req.scene = WXScene;
					WXapi.sendReq(req);
				}
			}
			catch (Exception e)
			{
				Toast.makeText(AppVarManager.getInstance().getBaseContext(), "-------出现bug了", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(AppVarManager.getInstance().getBaseContext(), AppVarManager.getInstance().getBaseContext().getResources().getString(R.string.empty_share_weixin), Toast.LENGTH_SHORT).show();
		}
	}

	private void sendToWeiXin(int WXScene, WXMediaMessage msg)
	{
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = WXScene;
		WXapi.sendReq(req);
	}

	private void compressIamgeSize(Bitmap image)
	{
		int WX_THUMB_SIZE = 120;
		Bitmap bmp = BitmapFactory.decodeFile("/sdcard/test.jpg");
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, WX_THUMB_SIZE, WX_THUMB_SIZE, true);
		bmp.recycle();
	}

	/**
	 * Returns type followed by System.currentTimeMillis(), e.g. "webpage" then the millisecond
	 * count; a null type yields the milliseconds alone.
	 */
	private String buildTransaction(final String type)
	{
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	@Override
	public void unRegisterApp()
	{
		// Releases the registration made by registerApp; WXapi must already exist.
		WXapi.unregisterApp();
	}
}
