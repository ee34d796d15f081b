package com.solvemex.cardclientnew.view.ninepathlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.solvemex.cardclientnew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 gesture pad of the pay password. The dots are numbered 1 to 9, row by row from the top
 * left. The finger joins dots by passing over them (each dot once); lifting it reports the
 * numbers in drawing order, e.g. "14789" for an L, to the OnLockFinishListener. A lift with no
 * dot joined reports nothing. The drawn path stays on the pad until the next touch or until the
 * view leaves the window.
 */
public class SudokoView extends View {

	private static final int COUNT = 3;

	private OnLockFinishListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Indexes 0..8 of the joined dots, in drawing order.
	 */
	private final List<Integer> mPath = new ArrayList<Integer>();
	private float mFingerX;
	private float mFingerY;
	private boolean mDrawing;
	private final float mDp;

	public SudokoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
	}

	public void setOnLockFinishListener(OnLockFinishListener listener) {
		mListener = listener;
	}

	/**
	 * Side of the square cell of one dot; the pad is centred in the view.
	 */
	private float cell() {
		return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom())
				/ (float) COUNT;
	}

	private float centerX(int index) {
		float cell = cell();
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - cell * COUNT) / 2;
		return left + cell * (index % COUNT) + cell / 2;
	}

	private float centerY(int index) {
		float cell = cell();
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - cell * COUNT) / 2;
		return top + cell * (index / COUNT) + cell / 2;
	}

	private float dotRadius() {
		return cell() / 4;
	}

	/**
	 * Index of the dot whose circle contains the point, or -1.
	 */
	private int hit(float x, float y) {
		float r = dotRadius();
		for (int i = 0; i < COUNT * COUNT; i++) {
			float dx = x - centerX(i);
			float dy = y - centerY(i);
			if (dx * dx + dy * dy <= r * r) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		// A square pad as wide as it may be, unless the height is fixed.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			setMeasuredDimension(w, h);
		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			setMeasuredDimension(w, Math.min(w, h));
		} else {
			setMeasuredDimension(w, w);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mFingerX = event.getX();
		mFingerY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPath.clear();
			mDrawing = true;
			join(hit(mFingerX, mFingerY));
			break;
		case MotionEvent.ACTION_MOVE:
			join(hit(mFingerX, mFingerY));
			break;
		case MotionEvent.ACTION_UP:
			mDrawing = false;
			if (!mPath.isEmpty() && mListener != null) {
				StringBuilder message = new StringBuilder();
				for (int index : mPath) {
					message.append(index + 1);
				}
				mListener.finish(message);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mDrawing = false;
			mPath.clear();
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * Adds a dot the finger reached. A fast move straight across a dot (1 to 3 over 2) may give no
	 * touch point inside it, so the dot halfway between the last one and the new one is joined
	 * first.
	 */
	private void join(int index) {
		if (index < 0 || mPath.contains(index)) {
			return;
		}
		if (!mPath.isEmpty()) {
			int last = mPath.get(mPath.size() - 1);
			if ((last % COUNT + index % COUNT) % 2 == 0 && (last / COUNT + index / COUNT) % 2 == 0) {
				int middle = (last + index) / 2;
				if (!mPath.contains(middle)) {
					mPath.add(middle);
				}
			}
		}
		mPath.add(index);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A popup shown again starts with a clean pad.
		mPath.clear();
		mDrawing = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int color = getResources().getColor(R.color.color_lock);
		float r = dotRadius();

		mPaint.setColor(color);
		mPaint.setStrokeWidth(3 * mDp);
		// Lines between the joined dots, then to the finger while it is down.
		for (int i = 1; i < mPath.size(); i++) {
			canvas.drawLine(centerX(mPath.get(i - 1)), centerY(mPath.get(i - 1)), centerX(mPath.get(i)), centerY(mPath.get(i)),
					mPaint);
		}
		if (mDrawing && !mPath.isEmpty()) {
			int last = mPath.get(mPath.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), mFingerX, mFingerY, mPaint);
		}

		for (int i = 0; i < COUNT * COUNT; i++) {
			// Each dot is a ring; a joined dot also gets a filled centre.
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(2 * mDp);
			canvas.drawCircle(centerX(i), centerY(i), r, mPaint);
			if (mPath.contains(i)) {
				mPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(centerX(i), centerY(i), r / 3, mPaint);
			}
		}
		mPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Gets each finished gesture.
	 */
	public interface OnLockFinishListener {
		/**
		 * @param interMessage the numbers (1 to 9) of the joined dots, in drawing order
		 */
		void finish(StringBuilder interMessage);
	}
}
