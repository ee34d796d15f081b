package com.solvemex.thirdpart.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical container holding a scrollable view (the refreshable view) between two pull
 * indicators. Dragging down while the refreshable view shows its top opens the upper indicator,
 * which grows above the content; dragging up while it shows its end slides the content up to uncover
 * the lower indicator, which waits just below this container's lower edge. Letting go once an
 * indicator is fully open starts a refresh: the indicator stays open showing progress and the
 * listener is told (onRefresh, or onPullDownToRefresh / onPullUpToRefresh). onRefreshComplete
 * closes it again.
 *
 * Which ends can be pulled comes from the ptrMode attribute. Without it, the top
 * can always be pulled and the end only when the listener is an OnRefreshListener2, the one that
 * has a callback for it (the next page).
 *
 * Children given in XML go into the refreshable view (the content of a ScrollView). The
 * refreshable view is made from the same XML attributes, so list and scroll attributes
 * (divider, scrollbars, fillViewport...) apply to it; id, background, padding and visibility stay
 * with this container.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Touch distance per pixel of indicator opening, so the indicator lags behind the finger. */
	private static final float FRICTION = 2.0f;

	/**
	 * Which ends may be pulled. The values are those of the ptrMode XML attribute (disabled=0,
	 * pullFromStart=1, pullFromEnd=2, both=3).
	 */
	public enum Mode {
		DISABLED(0), PULL_FROM_START(1), PULL_FROM_END(2), BOTH(3);

		private final int mValue;

		Mode(int value) {
			mValue = value;
		}

		static Mode fromValue(int value) {
			for (Mode mode : values()) {
				if (mode.mValue == value) {
					return mode;
				}
			}
			return null;
		}

		boolean canPullFromStart() {
			return (mValue & 1) != 0;
		}

		boolean canPullFromEnd() {
			return (mValue & 2) != 0;
		}
	}

	/** Told of a refresh from either end. */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Told separately of a pull down at the top and a pull up at the end. */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	private final T mRefreshableView;
	private final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	private final int mTouchSlop;

	/** null: not set, see the class comment. */
	private Mode mMode;
	private State mState = State.RESET;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	private boolean mIsBeingDragged;
	/** true while the upper indicator is pulled or refreshing, false for the lower one. */
	private boolean mPullingFromStart;
	private float mInitialX;
	private float mInitialY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
			if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
				mMode = Mode.fromValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
			}
			a.recycle();
		}

		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setId(View.NO_ID);
		mRefreshableView.setBackground(null);
		mRefreshableView.setPadding(0, 0, 0, 0);
		mRefreshableView.setVisibility(View.VISIBLE);
		super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

		mHeaderLayout = new LoadingLayout(context, true);
		addHeaderIndicator(mHeaderLayout);

		// The lower indicator is always fully built and lies below the lower edge (negative bottom
		// padding); a pull up scrolls this container to show it.
		mFooterLayout = new LoadingLayout(context, false);
		int footerHeight = mFooterLayout.getContentHeight();
		mFooterLayout.setVisibleHeight(footerHeight);
		super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() - footerHeight);
	}

	/** Makes the scrollable view; attrs are this container's XML attributes (may be null). */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its very top, so a pull down may start. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the refreshable view shows its very end, so a pull up may start. */
	protected abstract boolean isReadyForPullEnd();

	/** Puts the upper indicator in place: by default above the refreshable view. */
	protected void addHeaderIndicator(View header) {
		super.addView(header, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/** Ends a refresh (or an unfinished pull): both indicators close. */
	public void onRefreshComplete() {
		mState = State.RESET;
		mHeaderLayout.setVisibleHeight(0);
		scrollTo(0, 0);
		mHeaderLayout.showPull();
		mFooterLayout.showPull();
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Children inflated from XML belong to the refreshable view.
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	private boolean isPullFromStartEnabled() {
		return mMode != null ? mMode.canPullFromStart() : true;
	}

	private boolean isPullFromEndEnabled() {
		return mMode != null ? mMode.canPullFromEnd() : mOnRefreshListener2 != null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isPullFromStartEnabled() && !isPullFromEndEnabled()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialX = ev.getX();
			mInitialY = ev.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				checkForDragStart(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isPullFromStartEnabled() && !isPullFromEndEnabled()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the touch, e.g. an empty area of the view.
			if (isReadyForPullStart() || isReadyForPullEnd()) {
				mInitialX = ev.getX();
				mInitialY = ev.getY();
				mIsBeingDragged = false;
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				checkForDragStart(ev);
			}
			if (mIsBeingDragged) {
				pullTo(ev.getY());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				onRelease();
			}
			return true;
		}
		return false;
	}

	/** Starts a drag once the touch has moved past the slop, mostly vertically, away from an edge shown. */
	private void checkForDragStart(MotionEvent ev) {
		if (mState == State.REFRESHING) {
			return;
		}
		float dy = ev.getY() - mInitialY;
		float dx = ev.getX() - mInitialX;
		if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
			return;
		}
		if (dy > 0 && isPullFromStartEnabled() && isReadyForPullStart()) {
			mPullingFromStart = true;
		} else if (dy < 0 && isPullFromEndEnabled() && isReadyForPullEnd()) {
			mPullingFromStart = false;
		} else {
			return;
		}
		mIsBeingDragged = true;
		mInitialY = ev.getY();
		mState = State.PULL_TO_REFRESH;
	}

	private void pullTo(float y) {
		float distance = mPullingFromStart ? y - mInitialY : mInitialY - y;
		int height = Math.max(0, Math.round(distance / FRICTION));
		LoadingLayout layout;
		if (mPullingFromStart) {
			layout = mHeaderLayout;
			layout.setVisibleHeight(height);
		} else {
			layout = mFooterLayout;
			height = Math.min(height, layout.getContentHeight());
			scrollTo(0, height);
		}
		if (height >= layout.getContentHeight()) {
			if (mState != State.RELEASE_TO_REFRESH) {
				mState = State.RELEASE_TO_REFRESH;
				layout.showRelease();
			}
		} else if (mState != State.PULL_TO_REFRESH) {
			mState = State.PULL_TO_REFRESH;
			layout.showPull();
		}
	}

	private void onRelease() {
		if (mState != State.RELEASE_TO_REFRESH) {
			onRefreshComplete();
			return;
		}
		mState = State.REFRESHING;
		if (mPullingFromStart) {
			mHeaderLayout.setVisibleHeight(mHeaderLayout.getContentHeight());
			mHeaderLayout.showRefreshing();
		} else {
			scrollTo(0, mFooterLayout.getContentHeight());
			mFooterLayout.showRefreshing();
		}
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mPullingFromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}
}
