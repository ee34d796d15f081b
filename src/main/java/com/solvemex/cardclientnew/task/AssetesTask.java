/*
 * Reads a text asset off the main thread and hands its contents, tagged with the constructor's
 * type, to CardDetialsActivity on the UI thread.
 */
package com.solvemex.cardclientnew.task;

import android.content.Context;
import android.os.AsyncTask;

import com.solvemex.cardclientnew.ui.CardDetialsActivity;
import com.solvemex.cardclientnew.util.FileUtil;
import com.solvemex.cardclientnew.util.Util;

public class AssetesTask extends AsyncTask<String, Object, String>
{

	private Context context;
	/**
	 * Stays 0 when the one-argument constructor is used.
	 */
	private int     type;

	public AssetesTask(Context context)
	{
		this.context = context;
	}

	public AssetesTask(Context context, int type)
	{
		this.context = context;
		this.type = type;
	}

	@Override
	protected String doInBackground(String... params)
	{
		// params[0] is the asset file name; at least one parameter must be passed to execute.
		String filename = params[0];
		String josn = FileUtil.getAssetString(context, filename);
		return josn;
	}

	@Override
	protected void onPostExecute(String json)
	{
		super.onPostExecute(json);
		// Delivered only when the context passes Util.judgeContextToActivity for
		// CardDetialsActivity, which guards the cast below.
		if (Util.judgeContextToActivity(context, CardDetialsActivity.class))
		{
			((CardDetialsActivity) context).afterGetAssetsDatas(type, json);
		}
	}

}
