/*
 * Builds a report of recorded income and expense from DBHelper sums. onCreate queries
 * month-grouped sums to draw income and expense series on a SlipAreaChart. It then queries an
 * ungrouped sum for the summary block, and calls showRangeSummary for eight DateUtils ranges:
 * today, yesterday, this and last week, this and last month, this and last year. Each summary
 * shows profit, income and expense to one decimal, with profit shown as zero when expense is at
 * least income. The activity keeps no state beyond its views, the DBHelper and the chart series.
 */
package com.ea.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ea.control.chart.ChartPoint;
import com.ea.control.chart.ChartSeries;
import com.ea.control.chart.SlipAreaChart;
import com.ea.storage.DBHelper;
import com.ea.utility.CollectionUtils;
import com.ea.utility.DateUtils;
import com.ea.utility.EAMap;
import com.ea.utility.TextConverter;
import com.ea.wrapper.ActivityWrapper;

import java.util.ArrayList;
import java.util.List;

public class RecordsReportActivity extends ActivityWrapper implements
        View.OnClickListener {

    private SlipAreaChart chart; // 日常收入支出曲线.
    private View backButton; // 返回按钮.
    private DBHelper dbHelper; // 数据库服务.
    private List<ChartSeries<ChartPoint>> chartSeries; // 曲线序列.

    /**
     * 显示指定时间段的利润、收入和支出.
     */
    private void showRangeSummary(String fromDate, String toDate,
            int profitFrame, int incomeFrame, int expenseFrame) {

        // Sums one date range with an ungrouped query filtered only by "recordFilterFromDate" and
        // "recordFilterToDate", then writes into the three TextViews whose ids are passed in. When
        // the query returns no rows, those views keep whatever text they had.
        float profit = 0, expense = 0, income = 0;
        final EAMap filter = new EAMap();
        filter.put("recordFilterFromDate", fromDate);
        filter.put("recordFilterToDate", toDate);
        final List<EAMap> allSums = dbHelper.queryAllRecordsSumType(filter, DBHelper.GROUP_BY_NOTHING);
        if (!CollectionUtils.isEmptyList(allSums)) {

            // Only the first row of the result is read.
            final EAMap map = allSums.get(0);
            final String incomeSum = map.getString("recordIncomeSum");
            final String expandSum = map.getString("recordExpandSum");
            income = TextConverter.parseFloat(incomeSum);
            expense = TextConverter.parseFloat(expandSum);

            // 计算利润.
            final float tempProfit = income - expense;
            // A loss is not shown as a negative number: income 80 and expense 120 give -40, so
            // profit stays 0 and "0.0" is formatted.
            if (tempProfit > 0) {
                profit = tempProfit;
            }

            final TextView profitText = (TextView) findViewById(profitFrame);
            if (profitText != null) {
                // "%.1f" rounds to one decimal using the default locale before
                // TextConverter.formatDecimal gets the string; an id with no view in this layout
                // gives null and is skipped.
                profitText.setText(TextConverter.formatDecimal(String.format(
                        "%.1f", profit)));
            }

            final TextView incomeText = (TextView) findViewById(incomeFrame);
            if (incomeText != null) {
                incomeText.setText(TextConverter.formatDecimal(String.format(
                        "%.1f", income)));
            }

            final TextView expenseText = (TextView) findViewById(expenseFrame);
            if (expenseText != null) {
                expenseText.setText(TextConverter.formatDecimal(String.format(
                        "%.1f", expense)));
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.actionbar_back:
            finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.records_report_layout);
        dbHelper = DBHelper.getInstance(getApplicationContext());
        chart = (SlipAreaChart) findViewById(R.id.line_chart_daily);

        backButton = findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);

        // GROUP_BY_MONTH returns one row per month. Each row gives an x value from "recordDate"
        // ("yyyyMM") parsed as an int, for both series.
        final List<EAMap> allSums = dbHelper
                .queryAllRecordsSumType(null, DBHelper.GROUP_BY_MONTH);

        if (!CollectionUtils.isEmptyList(allSums)) {

            // highPoints holds income and lowPoints holds expense, one point per month row, in
            // query order.
            final List<ChartPoint> highPoints = new ArrayList<ChartPoint>();
            final List<ChartPoint> lowPoints = new ArrayList<ChartPoint>();

            for (final EAMap map : allSums) {

                final String date = map.getString("recordDate");
                final String incomeSum = map.getString("recordIncomeSum");
                final String expandSum = map.getString("recordExpandSum");

                // Sums are parsed as floats and rounded to ints here, so the chart's points lose
                // any decimals that the totals keep.
                highPoints.add(new ChartPoint(Math.round(TextConverter
                        .parseFloat(incomeSum)), TextConverter.parseInt(date)));
                lowPoints.add(new ChartPoint(Math.round(TextConverter
                        .parseFloat(expandSum)), TextConverter.parseInt(date)));
            }

            // Income goes first with the high series color, and expense second with the low series
            // color.
            chartSeries = new ArrayList<ChartSeries<ChartPoint>>();

            final ChartSeries<ChartPoint> incomeSeries = new ChartSeries<ChartPoint>();
            incomeSeries.setName("HIGH");
            incomeSeries.setColor(getResources().getColor(R.color.highSeriesColor));
            incomeSeries.setPoints(highPoints);
            chartSeries.add(incomeSeries);

            final ChartSeries<ChartPoint> expenseSeries = new ChartSeries<ChartPoint>();
            expenseSeries.setName("LOW");
            expenseSeries.setColor(getResources().getColor(R.color.lowSeriesColor));
            expenseSeries.setPoints(lowPoints);
            chartSeries.add(expenseSeries);

            // The display count is one less than the number of months, but at least 1: 12 months
            // give 11, while 1 or 2 months give 1.
            chart.setDisplayNumber(allSums.size() > 1 ? allSums.size() - 1 : 1);
            chart.applyDisplayFrom();
            chart.applyMinDisplayNumber();
            chart.applyZoomBaseLine();
            chart.applyMaxValue();
            chart.applyMinValue();
            chart.applyAxisXColor();
            chart.applyAxisYColor();
            chart.setLongitudeColor(getResources().getColor(R.color.greyBG));
            chart.setLatitudeColor(getResources().getColor(R.color.greyBG));
            chart.applyBorderColor();
            // One longitude line per data point, i.e. per month row.
            chart.setMaxLongitudeNum(highPoints.size());
            chart.applyMaxLatitudeNum();
            chart.applyLongitudeFontSize();
            chart.applyLatitudeFontSize();
            chart.applyLongitudeFontColor();
            chart.applyLatitudeFontColor();
            chart.applyDisplayLongitudeTitle();
            chart.applyDisplayLatitudeTitle();
            chart.applyDisplayLongitude();
            chart.applyDisplayLatitude();
            chart.applyDataPaddingTop();
            chart.applyDataPaddingBottom();
            chart.applyDataPaddingLeft();
            chart.applyDataPaddingRight();
            chart.applyAxisTitlePosition();
            chart.setSeriesData(chartSeries);
        }

        // Null filter as for the chart, but ungrouped; this result feeds the summary block only.
        final List<EAMap> totalSums = dbHelper.queryAllRecordsSumType(null, DBHelper.GROUP_BY_NOTHING);

        // If there is no overall total (no row, or the one row counts no records), the whole
        // summary section is hidden.
        if (CollectionUtils.isEmptyList(totalSums)
                || "0".equals(totalSums.get(0).getString("recordCount"))) {

            final View sumFrame = findViewById(R.id.sum);
            sumFrame.setVisibility(View.GONE);
        } else {

            // Same profit rule and one-decimal formatting as showRangeSummary, applied to the
            // fixed summary view ids.
            float profit = 0, expense = 0, income = 0;

            final EAMap map = totalSums.get(0);
            final String incomeSum = map.getString("recordIncomeSum");
            final String expandSum = map.getString("recordExpandSum");
            income = TextConverter.parseFloat(incomeSum); // 获取收入总额.
            expense = TextConverter.parseFloat(expandSum); // 获取支出总额.
            final float tempProfit = income - expense;
            if (tempProfit > 0) { // 判断利润.
                profit = tempProfit;
            }

            // 显示利润.
            TextView profitText = (TextView) findViewById(R.id.report_sum_right_top);
            if (profitText != null) {
                profitText.setText(TextConverter.formatDecimal(String.format(
                        "%.1f", profit)));
            }

            // 显示收入.
            TextView incomeText = (TextView) findViewById(R.id.report_sum_mid_top);
            if (incomeText != null) {
                incomeText.setText(TextConverter.formatDecimal(String.format(
                        "%.1f", income)));
            }

            // 显示支出.
            TextView expenseText = (TextView) findViewById(R.id.report_sum_mid_bottom);
            if (expenseText != null) {
                expenseText.setText(TextConverter.formatDecimal(String.format(
                        "%.1f", expense)));
            }
        }

        /**
         * 显示今日收支.
         */
        final String today = DateUtils.getToday(true);
        // Today's range uses the same string for start and end, so it covers a single day.
        this.showRangeSummary(today, today, R.id.profit_today,
                R.id.income_today, R.id.expand_today);

        /**
         * 显示昨日收支.
         */
        final String yesterday = DateUtils.getYesterday();
        // Yesterday likewise uses one date for both ends of the range.
        this.showRangeSummary(yesterday, yesterday, R.id.profit_yesterday,
                R.id.income_yesterday, R.id.expand_yesterday);

        /**
         * 显示本周收支.
         */
        final String[] thisWeekArray = DateUtils.getThisWeek();
        // Each DateUtils range method returns an array read as start at index 0 and end at index
        // 1.
        this.showRangeSummary(thisWeekArray[0], thisWeekArray[1],
                R.id.profit_week_this, R.id.income_week_this,
                R.id.expand_week_this);

        /**
         * 显示上周收支.
         */
        final String[] lastWeekArray = DateUtils.getLastWeek();
        this.showRangeSummary(lastWeekArray[0], lastWeekArray[1],
                R.id.profit_week_last, R.id.income_week_last,
                R.id.expand_week_last);

        /**
         * 显示本月收支.
         */
        final String[] thisMonthArray = DateUtils.getThisMonth();
        this.showRangeSummary(thisMonthArray[0], thisMonthArray[1],
                R.id.profit_month_this, R.id.income_month_this,
                R.id.expand_month_this);

        /**
         * 显示上月收支.
         */
        final String[] lastMonthArray = DateUtils.getLastMonth();
        this.showRangeSummary(lastMonthArray[0], lastMonthArray[1],
                R.id.profit_month_last, R.id.income_month_last,
                R.id.expand_month_last);

        /**
         * 显示本年收支.
         */
        final String[] thisYearArray = DateUtils.getThisYear();
        this.showRangeSummary(thisYearArray[0], thisYearArray[1],
                R.id.profit_year_this, R.id.income_year_this,
                R.id.expand_year_this);
        /**
         * 显示去年收支.
         */
        final String[] lastYearArray = DateUtils.getLastYear();
        this.showRangeSummary(lastYearArray[0], lastYearArray[1],
                R.id.profit_year_last, R.id.income_year_last,
                R.id.expand_year_last);
    }
}
