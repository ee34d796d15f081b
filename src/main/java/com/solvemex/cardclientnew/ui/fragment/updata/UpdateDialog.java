/*
 * Shows the installed and offered app versions in a dialog; on confirm it downloads the new
 * package, reports progress and starts the system installer before closing the app. The
 * two-argument constructor supplies the hosting activity and the version info, and initDatas
 * dismisses the dialog when that info is missing. updataApp keeps the running download in handler
 * so cancel and onDestroy can stop it. Its callbacks either reset the confirm button for a retry
 * or call installApp, which marks a preference, sets file modes, fires the install intent and
 * exits the app through the activity.
 */
package com.solvemex.cardclientnew.ui.fragment.updata;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.CardAppInfo;
import com.solvemex.cardclientnew.http.HttpDownLoad;
import com.solvemex.cardclientnew.http.client.AjaxCallBack;
import com.solvemex.cardclientnew.http.client.HttpHandler;
import com.solvemex.cardclientnew.params.PgwPath;
import com.solvemex.cardclientnew.ui.BaseActivity;
import com.solvemex.cardclientnew.ui.fragment.dialog.DialogBaseFragment;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.FileUtil;
import com.solvemex.cardclientnew.util.HeadersUtils;
import com.solvemex.cardclientnew.util.PreferencesUtil;

import java.io.File;
import java.io.IOException;

/**
 * 更新弹框
 */
@SuppressLint("ValidFragment")
public class UpdateDialog extends DialogBaseFragment implements View.OnClickListener {

	/**所在的Activity*/
	private BaseActivity context;

	/**当前版本信息*/
	private TextView mTvOldVersion;

	/**下载版本号*/
	private TextView mTvNewVersion;

	/**版本的描述信息*/
	private TextView mTvDesc;

	/**进度条*/
	private ProgressBar mProgressBar;

	/**下半部分的内容*/
	private LinearLayout mLlContetnView;

	/**确定按钮*/
	private Button mBtnConfirm;

	/**取消按钮*/
	private Button mBtnCancel;

	/**版本信息的对象*/
	private CardAppInfo mCardAppInfo;

	/**
	 * Lets the framework recreate the fragment; an instance built this way has neither a context
	 * nor version info.
	 */
	public UpdateDialog() {
	}

	/**
	 * 对话检查更新框
	 * 
	 * @param context
	 * @param mCardAppInfo
	 */
	public UpdateDialog(BaseActivity context, CardAppInfo mCardAppInfo) {
		this.context = context;
		this.mCardAppInfo = mCardAppInfo;
	}

	/**
	 * 设置更改弹框窗口的大小
	 */
	@Override
	public void onStart() {
		super.onStart();
		// The width is four fifths of the screen, e.g. 864 px on a 1080 px screen, and the
		// window's current height is kept.
		getDialog().getWindow().setLayout(AppVarManager.getInstance().getScreenWidth() * 4 / 5, getDialog().getWindow().getAttributes().height);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View mRootView = inflater.inflate(R.layout.dialog_update, container);
		mTvOldVersion = (TextView) mRootView.findViewById(R.id.dialog_update_oldversion);
		mTvNewVersion = (TextView) mRootView.findViewById(R.id.dialog_update_newversion);
		mTvDesc = (TextView) mRootView.findViewById(R.id.dialog_update_desc);
		mProgressBar = (ProgressBar) mRootView.findViewById(R.id.dialog_update_progress);
		mLlContetnView = (LinearLayout) mRootView.findViewById(R.id.dialog_update_contentview);
		mBtnConfirm = (Button) mRootView.findViewById(R.id.dialog_update_confirm);
		mBtnCancel = (Button) mRootView.findViewById(R.id.dialog_update_cancel);
		//初始化数据
		initDatas();
		return mRootView;
	}
	
	/**当前的下载的对象*/
	private HttpHandler handler;

	/**
	 * 添加数据
	 */
	private void initDatas() {
		// A dialog restored by the system has no version info: it closes.
		if (mCardAppInfo == null) {
			dismissAllowingStateLoss();
			return;
		}
		mBtnConfirm.setText(getResources().getString(R.string.dialog_text_define));
		mTvOldVersion.setText(String.format(getResources().getString(R.string.dialog_text_oldversion), AppVarManager.getInstance().getVersionName()));
		mTvNewVersion.setText(String.format(getResources().getString(R.string.dialog_text_newversion), mCardAppInfo.getVersion()));
		// The description, shown only after a failed download, and the cancel button both start
		// hidden.
		mTvDesc.setVisibility(View.GONE);
		mBtnCancel.setVisibility(View.GONE);
		mBtnCancel.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
	}

	/**
	 * 下载App
	 */
	private void updataApp() {
		// The download directory is created and any earlier package file removed, so the new
		// download starts from an empty file.
		FileUtil.createFilePath(PgwPath.SD_HOST_PATH_DOWN);
		FileUtil.deleteFile(PgwPath.SD_HOST_PATH_DOWN_FILENAME);
		// Disabling confirm while the download runs stops a second tap from starting another one.
		mBtnConfirm.setEnabled(false);
		mBtnConfirm.setText(getResources().getString(R.string.dialog_text_define));
		mTvDesc.setVisibility(View.GONE);
		HttpDownLoad httpDownLoad = new HttpDownLoad();
		httpDownLoad.addHeader(HeadersUtils.getHeaders());
		// The package address comes from getField1 of the version info; the returned handler is
		// kept so the transfer can be stopped later.
		handler = httpDownLoad.download(mCardAppInfo.getField1(), PgwPath.SD_HOST_PATH_DOWN_FILENAME, new AjaxCallBack<File>() {

			@Override
			public void onLoading(long count, long current) {
				int progress;
				// Example: 512 of 1024 bytes gives 50. A finished download is pinned to 100. When
				// both values are zero the float division yields NaN, which the int cast turns
				// into 0.
				if (current != 0 && current == count) {
					progress = 100;
				}else {
					progress = (int) (((float)current/(float)count)*100);
				}
				mProgressBar.setProgress(progress);
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(File t) {
				super.onSuccess(t);
				//安装Apk
				installApp();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// After a failure the description appears and confirm is re-enabled with the retry
				// label; a new tap runs updataApp again from the start, deleting the partial file.
				mTvDesc.setVisibility(View.VISIBLE);
				mBtnConfirm.setEnabled(true);
				mBtnConfirm.setText(getResources().getString(R.string.dialog_text_again));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		// Stops an unfinished download when the dialog goes away, so it does not keep writing to
		// the package file.
		if (handler != null) {
			handler.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_update_cancel:
			//销毁该界面
			if (handler != null) {
				handler.stop();
			}
			dismiss();
			break;
		case R.id.dialog_update_confirm:
			//开始下载
			updataApp();
			break;
		default:
			break;
		}
	}

	/**
	 * 安装下载应用
	 */
	private void installApp() {
		//标记为非首次登录
		PreferencesUtil.putBoolean(context, "first_login", false);
		// Directory and file both get mode 755, which gives other users read access so the
		// installer process can open the package.
		chmod(PgwPath.SD_HOST_PATH_DOWN);
		chmod(PgwPath.SD_HOST_PATH_DOWN_FILENAME);
		Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setDataAndType(Uri.fromFile(new File(PgwPath.SD_HOST_PATH_DOWN_FILENAME)),"application/vnd.android.package-archive");
		//销毁弹框
		dismissAllowingStateLoss();
	    context.startActivity(intent);
	    // appExit(true) on the hosting activity runs right after the installer intent is sent.
	    context.appExit(true);
	}

	private void chmod(String fileAbsolutePath){
		try {
			// Runtime.exec only starts the shell command and returns; an IOException from starting
			// it is just logged.
			String command="chmod 755 "+fileAbsolutePath; 
			Runtime runtime=Runtime.getRuntime(); 
			runtime.exec(command);
		} catch (IOException e) {
					e.printStackTrace();
				}
		}

}
