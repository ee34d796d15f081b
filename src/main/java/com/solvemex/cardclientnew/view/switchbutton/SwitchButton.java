package com.solvemex.cardclientnew.view.switchbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

import com.solvemex.cardclientnew.R;

/**
 * On/off switch: a rounded track in the on or off colour with a round thumb at the right (on) or
 * left (off) end. A tap toggles it, as with any CompoundButton.
 *
 * Layout attributes (R.styleable.switchButton): onColor, offColor, thumbColor (colours),
 * thumb_width, thumb_height, thumb_margin (dimensions). The track is two thumbs wide.
 *
 * setChecked(checked, false) changes the state without calling the OnCheckedChangeListener, for
 * state set from code, e.g. turning a switch back after a failed request.
 */
public class SwitchButton extends CompoundButton {

	private OnCheckedChangeListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private int mOnColor;
	private int mOffColor;
	private int mThumbColor;
	private float mThumbWidth;
	private float mThumbHeight;
	private float mThumbMargin;

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.switchButton);
		mOnColor = ta.getColor(R.styleable.switchButton_onColor, Color.parseColor("#23b011"));
		mOffColor = ta.getColor(R.styleable.switchButton_offColor, Color.parseColor("#e3e3e3"));
		mThumbColor = ta.getColor(R.styleable.switchButton_thumbColor, Color.WHITE);
		mThumbWidth = ta.getDimension(R.styleable.switchButton_thumb_width, 24 * dp);
		mThumbHeight = ta.getDimension(R.styleable.switchButton_thumb_height, 24 * dp);
		mThumbMargin = ta.getDimension(R.styleable.switchButton_thumb_margin, 2 * dp);
		ta.recycle();
		setClickable(true);
	}

	/**
	 * @param checked the new state
	 * @param trigger false changes the state without calling the OnCheckedChangeListener
	 */
	public void setChecked(boolean checked, boolean trigger) {
		if (trigger) {
			setChecked(checked);
			return;
		}
		super.setOnCheckedChangeListener(null);
		setChecked(checked);
		super.setOnCheckedChangeListener(mListener);
	}

	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
		super.setOnCheckedChangeListener(listener);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = (int) (mThumbWidth * 2 + mThumbMargin * 2) + getPaddingLeft() + getPaddingRight();
		int h = (int) (mThumbHeight + mThumbMargin * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		float radius = (bottom - top) / 2;

		mPaint.setColor(isChecked() ? mOnColor : mOffColor);
		mPaint.setAlpha(isEnabled() ? 255 : 128);
		mRect.set(left, top, right, bottom);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);

		float thumbRadius = radius - mThumbMargin;
		float cx = isChecked() ? right - radius : left + radius;
		mPaint.setColor(mThumbColor);
		mPaint.setAlpha(isEnabled() ? 255 : 128);
		canvas.drawCircle(cx, top + radius, thumbRadius, mPaint);
	}
}
