package com.solvemex.thirdpart.pulltorefresh.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * A ListView whose rows, swiped left, uncover a menu on their right side. The menu of each row is
 * filled by the SwipeMenuCreator; a row whose menu stays empty does not swipe. A tap on a menu
 * item reaches the OnMenuItemClickListener with the row's adapter position; a tap on the row
 * itself is a normal item click. One row is open at a time: a touch anywhere else closes it.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/**
		 * @param position the adapter position of the row
		 * @param index the item's place in the menu
		 * @return true to keep the menu open, false to close it
		 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;

	private final int mTouchSlop;
	private MenuRow mOpenRow;
	private MenuRow mTouchRow;
	private float mDownX;
	private float mDownY;
	private int mStartOffset;
	private boolean mSwiping;
	/** The current gesture only closed the open row and goes nowhere else. */
	private boolean mSwallowing;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mOpenRow = null;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	private MenuRow rowAt(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			return null;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof MenuRow ? (MenuRow) child : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			mSwallowing = false;
			mTouchRow = rowAt(ev.getX(), ev.getY());
			if (mOpenRow != null && (mTouchRow != mOpenRow
					|| ev.getX() < mOpenRow.getWidth() - mOpenRow.getMenuWidth())) {
				// A touch outside the open menu only closes it.
				mOpenRow.setOffset(0);
				mOpenRow = null;
				mSwallowing = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (checkForSwipeStart(ev)) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (mSwallowing) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mSwallowing = false;
			}
			return true;
		}
		if (action == MotionEvent.ACTION_MOVE && !mSwiping && checkForSwipeStart(ev)) {
			// The list had the touch as a press or scroll: cancel that.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (mSwiping) {
			if (action == MotionEvent.ACTION_MOVE) {
				mTouchRow.setOffset(mStartOffset + Math.round(mDownX - ev.getX()));
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mSwiping = false;
				if (mTouchRow.getScrollX() > mTouchRow.getMenuWidth() / 2) {
					mTouchRow.setOffset(mTouchRow.getMenuWidth());
					mOpenRow = mTouchRow;
				} else {
					mTouchRow.setOffset(0);
					if (mOpenRow == mTouchRow) {
						mOpenRow = null;
					}
				}
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** A swipe starts when the touch moves sideways past the slop, clearly more than up or down. */
	private boolean checkForSwipeStart(MotionEvent ev) {
		if (mSwiping) {
			return true;
		}
		if (mTouchRow == null || mTouchRow.getMenuWidth() == 0) {
			return false;
		}
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > 2 * Math.abs(dy)) {
			mSwiping = true;
			mDownX = ev.getX();
			mStartOffset = mTouchRow.getScrollX();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		}
		return false;
	}

	private void onMenuItemClick(MenuRow row, int index) {
		boolean keepOpen = mOnMenuItemClickListener != null
				&& mOnMenuItemClickListener.onMenuItemClick(row.mPosition, row.mMenu, index);
		if (!keepOpen) {
			row.setOffset(0);
			if (mOpenRow == row) {
				mOpenRow = null;
			}
		}
	}

	/**
	 * Wraps the caller's adapter: each row is a MenuRow holding the adapter's view and the menu
	 * made for it.
	 */
	private class MenuAdapter implements ListAdapter {

		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
			View content = mAdapter.getView(position, row == null ? null : row.mContent, parent);
			if (row == null) {
				SwipeMenu menu = new SwipeMenu();
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				row = new MenuRow(getContext(), menu);
			}
			row.setContent(content);
			row.mPosition = position;
			// A row shown for other data starts closed.
			row.setOffset(0);
			if (mOpenRow == row) {
				mOpenRow = null;
			}
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}

	/**
	 * One list row: the adapter's view across the full width, and the menu laid out just past its
	 * right edge. Scrolling the row left by up to the menu's width uncovers the menu.
	 */
	private class MenuRow extends ViewGroup {

		final SwipeMenu mMenu;
		final LinearLayout mMenuLayout;
		View mContent;
		int mPosition;
		private int mMenuWidth;

		MenuRow(Context context, SwipeMenu menu) {
			super(context);
			mMenu = menu;
			mMenuLayout = new LinearLayout(context);
			mMenuLayout.setOrientation(LinearLayout.HORIZONTAL);
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				SwipeMenuItem item = items.get(i);
				TextView itemView = new TextView(context);
				itemView.setGravity(Gravity.CENTER);
				itemView.setText(item.getTitle());
				if (item.getTitleSize() > 0) {
					itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				}
				if (item.getTitleColor() != 0) {
					itemView.setTextColor(item.getTitleColor());
				}
				itemView.setBackground(item.getBackground());
				final int index = i;
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onMenuItemClick(MenuRow.this, index);
					}
				});
				mMenuLayout.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
						LinearLayout.LayoutParams.MATCH_PARENT));
				mMenuWidth += item.getWidth();
			}
			addView(mMenuLayout);
		}

		int getMenuWidth() {
			return mMenuWidth;
		}

		void setContent(View content) {
			if (content != mContent) {
				if (mContent != null) {
					removeView(mContent);
				}
				mContent = content;
				addView(content, 0);
			}
		}

		void setOffset(int offset) {
			scrollTo(Math.max(0, Math.min(mMenuWidth, offset)), 0);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// As a ListView measures its rows: a fixed height if the row's layout gives one.
			ViewGroup.LayoutParams lp = mContent.getLayoutParams();
			int contentHeightSpec = lp != null && lp.height > 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), contentHeightSpec);
			int height = mContent.getMeasuredHeight();
			mMenuLayout.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			int height = b - t;
			mContent.layout(0, 0, width, height);
			mMenuLayout.layout(width, 0, width + mMenuWidth, height);
		}
	}
}
