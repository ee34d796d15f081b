/*
 * Builds, in the background, a menu of installed navigation apps for MapActivity. Each of two map
 * apps found by package name gets a fixed id, and a cancel entry with id 2 is appended only when
 * at least one was found.
 */
package com.solvemex.cardclientnew.task;

import android.content.Context;
import android.os.AsyncTask;

import com.solvemex.cardclientnew.beans.Navigate;
import com.solvemex.cardclientnew.ui.MapActivity;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.Util;

import java.util.ArrayList;
import java.util.List;

public class NavigateTask extends AsyncTask<Object, String, List<Navigate>>
{

	private Context context;

	public NavigateTask(Context context)
	{
		this.context = context;
	}

	@Override
	protected List<Navigate> doInBackground(Object... params)
	{
		List<Navigate> mDatas = new ArrayList<Navigate>();

		// Ids are fixed rather than positional: with only the second app installed the list is id
		// 1 then id 2, and with neither it is empty.
		if (Util.isAppInstalled(context, "com.baidu.BaiduMap"))
		{
			Navigate navigate = new Navigate();
			navigate.setId(0);
			navigate.setName("百度地图");
			mDatas.add(navigate);
		}
		if (Util.isAppInstalled(context, "com.autonavi.minimap"))
		{
			Navigate navigate = new Navigate();
			navigate.setId(1);
			navigate.setName("高德地图");
			mDatas.add(navigate);
		}
		if (!CollectionUtil.isEmpty(mDatas))
		{
			Navigate navigate = new Navigate();
			navigate.setId(2);
			navigate.setName("取消");
			mDatas.add(navigate);
		}

		return mDatas;
	}

	@Override
	protected void onPostExecute(List<Navigate> datas)
	{
		super.onPostExecute(datas);
		if (Util.judgeContextToActivity(context, MapActivity.class))
		{
			((MapActivity) context).afterNavigateSucess(datas);
		}
	}

}
