package com.ea.control.chart;

/**
 * One point of a chart series: a value at a date (an int such as 201401).
 */
public class ChartPoint {
	private final int value;
	/**
	 * The date is printed as-is as the X title, so 201401 shows as "201401".
	 */
	private final int date;

	public ChartPoint(int value, int date) {
		this.value = value;
		this.date = date;
	}

	public int getValue() {
		return value;
	}

	public int getDate() {
		return date;
	}
}
