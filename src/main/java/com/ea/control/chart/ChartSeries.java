package com.ea.control.chart;

import java.util.List;

/**
 * A named series of chart points drawn in one colour.
 */
public class ChartSeries<T> {
	private String name;
	private int color;
	/**
	 * SlipAreaChart reads points by index and takes the first series' size for all series, so each
	 * series needs at least that many points.
	 */
	private List<T> points;

	public void setName(String name) {
		this.name = name;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setPoints(List<T> points) {
		this.points = points;
	}

	public List<T> getPoints() {
		return points;
	}
}
