// SKELETON: compile-only, to be written in full by its issue
package com.ea.control.chart;
import java.util.List;
public class ChartSeries<T> {
	public void setName(String name) { }
	public void setColor(int color) { }
	public void setPoints(List<T> points) { }
}
