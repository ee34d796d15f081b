package com.solvemex.cardclientnew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that shows all its rows at once, for lists placed inside a ScrollView or another
 * list row. It measures itself with an unbounded AT_MOST height, so it takes the height of all
 * its rows and never scrolls by itself.
 */
public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size part of a MeasureSpec has 30 bits, so MAX_VALUE >> 2 is the largest height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
