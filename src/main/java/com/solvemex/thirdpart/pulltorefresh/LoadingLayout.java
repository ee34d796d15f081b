package com.solvemex.thirdpart.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The pull indicator shown above (fromStart) or below the refreshable view: a progress wheel and a
 * label. Its height is the distance pulled so far, from 0 when closed to getContentHeight() when
 * fully open; the content keeps its own height and sticks to the edge next to the refreshable
 * view, so a partly open indicator shows only part of it.
 */
class LoadingLayout extends FrameLayout {

	private static final int CONTENT_HEIGHT_DP = 50;

	private final boolean mFromStart;
	private final LinearLayout mContent;
	private final ProgressBar mProgress;
	private final TextView mLabel;
	private final int mContentHeight;
	private int mVisibleHeight;

	LoadingLayout(Context context, boolean fromStart) {
		super(context);
		mFromStart = fromStart;
		float density = getResources().getDisplayMetrics().density;
		mContentHeight = Math.round(CONTENT_HEIGHT_DP * density);

		mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.HORIZONTAL);
		mContent.setGravity(Gravity.CENTER);

		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgress.setVisibility(View.GONE);
		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		progressParams.rightMargin = Math.round(8 * density);
		mContent.addView(mProgress, progressParams);

		mLabel = new TextView(context);
		mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mLabel.setTextColor(Color.GRAY);
		mContent.addView(mLabel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		addView(mContent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mContentHeight));
		showPull();
	}

	/** The height at which the indicator is fully open: pulling this far arms the refresh. */
	int getContentHeight() {
		return mContentHeight;
	}

	void setVisibleHeight(int height) {
		if (height != mVisibleHeight) {
			mVisibleHeight = height;
			requestLayout();
		}
	}

	void showPull() {
		mProgress.setVisibility(View.GONE);
		mLabel.setText(mFromStart ? R.string.pull_to_refresh_pull_label
				: R.string.pull_to_refresh_from_bottom_pull_label);
	}

	void showRelease() {
		mProgress.setVisibility(View.GONE);
		mLabel.setText(mFromStart ? R.string.pull_to_refresh_release_label
				: R.string.pull_to_refresh_from_bottom_release_label);
	}

	void showRefreshing() {
		mProgress.setVisibility(View.VISIBLE);
		mLabel.setText(mFromStart ? R.string.pull_to_refresh_refreshing_label
				: R.string.pull_to_refresh_from_bottom_refreshing_label);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height given by the parent is ignored: the indicator is as tall as it is pulled open.
		int contentHeightSpec = MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.EXACTLY);
		int width;
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			mContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), contentHeightSpec);
			width = mContent.getMeasuredWidth();
		} else {
			width = MeasureSpec.getSize(widthMeasureSpec);
			mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), contentHeightSpec);
		}
		setMeasuredDimension(width, mVisibleHeight);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int contentTop = mFromStart ? mVisibleHeight - mContentHeight : 0;
		mContent.layout(0, contentTop, right - left, contentTop + mContentHeight);
	}
}
