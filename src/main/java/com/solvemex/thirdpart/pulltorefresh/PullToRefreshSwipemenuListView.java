package com.solvemex.thirdpart.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.solvemex.thirdpart.pulltorefresh.swipemenu.SwipeMenuListView;

/**
 * Pull-to-refresh around a SwipeMenuListView (rows that swipe left to show a menu). It behaves as
 * PullToRefreshListView; getRefreshableView() returns the SwipeMenuListView.
 */
public class PullToRefreshSwipemenuListView extends PullToRefreshListView {

	public PullToRefreshSwipemenuListView(Context context) {
		super(context);
	}

	public PullToRefreshSwipemenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new SwipeMenuListView(context, attrs);
	}
}
