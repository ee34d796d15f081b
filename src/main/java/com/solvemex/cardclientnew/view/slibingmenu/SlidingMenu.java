package com.solvemex.cardclientnew.view.slibingmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Side menu of an activity. attachToActivity moves the activity's content view into this layout;
 * setMenu inflates the menu. showMenu slides the menu in over the left part of the content,
 * leaving the behind offset of the content uncovered and darkened by the fade degree; a tap on
 * that part, or a swipe to the left, slides the menu out again. A swipe to the right on the
 * content opens the menu, as the touch mode allows.
 *
 * Views of the menu are found with findViewById on this layout.
 */
public class SlidingMenu extends FrameLayout {

	/**
	 * Mode: the menu is at the left (the only side supported).
	 */
	public static final int LEFT = 0;
	/**
	 * Touch modes of the content: a swipe opens the menu only when it starts near the left edge,
	 * anywhere, or never.
	 */
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	/**
	 * attachToActivity: the activity's content view (below the window's decor) slides.
	 */
	public static final int SLIDING_CONTENT = 1;

	private static final long DURATION = 250;

	private final FrameLayout mAbove;
	private final View mScrim;
	private final LinearLayout mBehind;
	private final FrameLayout mMenu;
	private final View mShadow;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private int mBehindOffset;
	private float mFadeDegree;
	private boolean mMenuShowing;
	private final int mTouchSlop;
	private final int mMarginWidth;
	private float mDownX;
	private float mDownY;
	private boolean mTracking;

	public SlidingMenu(Activity activity) {
		super(activity);
		mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		mMarginWidth = (int) (48 * getResources().getDisplayMetrics().density);

		mAbove = new FrameLayout(activity);
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mScrim = new View(activity);
		mScrim.setBackgroundColor(Color.BLACK);
		mScrim.setVisibility(View.GONE);
		mScrim.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent();
			}
		});
		addView(mScrim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mBehind = new LinearLayout(activity);
		mBehind.setOrientation(LinearLayout.HORIZONTAL);
		mBehind.setVisibility(View.GONE);
		mMenu = new FrameLayout(activity);
		// The menu consumes taps on its empty parts, so they do not reach the content below.
		mMenu.setClickable(true);
		mBehind.addView(mMenu, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
		mShadow = new View(activity);
		mShadow.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				new int[] { 0x44000000, 0x00000000 }));
		mBehind.addView(mShadow, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
		addView(mBehind, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Only LEFT (0) is supported.
	 */
	public void setMode(int mode) {
	}

	/**
	 * @param touchMode TOUCHMODE_MARGIN (0), TOUCHMODE_FULLSCREEN (1) or TOUCHMODE_NONE (2)
	 */
	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	/**
	 * Width in pixels of the shadow at the right edge of the open menu.
	 */
	public void setShadowWidth(int width) {
		mShadow.getLayoutParams().width = width;
		mShadow.requestLayout();
	}

	/**
	 * Width in pixels of the content left uncovered by the open menu.
	 */
	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		requestLayout();
	}

	/**
	 * How dark the uncovered content gets while the menu is open, from 0 (not at all) to 1 (black).
	 */
	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	/**
	 * Moves the activity's content view into this layout and puts this layout in its place.
	 * Only SLIDING_CONTENT (1) is supported.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			mAbove.addView(child);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Inflates the menu from a layout resource, replacing any earlier menu.
	 */
	public void setMenu(int layoutResId) {
		mMenu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, mMenu, true);
	}

	/**
	 * Slides the menu in.
	 */
	public void showMenu() {
		if (mMenuShowing) {
			return;
		}
		mMenuShowing = true;
		mBehind.setVisibility(View.VISIBLE);
		mScrim.setVisibility(View.VISIBLE);
		mScrim.setAlpha(0);
		mScrim.animate().alpha(mFadeDegree).setDuration(DURATION);
		int width = mMenu.getLayoutParams().width > 0 ? mMenu.getLayoutParams().width : getWidth() - mBehindOffset;
		mBehind.setTranslationX(-width);
		mBehind.animate().translationX(0).setDuration(DURATION);
	}

	/**
	 * Slides the menu out, showing the whole content again.
	 */
	public void showContent() {
		if (!mMenuShowing) {
			return;
		}
		mMenuShowing = false;
		mScrim.animate().alpha(0).setDuration(DURATION);
		mBehind.animate().translationX(-mBehind.getWidth()).setDuration(DURATION).withEndAction(new Runnable() {
			@Override
			public void run() {
				// A showMenu during the slide-out keeps the menu.
				if (!mMenuShowing) {
					mBehind.setVisibility(View.GONE);
					mScrim.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int menuWidth = MeasureSpec.getSize(widthMeasureSpec) - mBehindOffset;
		// Set before the children are measured, without another layout request.
		mMenu.getLayoutParams().width = Math.max(0, menuWidth);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reached by touches no child takes (then a swipe is watched here) and by the rest of a
		// swipe this layout took over.
		track(event);
		return true;
	}

	/**
	 * Watches for a sideways swipe that opens or closes the menu; true once it did.
	 */
	private boolean track(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			if (mMenuShowing) {
				// Only a swipe on the menu is watched; the darkened part closes on its own tap.
				mTracking = ev.getX() < mMenu.getWidth();
			} else {
				mTracking = mTouchModeAbove == TOUCHMODE_FULLSCREEN
						|| (mTouchModeAbove == TOUCHMODE_MARGIN && ev.getX() < mMarginWidth);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mTracking) {
				break;
			}
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) * 2) {
				mTracking = false;
				View target = mMenuShowing ? mMenu : mAbove;
				// A child that scrolls sideways (a pager, a horizontal list) keeps its swipe.
				if (canScroll(target, (int) -Math.signum(dx), (int) mDownX, (int) mDownY)) {
					break;
				}
				if (!mMenuShowing && dx > 0) {
					showMenu();
					return true;
				} else if (mMenuShowing && dx < 0) {
					showContent();
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			break;
		}
		return false;
	}

	/**
	 * Whether a visible view under (x, y), given in the coordinates of v's parent, can scroll
	 * sideways in the given direction (-1 towards the left edge, 1 towards the right).
	 */
	private boolean canScroll(View v, int direction, int x, int y) {
		if (v.getVisibility() != View.VISIBLE || x < v.getLeft() || x >= v.getRight() || y < v.getTop() || y >= v.getBottom()) {
			return false;
		}
		if (v.canScrollHorizontally(direction)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			int cx = x - v.getLeft() + v.getScrollX() - (int) v.getTranslationX();
			int cy = y - v.getTop() + v.getScrollY() - (int) v.getTranslationY();
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				if (canScroll(group.getChildAt(i), direction, cx, cy)) {
					return true;
				}
			}
		}
		return false;
	}
}
