package com.solvemex.cardclientnew.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z index beside the contacts list. The letters share the height equally, "#" (names
 * that start with no letter) last. Touching or dragging over a letter reports it to the listener
 * and shows it in the dialog text view; lifting the finger hides that view again.
 */
public class MySideView extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private onSideTouchedListener mListener;
	private TextView mTvDialog;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Index of the letter under the finger, or -1 when the view is not touched.
	 */
	private int mChoose = -1;

	public MySideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	/**
	 * Registers the listener that gets the touched letter.
	 */
	public void onSideTouchedListener(onSideTouchedListener listener) {
		mListener = listener;
	}

	/**
	 * The view that shows the touched letter large while the finger is down.
	 */
	public void setTextViewDialog(TextView textView) {
		mTvDialog = textView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// wrap_content gives a narrow column of 24dp; the height takes what the parent offers.
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
		setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = (float) getHeight() / LETTERS.length;
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? Color.parseColor("#ff9211") : Color.parseColor("#666666"));
			mPaint.setFakeBoldText(i == mChoose);
			// Baseline so the letter is centred in its slot.
			float y = itemHeight * i + itemHeight / 2 - (fm.ascent + fm.descent) / 2;
			canvas.drawText(LETTERS[i], getWidth() / 2f, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mChoose = -1;
			setBackgroundColor(Color.TRANSPARENT);
			if (mTvDialog != null) {
				mTvDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		default:
			setBackgroundColor(Color.parseColor("#22000000"));
			// Only a move onto another letter is reported again.
			if (index != mChoose && index >= 0 && index < LETTERS.length) {
				mChoose = index;
				if (mListener != null) {
					mListener.onSideTouched(LETTERS[index]);
				}
				if (mTvDialog != null) {
					mTvDialog.setText(LETTERS[index]);
					mTvDialog.setVisibility(View.VISIBLE);
				}
				invalidate();
			}
			break;
		}
		return true;
	}

	/**
	 * Gets the letter the user touched on the index.
	 */
	public interface onSideTouchedListener {
		void onSideTouched(String s);
	}
}
