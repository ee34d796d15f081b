/*
 * Shows a QR code built from a passed link, with the store name, and offers to share it or save a
 * screenshot of it. The extras read in onCreate feed both the QR image and the coupon request.
 * Sharing first posts the activity and member ids to the server, then opens the share app without
 * waiting for the reply. Saving hides the action views, draws the window into a bitmap, writes it
 * as PNG, asks the media scanner to index it, then shows the views again.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.http.client.AjaxParams;
import com.solvemex.cardclientnew.params.PgwPath;
import com.solvemex.cardclientnew.util.BitmapUtil;
import com.solvemex.cardclientnew.util.ShareUtil;
import com.solvemex.cardclientnew.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;

public class ActiveShareCodeActivity extends BaseActivity  implements View.OnClickListener{

	private LinearLayout mshareexit;
	private IWXAPI WXapi;
	private ImageView mIvQrcode;
	private RelativeLayout rela_popuwind;
	private String mstrLink;
	private TextView mTextSave;
	private RelativeLayout mrelative_active;
	private LinearLayout mlinear_activieshare;
	private TextView mText_wxse;
	private String mtext_store_name,mstrVip_id;
	private String mstrActivity_id;
	private TextView mstrname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activesharecode);
		
		// All four extras stay null when no bundle is passed: link goes into the QR code,
		// store_name is shown, and activity_id and vip_id go into the coupon request.
		Bundle mbundle = getIntent().getExtras();
		if(mbundle !=null){
			mstrLink = mbundle.getString("link");//创建二维码的路径
			mtext_store_name = mbundle.getString("store_name");//商家名字
			mstrActivity_id = mbundle.getString("activity_id");
			mstrVip_id = mbundle.getString("vip_id");
		}
		initView();
		initLinener();
	}
	
	protected void onResume() {
		super.onResume();
	}
	
	private void initView(){
		mIvQrcode = (ImageView) findViewById(R.id.activity_share_qrcode);//二维码创建页面
		// The QR code is built here from mstrLink, so onCreate must read the extras before
		// initView runs.
		mIvQrcode.setImageBitmap(BitmapUtil.createQrCode(mstrLink));
		mshareexit = (LinearLayout) findViewById(R.id.activity_activenewdetials_shareview);//退出页面
		mstrname = (TextView) findViewById(R.id.text_store_name);//商家姓名
		mTextSave = (TextView) findViewById(R.id.view_popupwindow_share_save);//保存
		mrelative_active = (RelativeLayout) findViewById(R.id.relative_active);//页面
		mlinear_activieshare = (LinearLayout) findViewById(R.id.linear_activieshare);
		mText_wxse = (TextView) findViewById(R.id.view_popupwindow_share_wxse);//分享微信
		// The store name is formatted into share_store_name only when non-empty; otherwise the
		// layout's own text remains.
		if (!StringUtil.isEmpty(mtext_store_name)) {
			mstrname.setText(String.format(getResources().getString(R.string.share_store_name), mtext_store_name));
		}

	}
	private void initLinener(){
		mshareexit.setOnClickListener(this);
		mTextSave.setOnClickListener(this);
		mText_wxse.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_activenewdetials_shareview://退出
			this.finish();
			break;	
		case R.id.view_popupwindow_share_wxse://分享到微信
			// The coupon request and the share app start in the same click; the share does not
			// wait for the server reply.
			requestAddConpon();//发送奖券信息
			ShareUtil.getInstance(ActiveShareCodeActivity.this).wxOpen();
			break;	
		case R.id.view_popupwindow_share_save://保存到微信
			 // Hiding the share bar and exit view keeps them out of the capture;
			 // GetandSaveCurrentImage shows both again whether or not the save works.
			 mlinear_activieshare.setVisibility(View.GONE);
			 mshareexit.setVisibility(View.GONE);
			 GetandSaveCurrentImage();
			break;	
		default:
			break;
		}

	}
	/**
	 * 保存图片
	 */
	private void GetandSaveCurrentImage() {
	    //1.构建Bitmap
	    WindowManager windowManager = getWindowManager();
	    Display display = windowManager.getDefaultDisplay();
	    int w = display.getWidth();

	    //2.获取屏幕
	    View decorview = this.getWindow().getDecorView();
	    // The bitmap is as wide as the display and as tall as mrelative_active, so any part of the
	    // window below that height is cut off; RGB_565 keeps no alpha.
	    Bitmap b = Bitmap.createBitmap(w, mrelative_active.getHeight(), Bitmap.Config.RGB_565);

	    Canvas canvas = new Canvas(b);
	    // The whole decor view, status area included, is drawn onto the canvas.
	    decorview.draw(canvas);
	    //3.保存Bitmap
	    try {
	        // path is only used for the mkdirs check; the file itself is built from
	        // PgwPath.SD_HOST_PATH_DOWN_CLIENT and the generated name.
	        File path = new File(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/WeiXin");
	        //文件
	        String filename = "/mmexport" + System.currentTimeMillis() + ".png";
	        // The name carries the current time in milliseconds, so each save makes a new file.
	        String filepath = PgwPath.SD_HOST_PATH_DOWN_CLIENT + filename;
	        File file = new File(filepath);

	        if(!path.exists()) {
	            path.mkdirs();
	        }
	        if(!file.exists()) {
	            file.createNewFile();
	        }
	        FileOutputStream fos = null;
	        fos = new FileOutputStream(file);

	        if (null != fos) {
	            // PNG is lossless, so the quality value 90 has no effect.
	            b.compress(Bitmap.CompressFormat.PNG, 90, fos);
	            fos.flush();
	            fos.close();
	           Toast.makeText(mContext,"截屏文件已保存至/tencent/MicroMsg/WeiXin/下", Toast.LENGTH_LONG).show();
	        }
	     // 其次把文件插入到系统图库  
	        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
	        Uri uri = Uri.fromFile(file);  
	        intent.setData(uri);  
	        sendBroadcast(intent); 
	        
	        mlinear_activieshare.setVisibility(View.VISIBLE);
			 mshareexit.setVisibility(View.VISIBLE);
			 
	    } catch (Exception e) {
	        e.printStackTrace();
	        // On any failure the hidden views come back and the error_save toast is shown.
	        mlinear_activieshare.setVisibility(View.VISIBLE);
	        mshareexit.setVisibility(View.VISIBLE);
	        Toast.makeText(mContext, getResources().getString(R.string.error_save), Toast.LENGTH_SHORT).show();
	    }
	}
		//发送奖券数据
		private void requestAddConpon(){
			
			// Posts the activity and member ids taken from the extras.
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("activity_id", mstrActivity_id);
			ajaxParams.put("vip_id", mstrVip_id);
			

			Http.getInstance(ActiveShareCodeActivity.this).postData(RequestBuilder.getInstance().getADDActivity(), ajaxParams, new RequestListener.OnResponseListener<String>() {

						@Override
						public void responseSuccess(String response) {
							try {
								DataEntity mDataEntity = new Gson().fromJson(response, new TypeToken<DataEntity>(){}.getType());
								// A non-zero error code shows error_data; a parse failure is only
								// logged.
								if(mDataEntity.getErrorCode()!=0){
									Toast.makeText(ActiveShareCodeActivity.this, getResources().getString(R.string.error_data), Toast.LENGTH_SHORT).show();
								}
								System.out.print(response);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
		
						@Override
						public void responseError(String response) {
							// A network or server failure shows the returned text as a toast.
							Toast.makeText(ActiveShareCodeActivity.this, response, Toast.LENGTH_SHORT).show();
						}
		
					});
		
		}
 

}
