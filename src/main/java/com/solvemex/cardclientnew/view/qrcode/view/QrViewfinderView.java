package com.solvemex.cardclientnew.view.qrcode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The viewfinder laid over the camera preview of the scanner. Outside a centred square frame the
 * preview is darkened; inside, a scan line runs from top to bottom and the points the decoder
 * reports as possibly part of a code are dotted. When a code is found, drawResultBitmap shows the
 * decoded frame in the square until drawViewfinder goes back to scanning.
 *
 * getFramingRect gives the square in view pixels, the part of the preview to decode. Result
 * points are taken relative to the square's top-left corner, in view pixels.
 */
public final class QrViewfinderView extends View {

	private static final long ANIMATION_DELAY = 50L;
	private static final int MASK_COLOR = 0x60000000;
	private static final int RESULT_COLOR = 0xb0000000;
	private static final int FRAME_COLOR = 0xff23b011;
	private static final int POINT_COLOR = 0xc0ffbd21;
	private static final int MAX_POINTS = 20;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDp;
	private Bitmap mResultBitmap;
	/**
	 * Points reported since the last draw; the decoder reports them from its own thread.
	 */
	private List<ResultPoint> mPossibleResultPoints = new ArrayList<ResultPoint>();
	/**
	 * Points of the draw before, shown fainter for one more frame.
	 */
	private List<ResultPoint> mLastPossibleResultPoints = new ArrayList<ResultPoint>();
	private int mLaserOffset;
	private Rect mFramingRect;

	public QrViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDp = getResources().getDisplayMetrics().density;
	}

	/**
	 * The scanning square in view pixels: centred, five eighths of the shorter side of the view.
	 * Null before the view has a size.
	 */
	public Rect getFramingRect() {
		int width = getWidth();
		int height = getHeight();
		if (width == 0 || height == 0) {
			return null;
		}
		if (mFramingRect == null || mFramingRect.right > width || mFramingRect.bottom > height) {
			int side = Math.min(width, height) * 5 / 8;
			int left = (width - side) / 2;
			int top = (height - side) / 2;
			mFramingRect = new Rect(left, top, left + side, top + side);
		}
		return mFramingRect;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mFramingRect = null;
	}

	/**
	 * Back to scanning: drops the shown result and redraws.
	 */
	public void drawViewfinder() {
		mResultBitmap = null;
		invalidate();
	}

	/**
	 * Shows the frame a code was found in, dimmed, in the square; the scan line stops.
	 */
	public void drawResultBitmap(Bitmap barcode) {
		mResultBitmap = barcode;
		invalidate();
	}

	/**
	 * Adds a point the decoder found on its way to a code, relative to the square. Only the
	 * latest points are kept.
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		List<ResultPoint> points = mPossibleResultPoints;
		synchronized (points) {
			points.add(point);
			if (points.size() > MAX_POINTS) {
				points.subList(0, points.size() - MAX_POINTS / 2).clear();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect frame = getFramingRect();
		if (frame == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mResultBitmap != null ? RESULT_COLOR : MASK_COLOR);
		canvas.drawRect(0, 0, width, frame.top, mPaint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);
		canvas.drawRect(0, frame.bottom, width, height, mPaint);

		if (mResultBitmap != null) {
			mPaint.setAlpha(0xa0);
			canvas.drawBitmap(mResultBitmap, null, frame, mPaint);
			return;
		}

		// Corner marks of the square.
		mPaint.setColor(FRAME_COLOR);
		float len = 20 * mDp;
		float thick = 4 * mDp;
		canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + thick, mPaint);
		canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + len, mPaint);
		canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + thick, mPaint);
		canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + len, mPaint);
		canvas.drawRect(frame.left, frame.bottom - thick, frame.left + len, frame.bottom, mPaint);
		canvas.drawRect(frame.left, frame.bottom - len, frame.left + thick, frame.bottom, mPaint);
		canvas.drawRect(frame.right - len, frame.bottom - thick, frame.right, frame.bottom, mPaint);
		canvas.drawRect(frame.right - thick, frame.bottom - len, frame.right, frame.bottom, mPaint);

		// The scan line moves 3dp a frame and starts over at the top.
		mLaserOffset += (int) (3 * mDp);
		if (mLaserOffset >= frame.height()) {
			mLaserOffset = 0;
		}
		canvas.drawRect(frame.left + thick, frame.top + mLaserOffset, frame.right - thick,
				frame.top + mLaserOffset + 2 * mDp, mPaint);

		List<ResultPoint> currentPossible = mPossibleResultPoints;
		List<ResultPoint> currentLast = mLastPossibleResultPoints;
		mPaint.setColor(POINT_COLOR);
		if (currentLast.isEmpty()) {
			mLastPossibleResultPoints = new ArrayList<ResultPoint>();
		} else {
			mPaint.setAlpha(0x50);
			synchronized (currentLast) {
				for (ResultPoint point : currentLast) {
					canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3 * mDp, mPaint);
				}
			}
			mLastPossibleResultPoints = new ArrayList<ResultPoint>();
		}
		if (!currentPossible.isEmpty()) {
			mPossibleResultPoints = new ArrayList<ResultPoint>();
			mLastPossibleResultPoints = currentPossible;
			mPaint.setAlpha(0xc0);
			synchronized (currentPossible) {
				for (ResultPoint point : currentPossible) {
					canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6 * mDp, mPaint);
				}
			}
		}

		// Only the square changes while scanning.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}
}
