/*
 * After each list draw, paints the header of the first visible row's group over the top, built by
 * the wrapper adapter into one reused view. The header sits at the top padding until the next
 * group's header row rises into it, then moves up with that row.
 */
package com.ea.control.FloatingGroupExpandable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that draws the header of the group at its top over the list while it
 * scrolls; the next group's header pushes it up as it comes.
 */
public class FloatingGroupExpandableListView extends ExpandableListView {
	private WrapperExpandableListAdapter adapter;

	/**
	 * One view kept across draws and handed back to getGroupView as convertView.
	 */
	private View floatingView;

	public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(WrapperExpandableListAdapter adapter) {
		this.adapter = adapter;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (adapter == null || getChildCount() == 0) {
			return;
		}
		int firstPosition = getFirstVisiblePosition();
		long packed = getExpandableListPosition(firstPosition);
		if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL) {
			return;
		}
		int group = getPackedPositionGroup(packed);
		floatingView = adapter.getGroupView(group, isGroupExpanded(group), floatingView, this);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Exact inner width and unspecified height, so the header takes its own height.
		floatingView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = floatingView.getMeasuredHeight();
		floatingView.layout(0, 0, width, height);
		int top = getPaddingTop();
		if (group + 1 < adapter.getGroupCount()) {
			int nextIndex = getFlatListPosition(getPackedPositionForGroup(group + 1)) - firstPosition;
			if (nextIndex < getChildCount()) {
				// With height 40 and the next header row's top at 25, top becomes -15 and the
				// header is pushed up.
				top = Math.min(top, getChildAt(nextIndex).getTop() - height);
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), top);
		floatingView.draw(canvas);
		canvas.restore();
	}
}
