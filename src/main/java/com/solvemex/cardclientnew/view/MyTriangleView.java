package com.solvemex.cardclientnew.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Corner ribbon of a list row: a right triangle filling the top-right half of the view, with a
 * short text along its diagonal (the state of a campaign, e.g. "进行中").
 */
public class MyTriangleView extends View {

	private String mText = "";
	private int mTextColor = Color.WHITE;
	private int mTriangleColor = Color.GRAY;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	public MyTriangleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
	}

	public void setText(String text) {
		mText = text == null ? "" : text;
		invalidate();
	}

	public void setTextColor(int color) {
		mTextColor = color;
		invalidate();
	}

	public void setTriangleColor(int color) {
		mTriangleColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		mPath.reset();
		mPath.moveTo(0, 0);
		mPath.lineTo(w, 0);
		mPath.lineTo(w, h);
		mPath.close();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mTriangleColor);
		canvas.drawPath(mPath, mPaint);

		// The text runs parallel to the diagonal, a quarter of the way from it towards the
		// right-angle corner, where the band is still three quarters of the diagonal long.
		mPaint.setColor(mTextColor);
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		canvas.save();
		canvas.translate(w * 0.625f, h * 0.375f);
		canvas.rotate((float) Math.toDegrees(Math.atan2(h, w)));
		canvas.drawText(mText, 0, -(fm.ascent + fm.descent) / 2, mPaint);
		canvas.restore();
	}
}
