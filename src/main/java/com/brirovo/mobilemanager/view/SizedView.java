/*
 * Stores the sizes from both measure specs in public fields for subclasses to draw with, and
 * reports exactly that size as the measured dimension.
 */
package com.brirovo.mobilemanager.view;

import android.content.Context;
import android.view.View;

public class SizedView extends View {

	public int measuredHeight;
	public int measuredWidth;

	public SizedView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		this.measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(this.measuredWidth, this.measuredHeight);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
