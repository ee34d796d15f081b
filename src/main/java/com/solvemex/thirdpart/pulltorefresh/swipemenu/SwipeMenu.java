package com.solvemex.thirdpart.pulltorefresh.swipemenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu items of one SwipeMenuListView row, left to right.
 */
public class SwipeMenu {

	private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	SwipeMenu() {
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
