/*
 * Shows a 3x3 grid of nodes that a finger joins into a pattern, then reports the pattern as the
 * digits of the joined nodes in order. Touch events add nodes to drawnPoints, onDraw strokes a
 * path through them and on to the finger, and the lift builds the string for the complete
 * listener. Callers may then mark the result with setDrawnState and schedule its removal with
 * reset; a new touch cancels that and clears at once.
 */
package com.ea.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ea.view.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码视图：3x3 的点，手指拖过的点依次连线，抬起时把连上的点（序号 0-8）作为字符串报给完成监听
 */
public class GesturePassWordView extends View {

	/**
	 * Nine nodes in row-major order; a node's index here is the digit it adds to the pattern.
	 */
	private final List<Point> points = new ArrayList<Point>();

	/**
	 * Nodes joined so far, in the order touched; each also sits in points.
	 */
	private final List<Point> drawnPoints = new ArrayList<Point>();

	private final Drawable pureNode;

	private final Drawable selectedNode;

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Paint errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * 清除画出的图案
	 */
	private final Runnable clearTask = new Runnable() {
		@Override
		public void run() {
			clear();
		}
	};

	private GestureCompleteListener completeListener;

	private GestureInterruptListener interruptListener;

	/**
	 * Node radius, a quarter of a cell; a touch within 1.5 radii picks a node.
	 */
	private float radius;

	private float touchX;

	private float touchY;

	/**
	 * True from down to up; moves add nodes and the up reports only while it is set.
	 */
	private boolean drawing;

	@SuppressWarnings("deprecation")
	public GesturePassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < 9; i++) {
			points.add(new Point());
		}
		pureNode = getResources().getDrawable(R.drawable.drag_node_style_pure);
		selectedNode = getResources().getDrawable(R.drawable.drag_node_style_selected);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		errorPaint.setColor(getResources().getColor(R.color.gesture_error));
	}

	public void setOnCompleteListener(GestureCompleteListener listener) {
		completeListener = listener;
	}

	public void setOnInterruptListener(GestureInterruptListener listener) {
		interruptListener = listener;
	}

	/**
	 * 在 delay 毫秒后清除画出的图案
	 */
	public void reset(long delay) {
		// Dropping a pending clear first means only the latest delay counts.
		removeCallbacks(clearTask);
		postDelayed(clearTask, delay);
	}

	/**
	 * 把画出的点标成给定状态（3 为错误）
	 */
	public void setDrawnState(int state) {
		for (Point p : drawnPoints) {
			p.setState(state);
		}
		invalidate();
	}

	private void clear() {
		for (Point p : drawnPoints) {
			// State 0 makes the node pickable again, since addPointAt takes only state-0 nodes.
			p.setState(0);
		}
		drawnPoints.clear();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// A 600x900 view gives cell 200, left 0 and top 150, so node 4 (column 1, row 1) sits at
		// (300, 450) and radius is 50.
		float cell = Math.min(w, h) / 3f;
		float left = (w - cell * 3) / 2;
		float top = (h - cell * 3) / 2;
		for (int i = 0; i < 9; i++) {
			Point p = points.get(i);
			p.x = left + cell * (i % 3 + 0.5f);
			p.y = top + cell * (i / 3 + 0.5f);
		}
		radius = cell / 4;
		linePaint.setStrokeWidth(radius / 4);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 上一次的结果还显示着时，新的手势打断它
			if (!drawnPoints.isEmpty() && interruptListener != null) {
				interruptListener.onGestureInterrupt();
			}
			// A clear still pending from reset would otherwise wipe the new pattern mid-gesture.
			removeCallbacks(clearTask);
			clear();
			drawing = true;
			addPointAt(touchX, touchY);
			break;
		case MotionEvent.ACTION_MOVE:
			if (drawing) {
				addPointAt(touchX, touchY);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!drawing) {
				break;
			}
			drawing = false;
			if (!drawnPoints.isEmpty() && completeListener != null) {
				StringBuilder password = new StringBuilder();
				for (Point p : drawnPoints) {
					// Joining top-left, top-middle, then centre gives "014".
					password.append(points.indexOf(p));
				}
				completeListener.onGestureComplete(password.toString());
			}
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	private void addPointAt(float x, float y) {
		for (Point p : points) {
			// At most one node per event: the first free one in range.
			if (p.getState() == 0 && Math.hypot(x - p.x, y - p.y) <= radius * 1.5f) {
				p.setState(1);
				drawnPoints.add(p);
				return;
			}
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onDraw(Canvas canvas) {
		if (!drawnPoints.isEmpty()) {
			// The first node's state stands for the whole pattern, as setDrawnState marks all
			// drawn nodes alike.
			boolean error = drawnPoints.get(0).getState() == 3;
			linePaint.setColor(getResources().getColor(error ? R.color.gesture_error : R.color.gesture_line));
			Path path = new Path();
			path.moveTo(drawnPoints.get(0).x, drawnPoints.get(0).y);
			for (Point p : drawnPoints) {
				path.lineTo(p.x, p.y);
			}
			if (drawing) {
				path.lineTo(touchX, touchY);
			}
			canvas.drawPath(path, linePaint);
		}
		for (Point p : points) {
			if (p.getState() == 3) {
				canvas.drawCircle(p.x, p.y, radius, errorPaint);
				continue;
			}
			Drawable node = p.getState() == 1 ? selectedNode : pureNode;
			node.setBounds((int) (p.x - radius), (int) (p.y - radius), (int) (p.x + radius), (int) (p.y + radius));
			node.draw(canvas);
		}
	}

	/**
	 * 九宫格的一个点；状态 0 未选，1 已选，3 错误
	 */
	public static class Point {

		float x;

		float y;

		private int state;

		public void setState(int state) {
			this.state = state;
		}

		public int getState() {
			return state;
		}
	}
}
