/*
 * Shows every product of one store, grouped by product class in a sticky-header list, plus a
 * search box whose fuzzy results appear in a second list. onCreate reads the store id, wires views
 * and listeners, builds the image options, then requests the class list. The reply is flattened
 * into mAdapterDatas, with each class's start offset in sectionIndices and one header entry per
 * class in mTypeDatas. The class popup jumps to those offsets, and tapping a product in either
 * list opens MemberProductActivity with that product.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.BaseListItem;
import com.solvemex.cardclientnew.beans.GoodEntity;
import com.solvemex.cardclientnew.beans.GoodGets;
import com.solvemex.cardclientnew.beans.Sort;
import com.solvemex.cardclientnew.beans.SortEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.adapter.CheckOutProductSelectedAdapter;
import com.solvemex.cardclientnew.ui.adapter.CheckoutProductFuzzyListAdapter;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.view.popuwindows.ListPopWindow;
import com.solvemex.cardclientnew.view.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店全部产品界面
 *
 */
public class MemberALLGoodActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, StickyListHeadersListView.OnStickyHeaderChangedListener,
		StickyListHeadersListView.OnStickyHeaderOffsetChangedListener,
		StickyListHeadersListView.OnHeaderClickListener, ListPopWindow.CallBackBaseItemListListener,
		AdapterView.OnItemClickListener {

	private LinearLayout mLlBack;
	private EditText mEtSearchInfo;
	private ImageView mIvSearchDel;
	private StickyListHeadersListView mStickyListView;
	private ListView mLvFuzzy;
	private ImageView mIvSort;
	/**
	 * Shared by every row image of the product adapter; built once in initDisplayImage, which runs
	 * before any response can create the adapter.
	 */
	private DisplayImageOptions options;

	private Button mBtnMessage;
	private ImageView mIvMsgIcon;

	private CheckOutProductSelectedAdapter mProductSelectedListAdapter;
	private CheckoutProductFuzzyListAdapter mFuzzyListAdapter;
	/**
	 * All goods of all non-empty classes in server order, as one flat list; sticky list positions
	 * index it directly.
	 */
	private ArrayList<GoodGets> mAdapterDatas = new ArrayList<GoodGets>();
	/**
	 * One header item per non-empty class, in the same order as sectionIndices, so popup position
	 * n and sectionIndices.get(n) name the same class.
	 */
	private List<BaseListItem> mTypeDatas = new ArrayList<BaseListItem>();
	private ListPopWindow mTypePopWindow;

	/**
	 * Index in mAdapterDatas at which each class's goods begin.
	 */
	ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
	/**
	 * Filled from the latest fuzzy search reply and handed to the fuzzy adapter; its row clicks
	 * read it by position.
	 */
	private ArrayList<GoodGets> mFuzzyDatas = new ArrayList<GoodGets>();

	private int index_position = -1;
	private boolean is_fuzzy = false;

	private String mStore_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_allgood);
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			// Without extras mStore_id stays null and is still passed to both requests.
			mStore_id = mBundle.getString("store_id");
		}
		initView();
		initListener();
		initDisplayImage();
		initDate();
	}

	private void initDisplayImage() {
		if (options == null) {
			// Missing or failing images fall back to product_demo; RGB_565 and in-sample scaling
			// keep decoded bitmaps small, and RoundedBitmapDisplayer(200) rounds the corners with
			// a 200-pixel radius.
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.product_demo)
					.showImageOnFail(R.drawable.product_demo)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.delayBeforeLoading(200)
					.displayer(new RoundedBitmapDisplayer(200)).build();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mLlBack = (LinearLayout) findViewById(R.id.activity_memberallgood_backview);
		mEtSearchInfo = (EditText) findViewById(R.id.activity_checkoutproductselected_searchinfoall);
		mIvSearchDel = (ImageView) findViewById(R.id.activity_checkoutproductselected_searchdelall);
		mStickyListView = (StickyListHeadersListView) findViewById(R.id.view_sticky_listview);
		mLvFuzzy = (ListView) findViewById(R.id.activity_checkoutproductselected_fuzzylistall);
		mIvSort = (ImageView) findViewById(R.id.activity_checkoutproductselected_sortall);
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		requestProductDatas();
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		mLlBack.setOnClickListener(this);
		mIvSort.setOnClickListener(this);
		mIvSearchDel.setOnClickListener(this);
		mEtSearchInfo.addTextChangedListener(this);

		mStickyListView.setOnHeaderClickListener(this);
		mStickyListView.setOnStickyHeaderChangedListener(this);
		mStickyListView.setOnStickyHeaderOffsetChangedListener(this);
		mStickyListView.setDrawingListUnderStickyHeader(true);
		mStickyListView.setAreHeadersSticky(true);
		mStickyListView.setOnItemClickListener(this);

	}

	/**
	 * 获取门店全部产品数据
	 */
	private void requestProductDatas() {
		// The dialog opened here is closed on every outcome: by initListDatas on success, and by
		// the else, catch and error branches otherwise.
		showProgressDiag(getResources().getString(R.string.progress_loading));
		Http.getInstance(mContext).getData(RequestBuilder.getInstance().getALLMONActivity(mStore_id),
				new RequestListener.OnResponseListener<String>() {

					@Override
					public void responseSuccess(String response) {
						try {
							DataEntity<SortEntity<List<Sort>>> mDataEntity = new Gson().fromJson(response,
									new TypeToken<DataEntity<SortEntity<List<Sort>>>>() {
									}.getType());
							// Only errorCode 0 with a data body is used; any other reply just
							// closes the dialog without a message.
							if (mDataEntity != null && mDataEntity.getErrorCode() == 0
									&& mDataEntity.getData() != null) {
								initListDatas(mDataEntity.getData().getClassList());
							} else {
								cancelProgressDiag();
							}
						} catch (Exception e) {
							cancelProgressDiag();
							Toast.makeText(mContext, mContext.getResources().getString(R.string.error_prompt)
									+ e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void responseError(String response) {
						cancelProgressDiag();
						Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 初始化数据集合
	 * 
	 * @param list
	 */
	protected void initListDatas(List<Sort> list) {
		if (!CollectionUtil.isEmpty(list)) {
			mAdapterDatas.clear();
			for (int i = 0; i < list.size(); i++) {
				// Classes with no goods are skipped whole, adding neither a header nor a section,
				// which keeps mTypeDatas and sectionIndices aligned.
				if (!CollectionUtil.isEmpty(list.get(i).getGoodsList())) {
					for (int j = 0; j < list.get(i).getGoodsList().size(); j++) {
						// Each good is stamped with its parent class's id and name before it joins
						// the flat list.
						list.get(i).getGoodsList().get(j).setClass_id(list.get(i).getId());
						list.get(i).getGoodsList().get(j).setClass_name(list.get(i).getClass_name());
					}
					BaseListItem item = new BaseListItem();
					item.setId(list.get(i).getId());
					item.setName(list.get(i).getClass_name());
					mTypeDatas.add(item);
					// The size is recorded before the goods are appended, so it is this class's
					// first index; e.g. classes of 3, 0 and 2 goods give sectionIndices [0, 3] and
					// five goods in mAdapterDatas.
					sectionIndices.add(mAdapterDatas.size());
					mAdapterDatas.addAll(list.get(i).getGoodsList());
				}
			}
			initAdapterDatas();
			cancelProgressDiag();
		} else {
			cancelProgressDiag();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initAdapterDatas() {
		// The first load builds the adapter with options, sections and headers; later loads only
		// push new sections and data into the existing one.
		if (mProductSelectedListAdapter == null) {
			mProductSelectedListAdapter = new CheckOutProductSelectedAdapter(this, options,
					mAdapterDatas);
			mProductSelectedListAdapter.setSection(sectionIndices);
			mProductSelectedListAdapter.setHeaderDatas(mTypeDatas);
			mStickyListView.setAdapter(mProductSelectedListAdapter);
		} else {
			mProductSelectedListAdapter.setSection(sectionIndices);
			mProductSelectedListAdapter.setDatas(mAdapterDatas);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_memberallgood_backview:
			MemberALLGoodActivity.this.finish();
			break;
		case R.id.activity_checkoutproductselected_searchdelall:
			clearSearchInfo();
			break;
		case R.id.activity_checkoutproductselected_sortall:
			initTypePopWindow();
			break;
		}
	}

	/**
	 * 初始化分类选项弹窗
	 */
	private void initTypePopWindow() {
		// The popup is created once and reused; its data is reset to mTypeDatas each time it
		// opens.
		if (mTypePopWindow == null) {
			mTypePopWindow = new ListPopWindow(this, this);
		}
		mTypePopWindow.setAnimationStyle(R.style.popup_window_anim_right);
		// Two fifths of the screen width, e.g. 432 pixels on a 1080-pixel-wide screen.
		mTypePopWindow.setPopWidth(AppVarManager.getInstance().getScreenWidth() * 2 / 5);
		mTypePopWindow.setDatas(mTypeDatas);
		mTypePopWindow.showAsDropDown(mIvSort, 0, 0);
	}

	@Override
	public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition,
			long headerId) {

	}

	@Override
	public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {

	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
			boolean currentlySticky) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each edit that leaves text starts a new search on the trimmed text; clearing the box
		// hides the delete icon and the fuzzy list and empties its data.
		if (!StringUtil.isEmpty(s.toString())) {
			mIvSearchDel.setVisibility(View.VISIBLE);
			fuzzySerach(s.toString().trim());
		} else {
			mIvSearchDel.setVisibility(View.GONE);
			mFuzzyDatas.clear();
			mLvFuzzy.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onBaseItemSelected(int type, int position) {
		// position indexes mTypeDatas, which lines up with sectionIndices, so the list scrolls to
		// the first good of the chosen class.
		mStickyListView.setSelection(sectionIndices.get(position));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// The sticky list's position is used directly as the index into mAdapterDatas.
		bundle.putParcelable("goods", mAdapterDatas.get(position));
		Intent intent = new Intent();
		intent.setClass(mContext, MemberProductActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/************************ 模糊搜索操作 ************************/

	/**
	 * 模糊搜索结果
	 */
	public void fuzzySerach(final String search_str) {
		Http.getInstance(this)
				.getData(
						RequestBuilder.getInstance().getProductFuzzy(
								mStore_id, search_str),
						new RequestListener.OnResponseListener<String>() {

							@Override
							public void responseSuccess(String response) {
								// Replies for text the box no longer holds are dropped, so a slow
								// answer to an earlier query cannot overwrite the results for the
								// current one.
								if (!search_str.equals(mEtSearchInfo.getText().toString().trim())) {
									return;
								}
								try {
									DataEntity<GoodEntity<List<GoodGets>>> mDataEntity = new Gson().fromJson(response,
											new TypeToken<DataEntity<GoodEntity<List<GoodGets>>>>() {
											}.getType());
									// A successful result replaces mFuzzyDatas, even when it holds no
									// goods.
									if (mDataEntity != null && mDataEntity.getErrorCode() == 0
											&& mDataEntity.getData() != null) {
										mFuzzyDatas.clear();
										if (!CollectionUtil.isEmpty(mDataEntity.getData().getGoodsList())) {
											mFuzzyDatas.addAll(mDataEntity.getData().getGoodsList());
										}
										initFuzzyDatas();
									}
								} catch (Exception e) {
									// A parsing failure shows error_prompt with the exception
									// message and leaves the fuzzy list as it was.
									Toast.makeText(mContext, mContext.getResources().getString(R.string.error_prompt)
											+ e.getMessage(), Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void responseError(String response) {
								Toast.makeText(mContext, response, Toast.LENGTH_SHORT)
										.show();
							}
						});
	}

	/**
	 * 初始化模糊查询数据集
	 */
	private void initFuzzyDatas() {
		initFuzzyAdapter();
	}

	/**
	 * 清空搜索内容
	 */
	private void clearSearchInfo() {
		// Setting empty text fires afterTextChanged, whose empty branch also clears mFuzzyDatas.
		mEtSearchInfo.setText("");
		mEtSearchInfo.clearFocus();
		mIvSearchDel.setVisibility(View.GONE);
		mLvFuzzy.setVisibility(View.GONE);
	}

	/**
	 * 初始化模糊查询的适配器
	 * 
	 */
	private void initFuzzyAdapter() {
		// The list is shown after every successful reply, even one with no goods.
		mLvFuzzy.setVisibility(View.VISIBLE);
		if (mFuzzyListAdapter == null) {
			mFuzzyListAdapter = new CheckoutProductFuzzyListAdapter(this, mFuzzyDatas);
			mLvFuzzy.setAdapter(mFuzzyListAdapter);
		} else {
			mFuzzyListAdapter.setDatas(mFuzzyDatas);
		}
		// The click listener is set again on each call; it reads mFuzzyDatas at click time, so it
		// follows the latest results.
		mLvFuzzy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("goods", mFuzzyDatas.get(position));
				Intent intent = new Intent();
				intent.setClass(mContext, MemberProductActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
}
