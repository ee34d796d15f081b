/*
 * Shows the goods and package lists of a checkout order in two MyListView sections, each with a
 * title and two divider lines. The goods section hands the order's items and packages to
 * BillProductCheckoutAdapter. The package section first turns each package that has a goods name
 * into a single Item built from its own fields, then merges packages that share recharge_id and
 * rcorder_id, and gives the remaining ones to BillCheckoutPackagesAdapter. Both adapters are
 * created on first use and reused with new data afterwards, and a section with nothing to show is
 * hidden.
 */
package com.solvemex.cardclientnew.ui.fragment.updata;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Order;
import com.solvemex.cardclientnew.beans.Packages;
import com.solvemex.cardclientnew.ui.fragment.adapter.BillProductCheckoutAdapter;
import com.solvemex.cardclientnew.ui.fragment.updata.adapter.BillCheckoutPackagesAdapter;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单商品数据结账信息
 *
 */
@SuppressLint("ValidFragment")
public class BillProductCheckOutFragment extends BaseFragment {

	// 订单实体类
	private Order mOrder;

	// 商品数据
	private TextView mTvProductText;
	private View mProductTopLine;
	private View mProductBomLine;
	private MyListView mLvProduct;
	private BillProductCheckoutAdapter mProductAdapter;

	// 套餐数据
	private TextView mTvPackageText;
	private View mPackageTopLine;
	private View mPackageBomLine;
	private MyListView mLvPackage;
	private BillCheckoutPackagesAdapter mPackagesAdapter;

	/**
	 * Leaves mOrder null, so both sections are hidden.
	 */
	public BillProductCheckOutFragment() {
	}

	/***
	 * 获取实例
	 *
	 * @param order
	 */
	public BillProductCheckOutFragment(Order order) {
		this.mOrder = order;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_billproduct_checkout, container, false);
		initView(view);
		initData();
		return view;
	}

	// 初始化布局View
	private void initView(View mView) {
		mTvProductText = (TextView) mView
				.findViewById(R.id.fragment_billproduct_checkout_producttext);
		mProductTopLine = mView
				.findViewById(R.id.fragment_billproduct_checkout_producttopline);
		mProductBomLine = mView.findViewById(R.id.fragment_billproduct_checkout_productbomline);
		mLvProduct = (MyListView) mView.findViewById(R.id.fragment_billproduct_checkout_productlist);
		mTvPackageText = (TextView) mView.findViewById(R.id.fragment_billproduct_checkout_packagetext);
		mPackageTopLine = mView.findViewById(R.id.fragment_billproduct_checkout_packagetopline);
		mPackageBomLine = mView.findViewById(R.id.fragment_billproduct_checkout_packagebomline);
		mLvPackage = (MyListView) mView.findViewById(R.id.fragment_billproduct_checkout_packagelist);
	}

	// 初始化数据
	private void initData() {
		// A null order hides both sections, titles and dividers included.
		if (mOrder == null) {
			mTvProductText.setVisibility(View.GONE);
			mProductTopLine.setVisibility(View.GONE);
			mProductBomLine.setVisibility(View.GONE);
			mLvProduct.setVisibility(View.GONE);

			mTvPackageText.setVisibility(View.GONE);
			mPackageTopLine.setVisibility(View.GONE);
			mPackageBomLine.setVisibility(View.GONE);
			mLvPackage.setVisibility(View.GONE);

		} else {
			// The goods section shows only when the item list is non-empty; the package section is
			// decided separately below.
			if (CollectionUtil.isEmpty(mOrder.getItems())) {
				mTvProductText.setVisibility(View.GONE);
				mProductTopLine.setVisibility(View.GONE);
				mProductBomLine.setVisibility(View.GONE);
				mLvProduct.setVisibility(View.GONE);
			} else {
				mTvProductText.setVisibility(View.VISIBLE);
				mProductTopLine.setVisibility(View.VISIBLE);
				mProductBomLine.setVisibility(View.VISIBLE);
				mLvProduct.setVisibility(View.VISIBLE);
				// The adapter is built once with mContext from BaseFragment; on a later call it
				// receives the new lists through setData and is set on the list again.
				if (mProductAdapter == null) {
					mProductAdapter = new BillProductCheckoutAdapter(mContext,
							mOrder.getItems(), mOrder.getPackages());
					mLvProduct.setAdapter(mProductAdapter);
				} else {
					mProductAdapter.setData(mOrder.getItems(),
							mOrder.getPackages());
					mLvProduct.setAdapter(mProductAdapter);
				}
			}

			// 套餐数据
			List<Packages> mPackageDatas = new ArrayList<Packages>();
			mPackageDatas.clear();
			// Every package is added to mPackageDatas in order, whether or not it has a goods
			// name, so the merge pass sees all of them.
			if (!CollectionUtil.isEmpty(mOrder.getPackages())) {
				for (int i = 0; i < mOrder.getPackages().size(); i++) {
					Packages packages = mOrder.getPackages().get(i);
					// A package with a goods name gets its item list replaced by a one-element
					// list holding an Item built from the package's id, name, price, type and qty.
					if (!StringUtil.isEmpty(mOrder.getPackages().get(i)
							.getGoods_name())) {
						List<Packages.Item> mItemDatas = new ArrayList<Packages.Item>();
						mItemDatas.clear();
						Packages.Item item = new Packages.Item();
						// goods_id is parsed with Integer.parseInt and qty with Integer.valueOf,
						// so a non-numeric value throws NumberFormatException and stops initData.
						// The same goods_id fills both the item id and goods_id.
						item.setGoods_id(Integer.parseInt(packages
								.getGoods_id()));
						item.setId(Integer.parseInt(packages.getGoods_id()));
						item.setGoods_name(packages.getGoods_name());
						item.setPrice(packages.getPrice());
						item.setType(packages.getPackage_type());
						item.setQty(Integer.valueOf(packages.getQty()));
						mItemDatas.add(item);
						packages.setItems(mItemDatas);
					}
					mPackageDatas.add(packages);
				}
			}

			// mAdapterDatas holds only the packages that reach the list, in their original order,
			// with the first package of a merged group standing for the whole group.
			List<Packages> mAdapterDatas = new ArrayList<Packages>();

			if (!CollectionUtil.isEmpty(mPackageDatas)) {
				// Merge pass. Each package still flagged 0 absorbs every later package still flagged
				// 0 that has the same recharge_id and an equal non-empty rcorder_id. Each absorbed package is
				// flagged 1, its price is added and its items are appended. For example, three
				// such packages priced 10, 20 and 30 become one entry priced 60. Packages with an
				// empty rcorder_id never merge. Only packages flagged 0 reach the adapter, so a
				// package whose flag is already non-zero is left out.
				for (int i = 0; i < mPackageDatas.size(); i++) {
					// 有重复的套餐订单id则相加item
					if (mPackageDatas.get(i).getIsSelected() == 0) {
						Packages packages = mPackageDatas.get(i);
						for (int j = i + 1; j < mPackageDatas.size(); j++) {
							if (packages.getRecharge_id() == mPackageDatas.get(j)
									.getRecharge_id()
									&& mPackageDatas.get(j).getIsSelected() == 0) {
								if (!StringUtil.isEmpty(packages.getRcorder_id())
										&& !StringUtil.isEmpty(mPackageDatas.get(j)
												.getRcorder_id())) {
									if (packages.getRcorder_id().equals(
											mPackageDatas.get(j).getRcorder_id())) {
										mPackageDatas.get(j).setIsSelected(1);
										packages.setPrice(packages.getPrice()
												+ mPackageDatas.get(j).getPrice());
										if (!CollectionUtil.isEmpty(mPackageDatas
												.get(j).getItems())) {
											if (!CollectionUtil.isEmpty(packages
													.getItems())) {
												packages.getItems().addAll(
														mPackageDatas.get(j)
																.getItems());
											} else {
												packages.setItems(mPackageDatas
														.get(j).getItems());
											}
										}
									}
								}
							}
						}
						mAdapterDatas.add(packages);
					}
				}
			}
			// An empty result, for example when the order has no packages or every one is flagged
			// non-zero, hides the package section.
			if (CollectionUtil.isEmpty(mAdapterDatas)) {
				mTvPackageText.setVisibility(View.GONE);
				mPackageTopLine.setVisibility(View.GONE);
				mPackageBomLine.setVisibility(View.GONE);
				mLvPackage.setVisibility(View.GONE);
			} else {
				mTvPackageText.setVisibility(View.VISIBLE);
				mPackageTopLine.setVisibility(View.VISIBLE);
				mPackageBomLine.setVisibility(View.VISIBLE);
				mLvPackage.setVisibility(View.VISIBLE);
				// Like the goods adapter, the packages adapter is created once and later updated
				// through setDatas before being set on the list again.
				if (mPackagesAdapter == null) {
					mPackagesAdapter = new BillCheckoutPackagesAdapter(mAdapterDatas);
					mLvPackage.setAdapter(mPackagesAdapter);
				} else {
					mPackagesAdapter.setDatas(mAdapterDatas);
					mLvPackage.setAdapter(mPackagesAdapter);
				}
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
