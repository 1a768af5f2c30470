/*
 * Draws a daily traffic bar chart with one bar per day, a month.day label beneath each bar and the
 * formatted value above it. The list constructor builds the day sequence of the billing cycle from
 * the stored "day_accounts" start day, then scales the chart from the values, which must be Longs.
 * onSizeChanged records the width and height that onDraw reads. The width is static, so all
 * instances share it.
 */
package com.brirovo.mobilemanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brirovo.mobilemanager.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** 每日流量柱状图 */
public class TrafficDrawView extends View {

	public static int viewWidth = 0; // 立柱图View的宽
	private float scale = (float) 1; // 屏幕适配比例

	private int height = 0; // 立柱图View的高
	private int gridColor = Color.parseColor("#C8ffffff"); // 网格线的颜色
	private int barColor = Color.parseColor("#C833ccff"); // 绘制的立柱的颜色
	private int labelColor = Color.parseColor("#ff0599ff"); // 文字颜色

	private int baseUnit = 20; // 设置的单位刻度

	private int bottomOffset = 0; // 底边偏移量
	private int labelMargin = 30; // 文字与图形底边的距离
	private int gridCount = 4; // 设置几个刻度数（不是单位的刻度）

	private int dayCount = 0;

	private List values = null; // 保存要绘制的流量值的数组
	private int maxValue = 0;
	private int maxScale = 350;

	private List dayLabels = new ArrayList(); // 将值与日期对应起来
	private Context context;

	private int dateMode = 0;

	public TrafficDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TrafficDrawView(Context context, List values, float density) {
		super(context);
		this.context = context;
		this.initDayLabels();
		// The bars run from the cycle start up to today, found untagged in dayLabels, and there
		// are at least 7. For example, start 15 and today 20 give index 5 and 6 days, raised to 7.
		// values needs at least dayCount entries.
		this.dayCount = this.dayLabels.indexOf(new Date().getDate()) + 1;

		if (this.dayCount < 7) {
			this.dayCount = 7;
		}

		// Density 2 gives a scale of 1; the margin and the text and bar offsets below are
		// multiplied by it.
		this.scale = density / 2;
		this.baseUnit = (int) (baseUnit * scale);
		this.labelMargin = (int) (labelMargin * scale);
		this.values = values;
		this.maxValue = (int) ((long) Collections.max(values));
		// Integer arithmetic: max 700 gives 800, so the tallest bar reaches 7/8 of the plot
		// height. Any max below 7 gives 0.
		this.maxScale = (int) ((long) Collections.max(values) / 7) * 8;

		this.invalidate();
		
	}

	/**
	 * Fills dayLabels with the cycle's day numbers in order, adding 100 to days that fall in the
	 * adjacent month; onDraw removes that tag again.
	 */
	private void initDayLabels() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, new Date().getYear());
		c.set(Calendar.MONTH, new Date().getMonth());
		int endDay = c.getActualMaximum(Calendar.DATE);

		int day_accounts = context.getSharedPreferences("wgw",
				Context.MODE_PRIVATE).getInt("day_accounts", 1);
		
		// The cycle started this month. For example, start 15 in a 30-day month gives 15..30 and
		// then 101..114 for next month.
		if (day_accounts <= new Date().getDate()) {
			dateMode = 1;
			for (int i = 0; i <= endDay - day_accounts; i++) {
				this.dayLabels.add(day_accounts + i);
			}
			for (int i = 1; i < day_accounts; i++) {
				this.dayLabels.add(i + 100);
			}
		}else{
			// The cycle started last month: its days from the start to the month's end are tagged
			// +100, followed by this month's days before the start.
			dateMode = 2;
			// Day 1 first, so a lenient 29th-31st doesn't roll last month into this one.
			c.set(Calendar.DATE, 1);
			c.set(Calendar.MONTH, new Date().getMonth() - 1);
			endDay = c.getActualMaximum(Calendar.DATE);
			for (int i = 0; i <= endDay - day_accounts; i++) {
				this.dayLabels.add(day_accounts + i + 100);
			}
			for (int i = 1; i < day_accounts; i++) {
				this.dayLabels.add(i );
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);

		paint.setColor(this.gridColor); // 底线
		canvas.drawLine(0, (float) (this.height - this.bottomOffset),
				TrafficDrawView.viewWidth,
				(float) (this.height - this.bottomOffset), paint);

		// Plot height is the view height minus the label margin and bottom offset, split into
		// gridCount steps; only the step-4 line near the plot bottom is drawn.
		int commonUnit = (this.height - (this.labelMargin + this.bottomOffset))
				/ this.gridCount; // 每个单位的高度
		// 绘制网格线
		for (int i = 0; i <= this.gridCount; i++) {
			if (i == 4) // 只绘制立柱底部的一条线
			{
				canvas.drawLine(0, (float) (commonUnit * i), TrafficDrawView.viewWidth, (float) (commonUnit * i), paint);
			}
		}
		paint.setPathEffect(null); // 还原

		// 绘制文字
		paint.setTextSize(20 * scale); // 设置字体大小
		// Each day gets an equal slot. Its label starts 62*scale before the slot's right edge, and
		// its bar spans from 52 to 32 *scale before it, 20*scale wide.
		int offsetUnit = TrafficDrawView.viewWidth / this.dayCount; // 求出每个单位X方向的距离

		for (int i = 1; i <= this.dayCount; i++) {
			paint.setColor(this.labelColor);
			int sy;
			int sm = (new Date().getMonth()+1);
			sy = (Integer) this.dayLabels.get(i - 1);
			// Tagged days belong to next month in mode 1 and to the previous month in mode 2; the
			// wrap below turns 13 into 1 and 0 into 12.
			if (sy >= 100 && dateMode ==1) {
				sy -= 100;
				sm += 1;
			} else if (sy >= 100 && dateMode ==2) {
				sy -= 100;
				sm -= 1;
			}

			if (sm > 12) {
				sm = 1;
			} else if (sm <= 0) {
				sm = 12;
			}

			// Pads the day to two digits: March 5 prints "3.05".
			canvas.drawText(sy < 10 ? sm + ".0" + sy : sm + "." + sy, (i * offsetUnit) - 62 * scale,
					(this.height - (this.labelMargin + this.bottomOffset)) + 20 * scale, paint);
			paint.setColor(this.gridColor);
			// Places the value text 10*scale above the bar top; a maxScale of 0 is replaced by 1
			// here.
			canvas.drawText(DeviceUtils.formatSize((Long) this.values.get(i - 1)), (i * offsetUnit) - 62 * scale, (int) ((1 - (float) ((Long) this.values.get(i - 1))
					/ (this.maxScale == 0 ? 1 : this.maxScale)) * (this.height - (this.labelMargin + this.bottomOffset))) - 10 * scale, paint);

			paint.setColor(this.barColor);
			// Bar top is (1 - value/maxScale) * plotHeight - 3. For example, 350 of 800 on a 400
			// plot gives 222. The bottom sits 3 pixels above the plot bottom.
			canvas.drawRect((i * offsetUnit) - 52 * scale,
					(1 - (float) ((Long) this.values.get(i - 1)) / this.maxScale) * (this.height - (this.labelMargin + this.bottomOffset)) - 3,
					(i * offsetUnit) - 32 * scale, this.height - (this.labelMargin + this.bottomOffset) - 3, paint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		TrafficDrawView.viewWidth = w; // 获取宽度
		this.height = h; // 获取高度
	}

}
