/*
 * Shows the device contacts grouped by pinyin initial, with a side letter bar and a search box
 * that both scroll the list to a letter's section. onCreate starts a ContactsTask, which is built
 * with this activity. afterGetContactsDatas is the public entry that takes the loaded list,
 * assigns each entry's first letter, sorts it, then creates or refreshes the MyContactsAdapter.
 * onSideTouched and afterTextChanged turn a letter into a row through the adapter's
 * getPositionForSection and do nothing until the adapter exists.
 */
package com.solvemex.cardclientnew.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.task.ContactsTask;
import com.solvemex.cardclientnew.ui.adapter.MyContactsAdapter;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.pinyin.PinyinComparator;
import com.solvemex.cardclientnew.util.pinyin.PinyinMode;
import com.solvemex.cardclientnew.util.pinyin.PinyinUtils;
import com.solvemex.cardclientnew.view.MySideView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ContactsActivity extends BaseActivity implements View.OnClickListener,
		MySideView.onSideTouchedListener, TextWatcher {

	private LinearLayout mLlBack;
	private EditText mEtSearch;
	private TextView mTvDialog;
	private MySideView mSvSide;
	private ListView mLvContactView;

	private MyContactsAdapter mContactsAdapter;
	/**
	 * Replaced wholesale by afterGetContactsDatas; the adapter is handed whichever list is
	 * current.
	 */
	private List<PinyinMode> contactDatas = new ArrayList<>();

	private ContactsTask mContactsTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		initView();
		initListener();
		initDatas();
	}

	public void initView() {
		mLlBack = (LinearLayout) findViewById(R.id.activity_contacts_backview);
		mEtSearch = (EditText) findViewById(R.id.activity_contacts_search);
		mTvDialog = (TextView) findViewById(R.id.activity_contacts_textdialog);
		mSvSide = (MySideView) findViewById(R.id.activity_contacts_sideview);
		mLvContactView = (ListView) findViewById(R.id.activity_contacts_listView);
	}

	private void initListener() {
		mLlBack.setOnClickListener(this);
		mSvSide.setTextViewDialog(mTvDialog);
		mSvSide.onSideTouchedListener(this);
		mEtSearch.addTextChangedListener(this);
	}

	private void initDatas() {
		initContactsData();
	}

	// 先初始化适配器所需的数据，之后在initAdapter
	private void initContactsData() {
		// A load still pending or running is cancelled before a new one starts; a cancelled
		// AsyncTask does not run onPostExecute, so only the newest load finishes normally.
		if (mContactsTask != null
				&& mContactsTask.getStatus() != AsyncTask.Status.FINISHED) {
			mContactsTask.cancel(true);
		}
		mContactsTask = new ContactsTask(ContactsActivity.this);
		mContactsTask.execute();
	}

	private void initAdapterDatas() {
		try {
			for (int i = 0; i < contactDatas.size(); i++) {
				if (StringUtil.isEmpty(contactDatas.get(i).getName()))
					continue;
				// Takes the first pinyin character and upper-cases it, for example "zhang" gives
				// "Z".
				String firstLetter = PinyinUtils.getPinyinOfHanyu(
						contactDatas.get(i).getName()).substring(0, 1)
						.toUpperCase();
				// Entries whose initial is not A–Z are grouped under "#"; entries with empty names
				// are skipped above and keep whatever letter they already had.
				if (firstLetter.matches("[A-Z]")) {
					contactDatas.get(i).setFirstLetter(firstLetter);
				} else {
					contactDatas.get(i).setFirstLetter("#");
				}
			}
			// Sorting runs only if no conversion threw; on an exception the loop stops, the list
			// stays unsorted, and the adapter is still built below.
			Collections.sort(contactDatas, new PinyinComparator());
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		initAdapter();
	}

	private void initAdapter() {
		// An empty list hides the list, side bar and search box together, and a non-empty one
		// shows all three again.
		if (CollectionUtil.isEmpty(contactDatas)) {
			mLvContactView.setVisibility(View.GONE);
			mSvSide.setVisibility(View.GONE);
			mEtSearch.setVisibility(View.GONE);
		} else {
			mEtSearch.setVisibility(View.VISIBLE);
			mLvContactView.setVisibility(View.VISIBLE);
			mSvSide.setVisibility(View.VISIBLE);
		}

		// The adapter is created once; later loads only pass the new list through setDatas.
		if (mContactsAdapter == null) {
			mContactsAdapter = new MyContactsAdapter(ContactsActivity.this,
					contactDatas);
			mLvContactView.setAdapter(mContactsAdapter);
		} else {
			mContactsAdapter.setDatas(contactDatas);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_contacts_backview:
			finish();
			break;
		}
	}

	@Override
	public void onSideTouched(String s) {
		if (StringUtil.isEmpty(s) || mContactsAdapter == null)
			return;
		// -1 means the adapter has no section for that letter, so the list stays where it is.
		int position = mContactsAdapter.getPositionForSection(s.charAt(0));
		if (position != -1)
			mLvContactView.setSelection(position);
	}

	public void afterGetContactsDatas(List<PinyinMode> data) {
		contactDatas.clear();
		contactDatas = data;
		initAdapterDatas();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * 按搜索框内容的首字母定位列表
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// Same lookup as the side bar, using the search text's first pinyin letter, so typing "li"
		// jumps to the first "L" row; any exception from conversion or substring is only logged.
		try {
			if (s != null && !StringUtil.isEmpty(s.toString().trim())) {
				String firstLetter = PinyinUtils.getPinyinOfHanyu(
						s.toString().trim()).substring(0, 1).toUpperCase();
				if (mContactsAdapter != null) {
					int position = mContactsAdapter
							.getPositionForSection(firstLetter.charAt(0));
					if (position != -1)
						mLvContactView.setSelection(position);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
