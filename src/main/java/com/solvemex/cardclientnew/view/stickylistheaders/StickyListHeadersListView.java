package com.solvemex.cardclientnew.view.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView for a StickyListHeadersAdapter. Each row that starts a new header id (by
 * getHeaderId) shows the adapter's header view above the row's own view; item positions stay the
 * adapter's. With sticky headers on, the header of the topmost row's section is drawn pinned at
 * the top of the list, pushed up by the next section's header as it arrives.
 */
public class StickyListHeadersListView extends ListView {

	public interface OnHeaderClickListener {
		void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
				boolean currentlySticky);
	}

	public interface OnStickyHeaderChangedListener {
		void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId);
	}

	public interface OnStickyHeaderOffsetChangedListener {
		void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset);
	}

	private StickyListHeadersAdapter mAdapter;
	private boolean mAreHeadersSticky = true;
	private boolean mDrawingListUnderStickyHeader = true;
	private OnHeaderClickListener mOnHeaderClickListener;
	private OnStickyHeaderChangedListener mOnStickyHeaderChangedListener;
	private OnStickyHeaderOffsetChangedListener mOnStickyHeaderOffsetChangedListener;

	private final int mTouchSlop;
	/** The pinned header, or null when none is shown. */
	private View mStickyHeader;
	private int mStickyPosition;
	private long mStickyHeaderId;
	/** How far the pinned header is pushed up (0 or negative). */
	private int mStickyOffset;
	/** The pinned header must be made again (data changed). */
	private boolean mStickyDirty;
	private boolean mStickyHeaderTouched;
	private float mDownX;
	private float mDownY;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mStickyDirty = true;
		}

		@Override
		public void onInvalidated() {
			mStickyDirty = true;
		}
	};

	public StickyListHeadersListView(Context context) {
		this(context, null);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(StickyListHeadersAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		mStickyHeader = null;
		if (adapter != null) {
			adapter.registerDataSetObserver(mDataObserver);
		}
		super.setAdapter(adapter == null ? null : new HeaderRowAdapter(adapter));
	}

	public void setAreHeadersSticky(boolean areHeadersSticky) {
		mAreHeadersSticky = areHeadersSticky;
		invalidate();
	}

	/** true: rows scroll on under the pinned header; false: they are cut off at its lower edge. */
	public void setDrawingListUnderStickyHeader(boolean drawingListUnderStickyHeader) {
		mDrawingListUnderStickyHeader = drawingListUnderStickyHeader;
		invalidate();
	}

	public void setOnHeaderClickListener(OnHeaderClickListener listener) {
		mOnHeaderClickListener = listener;
	}

	public void setOnStickyHeaderChangedListener(OnStickyHeaderChangedListener listener) {
		mOnStickyHeaderChangedListener = listener;
	}

	public void setOnStickyHeaderOffsetChangedListener(OnStickyHeaderOffsetChangedListener listener) {
		mOnStickyHeaderOffsetChangedListener = listener;
	}

	private boolean startsSection(int position) {
		return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
	}

	/** Finds the section of the topmost row and where its header is pinned. */
	private void updateStickyHeader() {
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (!mAreHeadersSticky || mAdapter == null || getChildCount() == 0 || first < 0
				|| first >= mAdapter.getCount()) {
			mStickyHeader = null;
			return;
		}
		long headerId = mAdapter.getHeaderId(first);
		boolean changed = mStickyHeader == null || headerId != mStickyHeaderId;
		if (changed || mStickyDirty || first != mStickyPosition) {
			View header = mAdapter.getHeaderView(first, mStickyHeader, this);
			if (header.getLayoutParams() == null) {
				// As a ListView gives its rows.
				header.setLayoutParams(generateDefaultLayoutParams());
			}
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			ViewGroup.LayoutParams lp = header.getLayoutParams();
			int heightSpec = lp != null && lp.height > 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
			header.layout(0, 0, width, header.getMeasuredHeight());
			mStickyHeader = header;
			mStickyHeaderId = headerId;
			mStickyPosition = first;
			mStickyDirty = false;
			if (changed && mOnStickyHeaderChangedListener != null) {
				mOnStickyHeaderChangedListener.onStickyHeaderChanged(this, header, first, headerId);
			}
		}

		// The next section's row pushes the pinned header up once it reaches its lower edge.
		int headerHeight = mStickyHeader.getHeight();
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			int position = first + i;
			if (position >= mAdapter.getCount()) {
				break;
			}
			if (startsSection(position)) {
				int top = getChildAt(i).getTop() - getPaddingTop();
				if (top < headerHeight) {
					offset = top - headerHeight;
				}
				break;
			}
		}
		if (offset != mStickyOffset) {
			mStickyOffset = offset;
			if (mOnStickyHeaderOffsetChangedListener != null) {
				mOnStickyHeaderOffsetChangedListener.onStickyHeaderOffsetChanged(this, mStickyHeader, offset);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		updateStickyHeader();
		if (mStickyHeader == null) {
			super.dispatchDraw(canvas);
			return;
		}
		int headerTop = getPaddingTop() + mStickyOffset;
		if (mDrawingListUnderStickyHeader) {
			super.dispatchDraw(canvas);
		} else {
			canvas.save();
			canvas.clipRect(0, Math.max(getPaddingTop(), headerTop + mStickyHeader.getHeight()), getWidth(),
					getHeight());
			super.dispatchDraw(canvas);
			canvas.restore();
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), headerTop);
		canvas.clipRect(0, 0, mStickyHeader.getWidth(), mStickyHeader.getHeight());
		mStickyHeader.draw(canvas);
		canvas.restore();
	}

	private boolean isOnStickyHeader(float y) {
		int headerTop = getPaddingTop() + mStickyOffset;
		return mStickyHeader != null && y >= headerTop && y < headerTop + mStickyHeader.getHeight();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A tap on the pinned header is a header click; a drag that starts on it scrolls the list.
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mStickyHeaderTouched = mOnHeaderClickListener != null && isOnStickyHeader(ev.getY());
			mDownX = ev.getX();
			mDownY = ev.getY();
			if (mStickyHeaderTouched) {
				return true;
			}
		}
		if (mStickyHeaderTouched) {
			if (action == MotionEvent.ACTION_MOVE) {
				if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
					mStickyHeaderTouched = false;
					MotionEvent down = MotionEvent.obtain(ev);
					down.setAction(MotionEvent.ACTION_DOWN);
					down.setLocation(mDownX, mDownY);
					super.dispatchTouchEvent(down);
					down.recycle();
					return super.dispatchTouchEvent(ev);
				}
			} else if (action == MotionEvent.ACTION_UP) {
				mStickyHeaderTouched = false;
				if (mOnHeaderClickListener != null && isOnStickyHeader(ev.getY())) {
					mOnHeaderClickListener.onHeaderClick(this, mStickyHeader, mStickyPosition, mStickyHeaderId, true);
				}
			} else if (action == MotionEvent.ACTION_CANCEL) {
				mStickyHeaderTouched = false;
			}
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Wraps the caller's adapter: each row is a HeaderRow with the header view (shown when the row
	 * starts a section) above the item view.
	 */
	private class HeaderRowAdapter implements ListAdapter {

		private final StickyListHeadersAdapter mWrapped;

		HeaderRowAdapter(StickyListHeadersAdapter adapter) {
			mWrapped = adapter;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HeaderRow row = convertView instanceof HeaderRow ? (HeaderRow) convertView : new HeaderRow(getContext());
			row.setItem(mWrapped.getView(position, row.mItem, parent));
			if (startsSection(position)) {
				final View header = mWrapped.getHeaderView(position, row.mHeader, parent);
				row.setHeader(header);
				if (mOnHeaderClickListener != null) {
					header.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mOnHeaderClickListener != null) {
								mOnHeaderClickListener.onHeaderClick(StickyListHeadersListView.this, header, position,
										mWrapped.getHeaderId(position), false);
							}
						}
					});
				}
			} else {
				row.hideHeader();
			}
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mWrapped.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mWrapped.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mWrapped.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mWrapped.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mWrapped.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mWrapped.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mWrapped.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mWrapped.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mWrapped.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mWrapped.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mWrapped.isEmpty();
		}
	}

	/** A list row: an optional header above the item, full width. */
	private static class HeaderRow extends LinearLayout {

		View mHeader;
		View mItem;

		HeaderRow(Context context) {
			super(context);
			setOrientation(LinearLayout.VERTICAL);
		}

		private void addFullWidth(View child, int index) {
			// As a ListView measures its rows: a fixed height if the layout gives one, else the content's.
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			int height = lp != null && lp.height > 0 ? lp.height : LayoutParams.WRAP_CONTENT;
			addView(child, index, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
		}

		void setItem(View item) {
			if (item != mItem) {
				if (mItem != null) {
					removeView(mItem);
				}
				mItem = item;
				addFullWidth(item, -1);
			}
		}

		void setHeader(View header) {
			if (header != mHeader) {
				if (mHeader != null) {
					removeView(mHeader);
				}
				mHeader = header;
				addFullWidth(header, 0);
			}
			header.setVisibility(View.VISIBLE);
		}

		void hideHeader() {
			// Kept for reuse when the row later starts a section.
			if (mHeader != null) {
				mHeader.setVisibility(View.GONE);
			}
		}
	}
}
