package com.solvemex.cardclientnew.view.imageopt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture fitted into the view with a crop frame over it. Outside the frame the picture
 * is dimmed. Dragging inside the frame moves it; dragging near one of its edges or corners moves
 * those edges. The frame never leaves the picture and keeps a minimum size.
 *
 * The frame is kept in picture (bitmap) pixels; ImageOperator places it and reads it back.
 */
public class ImageCropView extends ImageView {

	private static final int NONE = 0;
	private static final int LEFT = 1;
	private static final int TOP = 2;
	private static final int RIGHT = 4;
	private static final int BOTTOM = 8;
	private static final int MOVE = 16;

	private Bitmap mBitmap;
	/**
	 * The crop frame in bitmap pixels, or null while none is set.
	 */
	private RectF mCropRect;
	private final Paint mDimPaint = new Paint();
	private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private final RectF mViewRect = new RectF();
	private final Matrix mMatrix = new Matrix();
	private final Matrix mInverse = new Matrix();
	private final float[] mPoint = new float[2];
	private final float mTouchSlop;
	private int mMotionEdge = NONE;
	private float mLastX;
	private float mLastY;

	public ImageCropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		mTouchSlop = 20 * dp;
		mDimPaint.setColor(0x99000000);
		mFramePaint.setColor(Color.WHITE);
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setStrokeWidth(2 * dp);
	}

	/**
	 * Removes the crop frame and the picture, before a new or rotated picture is shown.
	 */
	public void clear() {
		mCropRect = null;
		mBitmap = null;
		setImageDrawable(null);
	}

	/**
	 * Shows the bitmap fitted into the view.
	 *
	 * @param resetSupp true also removes the crop frame of the previous picture
	 */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		mBitmap = bitmap;
		if (resetSupp) {
			mCropRect = null;
		}
		setImageBitmap(bitmap);
	}

	/**
	 * Sets the crop frame, in bitmap pixels.
	 */
	public void setCropRect(RectF rect) {
		mCropRect = new RectF(rect);
		invalidate();
	}

	/**
	 * The crop frame in bitmap pixels, or null while none is set.
	 */
	public RectF getCropRect() {
		return mCropRect == null ? null : new RectF(mCropRect);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCropRect == null || mBitmap == null) {
			return;
		}
		mapToView(mCropRect, mViewRect);
		// Dim everything but the frame.
		mPath.reset();
		mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		mPath.addRect(mViewRect, Path.Direction.CCW);
		canvas.drawPath(mPath, mDimPaint);
		canvas.drawRect(mViewRect, mFramePaint);
	}

	/**
	 * Sets mMatrix to the mapping from bitmap pixels to view pixels: bitmap to drawable size (the
	 * two differ when the bitmap's density is not the screen's), the matrix the ImageView draws
	 * with, then the padding.
	 */
	private void updateMatrix() {
		mMatrix.set(getImageMatrix());
		mMatrix.postTranslate(getPaddingLeft(), getPaddingTop());
		if (getDrawable() != null && getDrawable().getIntrinsicWidth() > 0 && getDrawable().getIntrinsicHeight() > 0) {
			mMatrix.preScale((float) getDrawable().getIntrinsicWidth() / mBitmap.getWidth(),
					(float) getDrawable().getIntrinsicHeight() / mBitmap.getHeight());
		}
	}

	/**
	 * Maps a rectangle in bitmap pixels to view pixels.
	 */
	private void mapToView(RectF src, RectF dst) {
		updateMatrix();
		mMatrix.mapRect(dst, src);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mCropRect == null || mBitmap == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mMotionEdge = edgeAt(event.getX(), event.getY());
			mLastX = event.getX();
			mLastY = event.getY();
			return mMotionEdge != NONE;
		case MotionEvent.ACTION_MOVE:
			if (mMotionEdge != NONE) {
				moveBy(event.getX(), event.getY());
				mLastX = event.getX();
				mLastY = event.getY();
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMotionEdge = NONE;
			return true;
		}
		return true;
	}

	/**
	 * Which edges a touch at (x, y) in view pixels grabs: the edges within the touch slop, MOVE
	 * inside the frame away from them, NONE outside.
	 */
	private int edgeAt(float x, float y) {
		mapToView(mCropRect, mViewRect);
		boolean verticalBand = y >= mViewRect.top - mTouchSlop && y <= mViewRect.bottom + mTouchSlop;
		boolean horizontalBand = x >= mViewRect.left - mTouchSlop && x <= mViewRect.right + mTouchSlop;
		int edge = NONE;
		if (verticalBand && Math.abs(x - mViewRect.left) < mTouchSlop) {
			edge |= LEFT;
		}
		if (verticalBand && Math.abs(x - mViewRect.right) < mTouchSlop) {
			edge |= RIGHT;
		}
		if (horizontalBand && Math.abs(y - mViewRect.top) < mTouchSlop) {
			edge |= TOP;
		}
		if (horizontalBand && Math.abs(y - mViewRect.bottom) < mTouchSlop) {
			edge |= BOTTOM;
		}
		if (edge == NONE && mViewRect.contains(x, y)) {
			edge = MOVE;
		}
		return edge;
	}

	/**
	 * Moves the grabbed edges (or the whole frame) by the finger's move since the last event,
	 * converted to bitmap pixels.
	 */
	private void moveBy(float x, float y) {
		updateMatrix();
		mMatrix.invert(mInverse);
		mPoint[0] = x - mLastX;
		mPoint[1] = y - mLastY;
		mInverse.mapVectors(mPoint);
		float dx = mPoint[0];
		float dy = mPoint[1];
		float bw = mBitmap.getWidth();
		float bh = mBitmap.getHeight();
		// The smallest frame is a tenth of the shorter side of the picture.
		float min = Math.min(bw, bh) / 10;
		RectF r = mCropRect;
		if (mMotionEdge == MOVE) {
			dx = Math.max(-r.left, Math.min(dx, bw - r.right));
			dy = Math.max(-r.top, Math.min(dy, bh - r.bottom));
			r.offset(dx, dy);
			return;
		}
		if ((mMotionEdge & LEFT) != 0) {
			r.left = Math.max(0, Math.min(r.left + dx, r.right - min));
		}
		if ((mMotionEdge & RIGHT) != 0) {
			r.right = Math.min(bw, Math.max(r.right + dx, r.left + min));
		}
		if ((mMotionEdge & TOP) != 0) {
			r.top = Math.max(0, Math.min(r.top + dy, r.bottom - min));
		}
		if ((mMotionEdge & BOTTOM) != 0) {
			r.bottom = Math.min(bh, Math.max(r.bottom + dy, r.top + min));
		}
	}
}
