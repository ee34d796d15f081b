package com.solvemex.cardclientnew.view.viewpager;

public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);
	
	/**
	 * Page count; icons are requested for indices below this value.
	 */
	int getCount();
}
