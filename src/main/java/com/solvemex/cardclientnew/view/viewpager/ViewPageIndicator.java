/*
 * Declares a page indicator that is itself a ViewPager page-change listener, binds to a pager,
 * optionally at a starting position.
 */
package com.solvemex.cardclientnew.view.viewpager;

import android.support.v4.view.ViewPager;

public interface ViewPageIndicator extends ViewPager.OnPageChangeListener{
	void setViewPager(ViewPager view);
	
    void setViewPager(ViewPager view, int initialPosition);
    
    void setCurrentItem(int item);
    
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
