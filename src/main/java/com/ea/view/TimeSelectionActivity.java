/*
 * Picker screen for hour and minute, opened for a result with the current date and time in extras.
 * onCreate shows the date, its weekday and two wheels set to the passed hour and minute; confirm
 * returns the wheel positions as hour and minute and finishes with a slide-down exit. The now
 * button scrolls both wheels to the clock time and posts a delayed TimeSelectionUpdater.
 */
package com.ea.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ea.ledger.ui.WheelStringAdapter;
import com.ea.control.wheel.WheelView;
import com.ea.utility.DateUtils;
import com.ea.wrapper.ActivityWrapper;

import java.util.Calendar;

public class TimeSelectionActivity extends ActivityWrapper implements View.OnClickListener {

    private WheelView hourWheel;

    private WheelView minuteWheel;

    private TextView dateText;

    private TextView weekText;

    private TextView dayText;

    private View nowButton;

    private View confirmButton;

    /**
     * Labels whose index equals their value, 0-23 hours and 0-59 minutes, so a wheel position can
     * be returned as the number itself.
     */
    private final String[] hourItems = new String[] { "0点", "1点", "2点", "3点", "4点", "5点", "6点", "7点", "8点", "9点", "10点", "11点", "12点",
            "13点", "14点", "15点", "16点", "17点", "18点", "19点", "20点", "21点", "22点", "23点" };

    private final String[] minuteItems = new String[] { "00分", "01分", "02分", "03分", "04分", "05分", "06分", "07分", "08分", "09分", "10分", "11分",
            "12分", "13分", "14分", "15分", "16分", "17分", "18分", "19分", "20分", "21分", "22分", "23分", "24分", "25分", "26分", "27分", "28分",
            "29分", "30分", "31分", "32分", "33分", "34分", "35分", "36分", "37分", "38分", "39分", "40分", "41分", "42分", "43分", "44分", "45分",
            "46分", "47分", "48分", "49分", "50分", "51分", "52分", "53分", "54分", "55分", "56分", "57分", "58分", "59分" };

    private int selectedYear;

    private int selectedMonth;

    private int selectedDay;

    private int selectedHour;

    private int selectedMinute;

    final void returnResult() {
        // Reuses the launching intent, so the date extras that came in go back with the result
        // too.
        Intent intent = getIntent();
        intent.putExtra("TimeSelectionActivity.INTENT_EXTRA_HOUR", hourWheel.getCurrentItem());
        intent.putExtra("TimeSelectionActivity.INTENT_EXTRA_MINUTE", minuteWheel.getCurrentItem());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every call to finish, including confirm, so the screen leaves with the
        // slide-down animation.
        overridePendingTransition(0, R.anim.activity_slide_out_down);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.now_button:
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                // true animates the scroll; the follow-up is posted on the hour wheel's queue 300
                // ms later.
                hourWheel.setCurrentItem(hour, true);
                minuteWheel.setCurrentItem(minute, true);
                hourWheel.postDelayed(new TimeSelectionUpdater(this), 300);
                break;
            case R.id.confirm_button:
                returnResult();
                break;
            default:
                    break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_selection);
        // Missing extras default to 0 for each field.
        selectedYear = getIntent().getIntExtra("TimeSelectionActivity.INTENT_EXTRA_YEAR", 0);
        selectedMonth = getIntent().getIntExtra("TimeSelectionActivity.INTENT_EXTRA_MONTH", 0);
        selectedDay = getIntent().getIntExtra("TimeSelectionActivity.INTENT_EXTRA_DAY", 0);
        selectedHour = getIntent().getIntExtra("TimeSelectionActivity.INTENT_EXTRA_HOUR", 0);
        selectedMinute = getIntent().getIntExtra("TimeSelectionActivity.INTENT_EXTRA_MINUTE", 0);
        dateText = (TextView) findViewById(R.id.text_date);
        dayText = (TextView) findViewById(R.id.text_day);
        weekText = (TextView) findViewById(R.id.text_week);
        hourWheel = (WheelView) findViewById(R.id.hour_wheel);
        minuteWheel = (WheelView) findViewById(R.id.minute_wheel);
        nowButton = findViewById(R.id.now_button);
        nowButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.back_button).setOnClickListener(new TimeSelectionCancelListener(this));
        // Formats the date the same way the add screen does, then derives the weekday from that
        // string.
        String dateStr = DateUtils.formatDate(selectedYear, selectedMonth, selectedDay, true);
        String weekDay = DateUtils.getWeekDay(dateStr);
        // Month is zero-based, hence +1: month 0 shows as 1月.
        dateText.setText(String.format("%d年%d月", selectedYear, selectedMonth + 1));
        weekText.setText(weekDay);
        dayText.setText(String.valueOf(selectedDay));
        hourWheel.setViewAdapter(new WheelStringAdapter(getApplicationContext(), hourItems));
        minuteWheel.setViewAdapter(new WheelStringAdapter(getApplicationContext(), minuteItems));
        // Without animation, the wheels start on the passed hour and minute.
        hourWheel.setCurrentItem(selectedHour);
        minuteWheel.setCurrentItem(selectedMinute);
    }
}
