/*
 * Draws a horizontal memory bar: a black strip with a blue segment for available memory, with the
 * available and used amounts written in MB over it. Only the width recorded in onSizeChanged
 * drives the layout. Text baselines sit at textSize, inside the 40-pixel bar.
 */
package com.brirovo.mobilemanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ViewInstallMemory extends View {

	private int viewWidth = 0; // 自定义View的宽度
	private float availableMemory = 100; // 可用内存
	private float usedMemory = 100; // 已用内存
	private int barLeft = 15; // 背景条的左右边距
	private int barHeight = 40; // 子条的高度
	private int textSize = 35; // 字体大小
	private int textPadding = 15; // 已用或可用与边缘的距离
	private int textLeftX = 20; // 已用或可用与边缘的距离
	private int labelPadding = 70; // label的水平偏移
	private int labelGap = 20; // 可用与已用label之间的间隙
	private int labelWidthSmall = 95; // 小于10MB 时label的宽度
	private int labelWidthMedium = 117; // 小于100MB 时label的宽度
	private int labelWidthLarge = 140; // 小于1000MB 时label的宽度
	private int labelWidthXLarge = 162; // 小于10000MB 时label的宽度

	public ViewInstallMemory(Context context,AttributeSet attrs) {
		super(context,attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);

		// 绘制背景矩形
		paint.setColor(Color.BLACK);
		canvas.drawRect(new RectF(this.barLeft, 0, this.viewWidth - this.barLeft, this.barHeight), paint);
		// 绘制可用内存矩形子条
		int usedMemoryWidth = (int) ((this.viewWidth - 30) * (this.usedMemory / (this.availableMemory + this.usedMemory)));
		// Free width is the rest minus 42 more; the same example gives 288, so the blue segment
		// runs from 16 to 314.
		int freeMemoryWidth = this.viewWidth - usedMemoryWidth - 30 - 12;

		paint.setColor(Color.parseColor("#17BCD9"));
		canvas.drawRect(new RectF(1 + this.barLeft, 1, freeMemoryWidth + 26, this.barHeight - 1), paint);

		paint.setColor(Color.WHITE);
		paint.setTextSize(this.textSize);
		// 可用内存

		if (freeMemoryWidth < 120) {
			canvas.drawText(this.availableMemory + "MB", this.textLeftX, this.textSize, paint);
		} else {
			canvas
					.drawText(this.availableMemory + "MB", freeMemoryWidth / 2 + (this.textPadding - labelPadding), this.textSize, paint);
		}

		// 已用内存
		int labelWidth = 0;
		// Picks the label width by the number of whole-MB digits; 10000 MB or more leaves it 0.
		if (usedMemory < 10) {
			labelWidth = labelWidthSmall;
		}else if (usedMemory < 100) {
			labelWidth = labelWidthMedium;
		} else if (usedMemory < 1000) {
			labelWidth = labelWidthLarge;
		} else if (usedMemory < 10000) {
			labelWidth = labelWidthXLarge;
		}

		// If the used part is too narrow for its label, the text is right-aligned against the
		// padding. Otherwise it starts at width - (usedWidth/2 + 85), which is 395 in the example.
		if (usedMemoryWidth < labelWidth) {
			canvas.drawText(this.usedMemory + "MB", (this.viewWidth - this.textPadding - labelWidth), this.textSize, paint);
		} else {
			canvas.drawText(this.usedMemory + "MB", this.viewWidth - (usedMemoryWidth / 2 + (this.textPadding + labelPadding)), this.textSize,
					paint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		this.viewWidth = w; // 获取View的宽度
	}


}
