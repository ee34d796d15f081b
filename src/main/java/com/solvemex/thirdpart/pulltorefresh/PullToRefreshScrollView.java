/*
 * Gives PullToRefreshBase a ScrollView as the refreshable view and judges from its scroll offset
 * whether the top or the end of the content is shown.
 */
package com.solvemex.thirdpart.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView. The child given in XML becomes the ScrollView's content.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ScrollView scrollView = getRefreshableView();
		View content = scrollView.getChildAt(0);
		// With no content there is nothing to scroll past, so a pull up may start at once.
		if (content == null) {
			return true;
		}
		int viewport = scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom();
		// Example: content 1000 px tall in a 600 px viewport can scroll to 400, so ready at
		// scrollY 400; content shorter than the viewport gives 0, always ready.
		return scrollView.getScrollY() >= Math.max(0, content.getHeight() - viewport);
	}
}
