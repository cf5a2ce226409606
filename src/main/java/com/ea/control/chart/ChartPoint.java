// SKELETON: compile-only, to be written in full by its issue
package com.ea.control.chart;
public class ChartPoint {
	public ChartPoint(int value, int date) { }
}
