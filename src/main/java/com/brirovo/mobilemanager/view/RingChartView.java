/*
 * Draws a pseudo-3D pie by painting the same slices layerCount+1 times, each copy one pixel
 * higher, so the stack reads as a cylinder. The lower layers use ringColors, and the top layer is
 * then overpainted with highlightColors. The sizes come from SizedView's measured width and
 * height.
 */
package com.brirovo.mobilemanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public final class RingChartView extends SizedView {
	int arcHeight;
	int arcWidth;
	int arcLeft = 1;
	int arcTop = 22;
	
	private int layerCount = 20; // 默认20饼数
	
	int[] sweepAngles; // 判断各块弧面的大小
	int[] highlightColors; // 选择块的颜色
	int[] ringColors; // 其他块的颜色

	public RingChartView(Context context, int[] highlightColors, int[] normalColors, int[] sweepAngles) {
		super(context);
		this.highlightColors = highlightColors;
		this.ringColors = normalColors;
		this.sweepAngles = sweepAngles;
		invalidate();
	}

	/**
	 * 外部修改层数
	 */
	public final void setLayerCount(int layerCount) {
		this.layerCount = layerCount;
		// Keeps the top layer, drawn at arcTop - layerCount, 2 pixels below the view's top; the
		// default 20 layers give arcTop 22.
		this.arcTop = layerCount+2;
		invalidate();
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int[] angles = null;
		// Trims 18 pixels from each measured dimension to get the oval's width and height.
		this.arcWidth = measuredWidth - 18;
		this.arcHeight = measuredHeight - 18;
		int u = 90;
		
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		
		for (int i = 0; i <= this.layerCount; i++) {
			
			int k = u;
			int fillColor = 0;
			for (int j = 0; j < sweepAngles.length; j++) {
				fillColor = ringColors[j];
				angles = sweepAngles;
				paint.setColor(fillColor);
				// Layer i moves both the top and bottom of the oval up by i pixels. Angles start
				// at 90, which is straight down, and advance clockwise by each slice's sweep.
				canvas.drawArc(new RectF(this.arcLeft, this.arcTop - i, arcLeft + arcWidth, arcHeight - i), k, angles[j], true, paint);
				k += angles[j];
			}
			
			if (i == this.layerCount) { // 绘制选中条，先判断是最顶层的饼
				paint.setStrokeWidth(50);
				paint.setStrokeCap(Paint.Cap.BUTT);

				// k is not reset here; when the sweeps sum to 360 it returns to the start angle,
				// so each highlight slice covers the slice just drawn.
				for (int l = 1; l <= sweepAngles.length; l++) {
					fillColor = highlightColors[(l - 1)];
					angles = sweepAngles;
					paint.setColor(fillColor);
					canvas.drawArc(new RectF(this.arcLeft, this.arcTop - i, arcLeft + arcWidth, arcHeight - i), k, angles[(l - 1)], true,
							paint);
					k += angles[(l - 1)];
				}
			}
		}
	}

}
