// SKELETON: compile-only, to be written in full by its issue
package com.ea.control.chart;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import java.util.List;
public class SlipAreaChart extends View {
	public SlipAreaChart(Context context, AttributeSet attrs) { super(context, attrs); }
	public void setDisplayNumber(int n) { }
	public void setLongitudeColor(int c) { }
	public void setLatitudeColor(int c) { }
	public void setMaxLongitudeNum(int n) { }
	public void setSeriesData(List<ChartSeries<ChartPoint>> data) { }
	public void applyDisplayFrom() { }
	public void applyMinDisplayNumber() { }
	public void applyZoomBaseLine() { }
	public void applyMaxValue() { }
	public void applyMinValue() { }
	public void applyAxisXColor() { }
	public void applyAxisYColor() { }
	public void applyBorderColor() { }
	public void applyMaxLatitudeNum() { }
	public void applyLongitudeFontSize() { }
	public void applyLatitudeFontSize() { }
	public void applyLongitudeFontColor() { }
	public void applyLatitudeFontColor() { }
	public void applyDisplayLongitudeTitle() { }
	public void applyDisplayLatitudeTitle() { }
	public void applyDisplayLongitude() { }
	public void applyDisplayLatitude() { }
	public void applyDataPaddingTop() { }
	public void applyDataPaddingBottom() { }
	public void applyDataPaddingLeft() { }
	public void applyDataPaddingRight() { }
	public void applyAxisTitlePosition() { }
}
