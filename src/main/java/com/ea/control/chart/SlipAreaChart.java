/*
 * Draws one or more series as translucent areas with dotted lines over a bordered grid, showing a
 * window of displayNumber points from index displayFrom. onDraw works out a rounded value scale
 * from the shown points, lays out value titles on the left and date titles below, then draws grid
 * lines, series areas and axes in that order. One-finger drags and two-finger pinches change
 * displayFrom and displayNumber through moveTo, which keeps the window inside the data and
 * redraws. The first series decides the point count and supplies the date titles.
 */
package com.ea.control.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Draws chart series as filled areas over a grid with axis titles, showing displayNumber points
 * at a time from displayFrom. Dragging slides through the points; pinching shows fewer or more.
 */
public class SlipAreaChart extends View {
	private static final int DEFAULT_DISPLAY_FROM = 0;
	private static final int DEFAULT_DISPLAY_NUMBER = 6;
	private static final int DEFAULT_MIN_DISPLAY_NUMBER = 2;
	/** Share of the shown points that a pinch takes off or adds on the left; the rest on the right. */
	private static final float DEFAULT_ZOOM_BASE_LINE = 0.5f;
	private static final int DEFAULT_MAX_VALUE = 0;
	private static final int DEFAULT_MIN_VALUE = 0;
	private static final int DEFAULT_AXIS_X_COLOR = Color.GRAY;
	private static final int DEFAULT_AXIS_Y_COLOR = Color.GRAY;
	private static final int DEFAULT_BORDER_COLOR = Color.LTGRAY;
	private static final int DEFAULT_LONGITUDE_COLOR = Color.LTGRAY;
	private static final int DEFAULT_LATITUDE_COLOR = Color.LTGRAY;
	private static final int DEFAULT_MAX_LONGITUDE_NUM = 6;
	private static final int DEFAULT_MAX_LATITUDE_NUM = 4;
	private static final float DEFAULT_LONGITUDE_FONT_SIZE = 10; // sp
	private static final float DEFAULT_LATITUDE_FONT_SIZE = 10; // sp
	private static final int DEFAULT_LONGITUDE_FONT_COLOR = Color.DKGRAY;
	private static final int DEFAULT_LATITUDE_FONT_COLOR = Color.DKGRAY;
	private static final boolean DEFAULT_DISPLAY_LONGITUDE_TITLE = true;
	private static final boolean DEFAULT_DISPLAY_LATITUDE_TITLE = true;
	private static final boolean DEFAULT_DISPLAY_LONGITUDE = true;
	private static final boolean DEFAULT_DISPLAY_LATITUDE = true;
	private static final float DEFAULT_DATA_PADDING_TOP = 10; // dp
	private static final float DEFAULT_DATA_PADDING_BOTTOM = 0; // dp
	private static final float DEFAULT_DATA_PADDING_LEFT = 24; // dp
	private static final float DEFAULT_DATA_PADDING_RIGHT = 24; // dp
	/** Alignment of the value titles in the space left of the Y axis. */
	private static final Paint.Align DEFAULT_AXIS_TITLE_POSITION = Paint.Align.RIGHT;
	/** Pinch distance ratio that shows one point fewer or more. */
	private static final float ZOOM_STEP = 1.2f;

	/**
	 * Index of the first shown point; moveTo keeps it within 0..size()-displayNumber.
	 */
	private int displayFrom = DEFAULT_DISPLAY_FROM;
	private int displayNumber = DEFAULT_DISPLAY_NUMBER;
	private int minDisplayNumber = DEFAULT_MIN_DISPLAY_NUMBER;
	private float zoomBaseLine = DEFAULT_ZOOM_BASE_LINE;
	/**
	 * maxValue and minValue start the value range in onDraw, so at 0 the scale always takes in
	 * zero, even for all-positive data.
	 */
	private int maxValue = DEFAULT_MAX_VALUE;
	private int minValue = DEFAULT_MIN_VALUE;
	private int axisXColor = DEFAULT_AXIS_X_COLOR;
	private int axisYColor = DEFAULT_AXIS_Y_COLOR;
	private int borderColor = DEFAULT_BORDER_COLOR;
	private int longitudeColor = DEFAULT_LONGITUDE_COLOR;
	private int latitudeColor = DEFAULT_LATITUDE_COLOR;
	private int maxLongitudeNum = DEFAULT_MAX_LONGITUDE_NUM;
	private int maxLatitudeNum = DEFAULT_MAX_LATITUDE_NUM;
	private float longitudeFontSize = DEFAULT_LONGITUDE_FONT_SIZE;
	private float latitudeFontSize = DEFAULT_LATITUDE_FONT_SIZE;
	private int longitudeFontColor = DEFAULT_LONGITUDE_FONT_COLOR;
	private int latitudeFontColor = DEFAULT_LATITUDE_FONT_COLOR;
	private boolean displayLongitudeTitle = DEFAULT_DISPLAY_LONGITUDE_TITLE;
	private boolean displayLatitudeTitle = DEFAULT_DISPLAY_LATITUDE_TITLE;
	private boolean displayLongitude = DEFAULT_DISPLAY_LONGITUDE;
	private boolean displayLatitude = DEFAULT_DISPLAY_LATITUDE;
	private float dataPaddingTop = DEFAULT_DATA_PADDING_TOP;
	private float dataPaddingBottom = DEFAULT_DATA_PADDING_BOTTOM;
	private float dataPaddingLeft = DEFAULT_DATA_PADDING_LEFT;
	private float dataPaddingRight = DEFAULT_DATA_PADDING_RIGHT;
	private Paint.Align axisTitlePosition = DEFAULT_AXIS_TITLE_POSITION;

	private List<ChartSeries<ChartPoint>> seriesData;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * X from which a one-finger drag is counted; slide advances it by whole slots as it moves the
	 * window.
	 */
	private float touchX;
	/**
	 * Finger spacing when the second finger touched or at the last zoom step.
	 */
	private float touchDistance;

	public SlipAreaChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDisplayNumber(int n) {
		displayNumber = n;
	}

	public void setLongitudeColor(int c) {
		longitudeColor = c;
	}

	public void setLatitudeColor(int c) {
		latitudeColor = c;
	}

	public void setMaxLongitudeNum(int n) {
		maxLongitudeNum = n;
	}

	public void setSeriesData(List<ChartSeries<ChartPoint>> data) {
		seriesData = data;
		invalidate();
	}

	/**
	 * These apply methods each put one setting back to its default constant.
	 */
	public void applyDisplayFrom() {
		displayFrom = DEFAULT_DISPLAY_FROM;
	}

	public void applyMinDisplayNumber() {
		minDisplayNumber = DEFAULT_MIN_DISPLAY_NUMBER;
	}

	public void applyZoomBaseLine() {
		zoomBaseLine = DEFAULT_ZOOM_BASE_LINE;
	}

	public void applyMaxValue() {
		maxValue = DEFAULT_MAX_VALUE;
	}

	public void applyMinValue() {
		minValue = DEFAULT_MIN_VALUE;
	}

	public void applyAxisXColor() {
		axisXColor = DEFAULT_AXIS_X_COLOR;
	}

	public void applyAxisYColor() {
		axisYColor = DEFAULT_AXIS_Y_COLOR;
	}

	public void applyBorderColor() {
		borderColor = DEFAULT_BORDER_COLOR;
	}

	public void applyMaxLatitudeNum() {
		maxLatitudeNum = DEFAULT_MAX_LATITUDE_NUM;
	}

	public void applyLongitudeFontSize() {
		longitudeFontSize = DEFAULT_LONGITUDE_FONT_SIZE;
	}

	public void applyLatitudeFontSize() {
		latitudeFontSize = DEFAULT_LATITUDE_FONT_SIZE;
	}

	public void applyLongitudeFontColor() {
		longitudeFontColor = DEFAULT_LONGITUDE_FONT_COLOR;
	}

	public void applyLatitudeFontColor() {
		latitudeFontColor = DEFAULT_LATITUDE_FONT_COLOR;
	}

	public void applyDisplayLongitudeTitle() {
		displayLongitudeTitle = DEFAULT_DISPLAY_LONGITUDE_TITLE;
	}

	public void applyDisplayLatitudeTitle() {
		displayLatitudeTitle = DEFAULT_DISPLAY_LATITUDE_TITLE;
	}

	public void applyDisplayLongitude() {
		displayLongitude = DEFAULT_DISPLAY_LONGITUDE;
	}

	public void applyDisplayLatitude() {
		displayLatitude = DEFAULT_DISPLAY_LATITUDE;
	}

	public void applyDataPaddingTop() {
		dataPaddingTop = DEFAULT_DATA_PADDING_TOP;
	}

	public void applyDataPaddingBottom() {
		dataPaddingBottom = DEFAULT_DATA_PADDING_BOTTOM;
	}

	public void applyDataPaddingLeft() {
		dataPaddingLeft = DEFAULT_DATA_PADDING_LEFT;
	}

	public void applyDataPaddingRight() {
		dataPaddingRight = DEFAULT_DATA_PADDING_RIGHT;
	}

	public void applyAxisTitlePosition() {
		axisTitlePosition = DEFAULT_AXIS_TITLE_POSITION;
	}

	/**
	 * Number of points of each series (the first series sets it).
	 */
	private int size() {
		// Other series are read at the same indexes, so they need at least this many points.
		return seriesData == null || seriesData.isEmpty() ? 0 : seriesData.get(0).getPoints().size();
	}

	/**
	 * dp and sp turn the constants' units into pixels with the display metrics.
	 */
	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private float sp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Points in the window: with 10 points, displayFrom 7 and displayNumber 6 it is 3; with no
		// data it is 0, which skips every data loop.
		final int count = Math.max(0, Math.min(displayNumber, size() - displayFrom));

		// Value range of the shown points, never narrower than minValue..maxValue, split into
		// maxLatitudeNum steps of 1, 2 or 5 times a power of ten.
		int low = minValue, high = maxValue;
		// Every series widens the range over the same window of indexes.
		for (int s = 0; count > 0 && s < seriesData.size(); s++) {
			for (int i = 0; i < count; i++) {
				final int value = seriesData.get(s).getPoints().get(displayFrom + i).getValue();
				low = Math.min(low, value);
				high = Math.max(high, value);
			}
		}
		// Ceiling of the range over the step count: a range of 0..130 with 4 steps gives raw 33.
		final int raw = Math.max(1, (high - low + maxLatitudeNum - 1) / maxLatitudeNum);
		int magnitude = 1;
		// magnitude becomes the smallest power of ten whose tenfold reaches raw: 10 for 33, 1 for
		// 7.
		while (magnitude * 10 < raw) {
			magnitude *= 10;
		}
		// For raw 33 and magnitude 10, 33 is above 20 but not above 50, so step is 50 and the
		// titles read 0, 50, 100, 150, 200.
		final int step = raw <= magnitude ? magnitude : raw <= 2 * magnitude ? 2 * magnitude
				: raw <= 5 * magnitude ? 5 * magnitude : 10 * magnitude;

		// Quadrant: value titles on the left, date titles below.
		final float gap = dp(4);
		// Text size is set before measuring so the widths match the drawn titles.
		paint.setTextSize(sp(latitudeFontSize));
		float titleWidth = 0;
		// The widest value title decides how much room the left column takes.
		for (int j = 0; j <= maxLatitudeNum; j++) {
			titleWidth = Math.max(titleWidth, paint.measureText(String.valueOf(low + step * j)));
		}
		final float left = displayLatitudeTitle ? titleWidth + 2 * gap : 0;
		final float right = getWidth() - 1;
		final float top = 1;
		// Below the grid, room is kept for one line of date titles plus a gap above and below it.
		final float bottom = getHeight() - 1 - (displayLongitudeTitle ? sp(longitudeFontSize) + 2 * gap : 0);
		final float dataLeft = left + dp(dataPaddingLeft);
		final float dataRight = right - dp(dataPaddingRight);
		final float dataTop = top + dp(dataPaddingTop);
		final float dataBottom = bottom - dp(dataPaddingBottom);
		// Pixels per value unit; step times maxLatitudeNum spans dataBottom to dataTop, so the top
		// latitude line lands on dataTop.
		final float unit = (dataBottom - dataTop) / (step * maxLatitudeNum);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(borderColor);
		canvas.drawRect(left, top, right, bottom, paint);

		// Latitude lines and value titles.
		for (int j = 0; j <= maxLatitudeNum; j++) {
			final float y = dataBottom - step * j * unit;
			if (displayLatitude) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(latitudeColor);
				canvas.drawLine(left, y, right, y, paint);
			}
			if (displayLatitudeTitle) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(latitudeFontColor);
				paint.setTextSize(sp(latitudeFontSize));
				// LEFT, CENTER and RIGHT (ordinals 0, 1, 2) place the title at the start, middle or end.
				paint.setTextAlign(axisTitlePosition);
				canvas.drawText(String.valueOf(low + step * j), gap + axisTitlePosition.ordinal() * titleWidth / 2,
						y + paint.getTextSize() / 3, paint);
			}
		}

		// Longitude lines and date titles, at most maxLongitudeNum of them.
		final float spacing = count > 1 ? (dataRight - dataLeft) / (count - 1) : 0;
		// A single point sits centred between the data paddings with spacing 0; otherwise points
		// run from dataLeft to dataRight.
		final float firstX = count > 1 ? dataLeft : (dataLeft + dataRight) / 2;
		// Ceiling of count over maxLongitudeNum: 12 points with at most 6 lines gives every 2, so
		// lines fall at points 0, 2, 4, 6, 8 and 10.
		final int every = Math.max(1, (count + maxLongitudeNum - 1) / Math.max(1, maxLongitudeNum));
		for (int i = 0; i < count; i += every) {
			final float x = firstX + i * spacing;
			if (displayLongitude) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(longitudeColor);
				canvas.drawLine(x, top, x, bottom, paint);
			}
			if (displayLongitudeTitle) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(longitudeFontColor);
				paint.setTextSize(sp(longitudeFontSize));
				paint.setTextAlign(Paint.Align.CENTER);
				// Dates come from the first series only.
				canvas.drawText(String.valueOf(seriesData.get(0).getPoints().get(displayFrom + i).getDate()), x,
						bottom + gap + paint.getTextSize(), paint);
			}
		}

		// Each series as a translucent area under its line.
		for (int s = 0; count > 0 && s < seriesData.size(); s++) {
			final ChartSeries<ChartPoint> series = seriesData.get(s);
			final Path line = new Path();
			for (int i = 0; i < count; i++) {
				final float x = firstX + i * spacing;
				// A value equal to low sits on dataBottom; each further unit lifts it by unit
				// pixels.
				final float y = dataBottom - (series.getPoints().get(displayFrom + i).getValue() - low) * unit;
				if (i == 0) {
					line.moveTo(x, y);
				} else {
					line.lineTo(x, y);
				}
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(series.getColor());
				// Each point also gets a dot in the series colour.
				canvas.drawCircle(x, y, dp(2.5f), paint);
			}
			// The area copies the line and closes it down to dataBottom under the last and first
			// points.
			final Path area = new Path(line);
			area.lineTo(firstX + (count - 1) * spacing, dataBottom);
			area.lineTo(firstX, dataBottom);
			area.close();
			// Set after setColor, which would overwrite it; the line is then stroked opaque.
			paint.setAlpha(0x55);
			canvas.drawPath(area, paint);
			paint.setAlpha(0xFF);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(dp(1.5f));
			canvas.drawPath(line, paint);
			paint.setStrokeWidth(1);
		}

		// Axes are drawn last so they lie over the series areas.
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(axisXColor);
		canvas.drawLine(left, bottom, right, bottom, paint);
		paint.setColor(axisYColor);
		canvas.drawLine(left, top, left, bottom, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchX = event.getX();
			return true;
		case MotionEvent.ACTION_POINTER_DOWN:
			touchDistance = distance(event);
			return true;
		case MotionEvent.ACTION_POINTER_UP:
			// When one of two fingers lifts, the drag restarts from the other finger's x, so the
			// next one-finger move does not jump.
			touchX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				zoom(distance(event));
			} else {
				slide(event.getX());
			}
			return true;
		default:
			// Up and other actions go to View's default handling.
			return super.onTouchEvent(event);
		}
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	/**
	 * Moves one point per shown point's width dragged: dragging right shows earlier points.
	 */
	private void slide(float x) {
		// Width 600 with 6 shown gives slot 100; a 250-pixel drag right makes steps 2 and moves
		// touchX by 200, keeping the remaining 50 for later moves. The cast truncates toward zero,
		// so -250 gives -2.
		final float slot = getWidth() / (float) displayNumber;
		final int steps = (int) ((x - touchX) / slot);
		if (steps != 0) {
			touchX += steps * slot;
			moveTo(displayFrom - steps);
		}
	}

	/**
	 * Spreading the fingers shows one point fewer (not below minDisplayNumber), pinching one more.
	 */
	private void zoom(float distance) {
		int number = displayNumber;
		// From a start spacing of 200, passing 240 drops one point and falling under about 167
		// adds one.
		if (distance > touchDistance * ZOOM_STEP && number > minDisplayNumber) {
			number--;
		} else if (distance * ZOOM_STEP < touchDistance && number < size()) {
			number++;
		}
		if (number != displayNumber) {
			// Resetting the base spacing makes each further 1.2 ratio change one more point.
			touchDistance = distance;
			// With zoomBaseLine 0.5, dropping one point rounds 0.5 up to 1, so the leftmost point
			// goes; adding one rounds -0.5 to 0, so the new point joins on the right.
			final int from = displayFrom + Math.round((displayNumber - number) * zoomBaseLine);
			displayNumber = number;
			moveTo(from);
		}
	}

	private void moveTo(int from) {
		// Clamps to 0..size()-displayNumber; with fewer points than displayNumber the upper bound
		// is negative and the window starts at 0.
		displayFrom = Math.max(0, Math.min(from, size() - displayNumber));
		invalidate();
	}
}
