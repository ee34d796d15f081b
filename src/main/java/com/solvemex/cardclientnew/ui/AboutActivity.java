/*
 * Shows the app version and update state on the about screen, and holds the update download and
 * install steps. The CardAppInfo for the latest release comes from the AppVarManager cache when
 * present, otherwise from a getCardInfo request whose parsed result is written back to that cache;
 * either way initData then fills the labels. A downloaded package must carry this app's package
 * name and signatures before the system installer is opened.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.CardAppInfo;
import com.solvemex.cardclientnew.beans.staticbean.CardAppInfoEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.HttpDownLoad;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.http.client.AjaxCallBack;
import com.solvemex.cardclientnew.http.client.HttpHandler;
import com.solvemex.cardclientnew.params.PgwPath;
import com.solvemex.cardclientnew.ui.fragment.updata.UpdateDialog;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.FileUtil;
import com.solvemex.cardclientnew.util.HeadersUtils;
import com.solvemex.cardclientnew.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class AboutActivity extends BaseActivity implements View.OnClickListener
{

	private LinearLayout     mLlBack;
	private TextView         mTvVersion;
	private TextView         mTvProcess;
	private RelativeLayout   mLlCheck;
	private RelativeLayout   mLlOffice;
	private RelativeLayout   mLlScore;
	/**
	 * Set by downloadApk; onDestroy stops the transfer if it was started.
	 */
	private HttpHandler      handler;
	/**
	 * Null while the request is outstanding or after it fails; onClick checks it before opening
	 * the site link.
	 */
	private CardAppInfo mCardAppInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initView();
		initListener();
		// initData reads mCardAppInfo when an update is needed, so it runs only after that field
		// is set.
		if (AppVarManager.getInstance().getCardAppInfo() != null)
		{
			mCardAppInfo = AppVarManager.getInstance().getCardAppInfo();
			initData();
		}
		else
		{
			requestCardAppInfo();
		}
	}

	public void initView()
	{
		mLlBack = (LinearLayout) findViewById(R.id.activity_about_backview);
		mTvVersion = (TextView) findViewById(R.id.activity_about_version);
		mLlCheck = (RelativeLayout) findViewById(R.id.activity_about_check);
		mLlOffice = (RelativeLayout) findViewById(R.id.activity_about_official);
		mLlScore = (RelativeLayout) findViewById(R.id.activity_about_score);
		mTvProcess = (TextView) findViewById(R.id.activity_about_updata_process);
	}

	private void initListener()
	{
		mLlBack.setOnClickListener(this);
		mLlCheck.setOnClickListener(this);
		mLlOffice.setOnClickListener(this);
		mLlScore.setOnClickListener(this);
	}

	private void initData()
	{
		mTvVersion.setText(AppVarManager.getInstance().getVersionName());
		if (Util.isNeedUpdata())
		{
			// The release version from mCardAppInfo fills the dialog_text_newversion format
			// string.
			mTvProcess.setText(String.format(getResources().getString(R.string.dialog_text_newversion), mCardAppInfo.getVersion()));
		}
		else
		{
			mTvProcess.setText("已是最新版本");
		}
	}

	private void requestCardAppInfo()
	{
		Http.getInstance(this).getData(RequestBuilder.getInstance().getCardInfo(), new RequestListener.OnResponseListener<String>()
		{
			@Override
			public void responseSuccess(String response)
			{
				try
				{
					DataEntity<CardAppInfoEntity<CardAppInfo>> mDataEntity = new Gson().fromJson(response, new TypeToken<DataEntity<CardAppInfoEntity<CardAppInfo>>>()
					{
					}.getType());
					// Only errorCode 0 with non-null data and app info is accepted; anything else,
					// or a parse exception (only printed), leaves the labels untouched.
					if (mDataEntity != null && mDataEntity.getErrorCode() == 0)
					{
						if (mDataEntity.getData() != null && mDataEntity.getData().getCardAppInfo() != null)
						{
							mCardAppInfo = mDataEntity.getData().getCardAppInfo();
							// Cached so a later onCreate of this screen skips the request, and so
							// showUpdataDialog, which reads the cache, sees it.
							AppVarManager.getInstance().setCardAppInfo(mCardAppInfo);
							initData();
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void responseError(String response)
			{
				Toast.makeText(AboutActivity.this, response, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void downloadApk()
	{
		// Any earlier file at the target path is removed first so the download starts fresh.
		FileUtil.deleteFile(PgwPath.SD_HOST_PATH_DOWN_FILENAME);
		HttpDownLoad httpDownLoad = new HttpDownLoad();
		httpDownLoad.addHeader(HeadersUtils.getHeaders());
		// getField1 is used as the download URL; the returned handler is kept so onDestroy can
		// stop it.
		handler = httpDownLoad.download(mCardAppInfo.getField1(), PgwPath.SD_HOST_PATH_DOWN_FILENAME, new AjaxCallBack<File>()
		{
			@Override
			public void onLoading(long count, long current)
			{

				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(File t)
			{
				super.onSuccess(t);
				// Only success leads on to installation; progress and failure just call the base
				// callback.
				installApp();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg)
			{
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	private void showUpdataDialog()
	{
		UpdateDialog mUpdateDialog = new UpdateDialog(AboutActivity.this, AppVarManager.getInstance().getCardAppInfo());
		mUpdateDialog.show(getSupportFragmentManager(), "mUpdateDialog");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		if (handler != null)
		{
			handler.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.activity_about_backview:
			finish();
			break;
		case R.id.activity_about_check:
			if (Util.isNeedUpdata())
			{
				showUpdataDialog();
			}
			break;
		case R.id.activity_about_official:
			// The site link needs the app info, so the click is ignored until it has loaded.
			if (mCardAppInfo == null)
			{
				break;
			}
			Bundle bundle = new Bundle();
			// WebViewActivity receives the URL under the "web_url" extra key.
			bundle.putString("web_url", mCardAppInfo.getSite_link());
			Intent official = new Intent();
			official.setClass(this, WebViewActivity.class);
			official.putExtras(bundle);
			startActivity(official);
			break;
		case R.id.activity_about_score:
			Toast.makeText(AboutActivity.this, "程序员努力开发中！", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * 安装应用
	 */
	private void installApp()
	{
		// A file that fails the package-name and signature check is deleted and never offered to
		// the installer.
		if (!isSignedLikeThisApp(PgwPath.SD_HOST_PATH_DOWN_FILENAME))
		{
			FileUtil.deleteFile(PgwPath.SD_HOST_PATH_DOWN_FILENAME);
			return;
		}
		// Both the folder and the file get mode 755, readable by other processes, so the installer
		// can reach and open the file.
		chmod(PgwPath.SD_HOST_PATH_DOWN);
		chmod(PgwPath.SD_HOST_PATH_DOWN_FILENAME);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(PgwPath.SD_HOST_PATH_DOWN_FILENAME)), "application/vnd.android.package-archive");
		startActivity(intent);
		finish();
	}

	/**
	 * 校验安装包与当前应用的包名及签名是否一致
	 */
	private boolean isSignedLikeThisApp(String archivePath)
	{
		try
		{
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
			// Rejects a file the package manager can't parse, one with no signatures, or one whose
			// package name differs from this app's.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0 || !getPackageName().equals(archive.packageName))
			{
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signature arrays element by element, so both must hold
			// the same signatures in the same order.
			return Arrays.equals(archive.signatures, installed.signatures);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// A missing entry for this app's own package also counts as a failed check.
			return false;
		}
	}

	/**
	 * 修改文件夹的读写权限
	 * 
	 * @param filename
	 */
	private void chmod(String filename)
	{
		try
		{
			// Runtime.exec starts the chmod process and returns at once; an IOException from
			// starting it is only printed.
			String command = "chmod 755 " + filename;
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
