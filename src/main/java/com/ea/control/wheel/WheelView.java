package com.ea.control.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel drawing the adapter's item views, the current item in the middle band. A drag
 * scrolls it and on release it settles on the item nearest the middle.
 */
public class WheelView extends View {
	/**
	 * Items shown above and below the middle one when the height is left to the wheel.
	 */
	private static final int SIDE_ITEMS = 2;

	private WheelAdapter<?> adapter;

	private int current;

	/**
	 * Pixels the items are moved down from where the current item sits in the middle band.
	 */
	private int offset;

	private int itemHeight;

	private float lastY;

	private final Scroller scroller;

	private final Paint bandPaint = new Paint();

	/**
	 * Views handed back to the adapter for reuse, one per drawn row.
	 */
	private final List<View> rowViews = new ArrayList<View>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		bandPaint.setColor(0x33D9453A);
	}

	public void setViewAdapter(WheelAdapter<?> adapter) {
		this.adapter = adapter;
		// The cached height is cleared so it is measured again from the new adapter's first item.
		itemHeight = 0;
		rowViews.clear();
		requestLayout();
		invalidate();
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Animated, the items scroll from where they are shown to the new current item.
	 */
	public void setCurrentItem(int index, boolean animated) {
		scroller.forceFinished(true);
		// When animated, the offset keeps the shown items in place and then settles to 0. For
		// example, going from 2 to 5 with height 40 gives offset 120, so item 2 stays in the
		// middle at first.
		offset = animated ? offset + (index - current) * getItemHeight() : 0;
		current = index;
		settle();
	}

	public int getCurrentItem() {
		return current;
	}

	/**
	 * Height of one item view, as it measures itself.
	 */
	private int getItemHeight() {
		if (itemHeight == 0 && adapter != null && adapter.getItemsCount() > 0) {
			// Every item is taken to have item 0's height. The value is cached until the adapter
			// changes.
			View view = adapter.getView(0, null, null);
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = view.getMeasuredHeight();
		}
		return itemHeight;
	}

	/**
	 * Scrolls the items back into the middle band.
	 */
	private void settle() {
		if (offset != 0) {
			// This scrolls from offset to 0 over 250 ms.
			scroller.startScroll(0, offset, 0, -offset, 250);
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Invalidating again keeps the animation running until the scroller finishes.
			offset = scroller.getCurrY();
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The wheel is five rows tall when unconstrained, and resolveSize honours an exact or
		// at-most height.
		int height = getItemHeight() * (SIDE_ITEMS * 2 + 1) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int height = getItemHeight();
		// Height 0 means no adapter or no items, which also keeps the adapter calls below from
		// running on null.
		if (height == 0) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int middleTop = (getHeight() - height) / 2;
		canvas.drawRect(0, middleTop, getWidth(), middleTop + height, bandPaint);
		// Three extra rows cover the part-shown rows at both edges while offset moves. For
		// example, a 200px view with 40px items draws 8 rows.
		int rows = getHeight() / height + 3;
		// A positive offset moves the items down, so earlier items come in above. For example,
		// current 10 with 8 rows and offset 0 gives first 6.
		int first = current - offset / height - rows / 2;
		for (int row = 0; row < rows; row++) {
			int index = first + row;
			// There is one reuse slot per row, not per item, so one view can show different items
			// over time.
			if (rowViews.size() <= row) {
				rowViews.add(null);
			}
			View view = adapter.getView(index, rowViews.get(row), null);
			if (view == null) {
				continue;
			}
			rowViews.set(row, view);
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, height);
			canvas.save();
			canvas.translate(getPaddingLeft(), middleTop + (index - current) * height + offset);
			view.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastY = event.getY();
			// This stops a parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			int dy = (int) (event.getY() - lastY);
			dragBy(dy);
			// lastY advances only by the whole pixels applied, so fractions carry over.
			lastY += dy;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			settle();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Moves the items by dy pixels; the item nearest the middle becomes the current one, and the
	 * wheel stops at its first and last items.
	 */
	private void dragBy(int dy) {
		int height = getItemHeight();
		int count = adapter == null ? 0 : adapter.getItemsCount();
		offset += dy;
		// The current item changes past half an item. For example, with height 40 an offset of 25
		// becomes current - 1 with offset -15.
		while (offset > height / 2 && current > 0) {
			current--;
			offset -= height;
		}
		while (offset < -height / 2 && current < count - 1) {
			current++;
			offset += height;
		}
		// At the first or last item the offset is clamped to 0, so the wheel cannot be dragged
		// past the ends.
		if ((current <= 0 && offset > 0) || (current >= count - 1 && offset < 0)) {
			offset = 0;
		}
		invalidate();
	}
}
