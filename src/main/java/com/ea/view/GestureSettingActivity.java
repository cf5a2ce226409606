/*
 * Shows whether a gesture pattern is saved and offers to set, change or turn it off. The on or off
 * state is read from the same preference the set and verify screens use, on every resume and after
 * each off click. Turning it off writes null to that preference.
 */
package com.ea.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ea.utility.SharedPrefsUtils;
import com.ea.wrapper.ActivityWrapper;

/**
 * 手势密码设置：显示是否已设置，可以设置、修改或关闭
 */
public class GestureSettingActivity extends ActivityWrapper implements View.OnClickListener {

	private TextView stateText;

	private TextView setButton;

	private View offButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.gesture_set_button:
			startActivity(new Intent(this, GesturePasswordSetActivity.class));
			break;
		case R.id.gesture_off_button:
			// 关闭即删除保存的手势密码
			SharedPrefsUtils.putString(this, "SP_DIR_SETTING", "SP_FIELD_GESTURE", null);
			// Refreshes right away, because clicking on this screen does not trigger a resume.
			showGestureState();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_setting);
		stateText = (TextView) findViewById(R.id.gesture_state_text);
		setButton = (TextView) findViewById(R.id.gesture_set_button);
		setButton.setOnClickListener(this);
		offButton = findViewById(R.id.gesture_off_button);
		offButton.setOnClickListener(this);
		findViewById(R.id.button_back).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs again on return from the set screen, so a newly saved pattern shows as on.
		showGestureState();
	}

	private void showGestureState() {
		// Null and empty both count as off, which matches the null that the off button writes.
		boolean locked = !TextUtils.isEmpty(SharedPrefsUtils.getString(this, "SP_DIR_SETTING", "SP_FIELD_GESTURE"));
		stateText.setText(locked ? "手势密码：已开启" : "手势密码：未开启");
		setButton.setText(locked ? "修改手势密码" : "设置手势密码");
		// The off button is shown only while a pattern is saved.
		offButton.setVisibility(locked ? View.VISIBLE : View.GONE);
	}
}
