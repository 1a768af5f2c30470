/*
 * A horizontal pager: children are measured to the layout's own size and placed side by side.
 * Drags scroll the content with scrollBy, and a release picks the target page by fling velocity or
 * the nearest half page. A Scroller animates the move, advanced in computeScroll. The constructor
 * casts its context to ActivityMain, whose animHandler gets what=3 on every touch and what=0 or 1
 * when attached, by the current child's tag. Tags "first" and "second" also block flings past
 * those pages.
 */
package com.brirovo.mobilemanager.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.brirovo.mobilemanager.callback.PageListener;

public class ScrollLayout extends ViewGroup
{
	private VelocityTracker velocityTracker;

	private int currentScreen = 0;

	private Scroller scroller;

	private float lastX;

	/**
	 * 0 while idle and 1 while a drag is in progress, shared between onInterceptTouchEvent and
	 * onTouchEvent.
	 */
	private int touchState = 0;

	private int touchSlop;

	private String currentTag = "";

	/**
	 * 2 means no page has been reported yet; otherwise it holds the last screen passed to
	 * pageListener.
	 */
	private int pageState = 2;

	private PageListener pageListener;

	private int pageWidth;

	private ActivityMain activity;

	public ScrollLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		activity = ((ActivityMain) context);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		currentScreen = 0;
	}

	private void scrollToScreen(int screen)
	{
		// The listener is told only when the target differs from the last reported page or none
		// has been reported; with no listener, pageState is left unchanged.
		if (pageState == 2 || pageState != screen)
			if (pageListener != null)
			{
				pageState = screen;
				pageListener.onPageChanged(pageState);
			}
		// The target is clamped to an existing child; with 3 children, width 720 and scrollX 500,
		// screen 1 scrolls by 220 px over 50 ms.
		int i = Math.max(0, Math.min(screen, getChildCount() - 1));
		int j = i * getWidth() - getScrollX();
		this.scroller.startScroll(getScrollX(), 0, j, 0, 50);
		this.currentScreen = i;
		invalidate();
	}

	public final void snapToFirst()
	{
		// The clamp always yields 0, so this scrolls back to x 0 without notifying pageListener.
		int i = Math.max(0, Math.min(0, getChildCount() - 1));
		int j = i * getWidth() - getScrollX();
		this.scroller.startScroll(getScrollX(), 0, j, 0, 50);
		this.currentScreen = i;
		invalidate();
	}

	public final void setPageListener(PageListener listener)
	{
		this.pageListener = listener;
	}

	public void addView(View child)
	{
		super.addView(child);
	}

	protected void attachViewToParent(View child, int index,
			LayoutParams params)
	{
		super.attachViewToParent(child, index, params);
	}

	public void computeScroll()
	{
		// While the animation runs, each pass moves to the Scroller's current position and
		// requests another frame.
		if (this.scroller.computeScrollOffset())
		{
			scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
			postInvalidate();
		}
	}

	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
	}

	protected void onAttachedToWindow()
	{
		// The child at currentScreen must carry a non-null String tag, or the equals call throws.
		String str = (String) getChildAt(currentScreen).getTag();
		if (!str.equals(currentTag))
		{
			currentTag = str;
			Message message = new Message();
			// Message.what defaults to 0, so a tag other than "first" or "second" also sends 0.
			if (TextUtils.equals(str, "first"))
				message.what = 0;
			else if (TextUtils.equals(str, "second"))
				message.what = 1;
			activity.animHandler.sendMessage(message);
		}
		super.onAttachedToWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		Message message = new Message();
		message.what = 3;
		activity.animHandler.sendMessage(message);
		boolean intercept = true;
		int action = ev.getAction();
		// Once a drag has started, moves are intercepted without checking again.
		if ((action != MotionEvent.ACTION_MOVE) || (this.touchState == 0))
		{
			float x = ev.getX();
			switch (action)
			{
			case MotionEvent.ACTION_DOWN:
				lastX = x;
				// A touch that lands while a page is still animating is intercepted at once.
				touchState = (scroller.isFinished() ? 0 : 1);
				break;
			case MotionEvent.ACTION_MOVE:
				int k = (int) Math.abs(lastX - x);
				// With touchSlop 16, moving from lastX 100 to x 80 gives 20 > 16 and starts a
				// drag.
				if (k > touchSlop)
				{
					touchState = 1;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touchState = 0;
				break;
			default:
				break;
			}
			intercept = this.touchState != 0;
		}
		return intercept;
	}

	protected void onLayout(boolean changed, int left, int top,
			int right, int bottom)
	{
		int i = 0;
		int j = getChildCount();
		for (int k = 0;; k++)
		{
			if (k >= j)
				return;
			View child = getChildAt(k);
			// Gone children take up no space.
			if (child.getVisibility() != View.GONE)
			{
				int m = child.getMeasuredWidth();
				// Each visible child is offset by the widths before it; two 720 px children land
				// at 0–720 and 720–1440.
				child.layout(i, 0, i + m, child.getMeasuredHeight());
				i += m;
			}
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int i = MeasureSpec.getSize(widthMeasureSpec);
		// Both dimensions must be exact, for example match_parent or a fixed size.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY)
			throw new IllegalStateException(
					"ScrollLayout only canmCurScreen run at EXACTLY mode!");
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)
			throw new IllegalStateException(
					"ScrollLayout only can run at EXACTLY mode!");
		int j = getChildCount();
		for (int k = 0;; k++)
		{
			if (k >= j)
			{
				// Realigns the scroll to the current page after a size change; with width 720 and
				// currentScreen 1 this scrolls to 720.
				scrollTo(this.currentScreen * i, 0);
				return;
			}
			getChildAt(k).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		Message message = new Message();
		message.what = 3;
		activity.animHandler.sendMessage(message);
		if (this.velocityTracker == null)
			this.velocityTracker = VelocityTracker.obtain();
		this.velocityTracker.addMovement(event);
		int action = event.getAction();
		float x = event.getX();
		String str = (String) getChildAt(currentScreen).getTag();
		boolean onSecondPage = TextUtils.equals(str, "second");
		boolean onFirstPage = TextUtils.equals(str, "first");
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			if (!this.scroller.isFinished())
				this.scroller.abortAnimation();
			this.lastX = x;
			break;
		case MotionEvent.ACTION_UP:
			VelocityTracker tracker = this.velocityTracker;
			// Velocity is in pixels per second; positive means the finger moved right.
			tracker.computeCurrentVelocity(1000);
			int k = (int) tracker.getXVelocity();
			// A rightward fling faster than 300 px/s goes back one page, unless the current page
			// is tagged "first", in which case no scroll starts.
			if ((k > 300) && (this.currentScreen > 0))
			{
				if (!onFirstPage)
					this.scrollToScreen(this.currentScreen - 1);
			} else if ((k < -300)
					&& (this.currentScreen < getChildCount() - 1))
			{
				if (!onSecondPage)
					this.scrollToScreen(this.currentScreen + 1);
			} else
			{
				// pageWidth is cached from the first release and reused after that.
				if (this.pageWidth == 0)
					this.pageWidth = getWidth();
				// Rounds to the nearest page: scrollX 1000 with width 720 gives (1000 + 360) / 720
				// = 1.
				this.scrollToScreen((getScrollX() + this.pageWidth / 2)
						/ this.pageWidth);
			}
			if (this.velocityTracker != null)
			{
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			this.touchState = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which scrolls the content toward later pages.
			int i = (int) (this.lastX - x);
			boolean canScroll;
			if ((getScrollX() <= 0) && (i < 0))
				canScroll = false;
			else if ((getScrollX() >= (getChildCount() - 1) * getWidth())
					&& (i > 0))
				canScroll = false;
			else
				canScroll = true;
			if (!canScroll)
				break;
			if (this.velocityTracker != null)
				this.velocityTracker.addMovement(event);
			// lastX only advances when a scroll is applied, so movement past an edge is not
			// counted.
			this.lastX = x;
			scrollBy(i, 0);
			break;
		case MotionEvent.ACTION_CANCEL:
			touchState = 0;
			break;
		default:
			break;
		}
		// Always consumes the event so the rest of the gesture keeps coming here.
		return true;
	}

	public void requestChildFocus(View child, View focused)
	{
		super.requestChildFocus(child, focused);
	}
}
