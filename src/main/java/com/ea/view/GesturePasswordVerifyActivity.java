/*
 * Launch screen that reads the saved gesture pattern. When no pattern is saved it opens
 * MainActivity at once; otherwise it shows the drawing pad with listeners for completion and
 * interruption. showState switches between the prompt and the error display.
 */
package com.ea.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.ea.control.GesturePassWordView;
import com.ea.utility.SharedPrefsUtils;
import com.ea.wrapper.ActivityWrapper;

/**
 * 启动页：设置了手势密码时先验证，否则直接进入主页面
 */
public class GesturePasswordVerifyActivity extends ActivityWrapper {

	String savedPassword;

	Handler handler;

	Runnable exitRunnable;

	private TextView statusText;

	private GesturePassWordView passwordView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savedPassword = SharedPrefsUtils.getString(this, "SP_DIR_SETTING", "SP_FIELD_GESTURE");
		if (TextUtils.isEmpty(savedPassword)) {
			goToMain();
			// Returning before setContentView leaves statusText and passwordView null, so
			// showState must not run on this path.
			return;
		}
		setContentView(R.layout.activity_gesture_verify);
		statusText = (TextView) findViewById(R.id.status_text);
		passwordView = (GesturePassWordView) findViewById(R.id.password_view);
		passwordView.setOnCompleteListener(new GesturePasswordVerifyListener(this));
		passwordView.setOnInterruptListener(new VerifyCancelListener(this));
	}

	final void goToMain() {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing removes this screen, so back from the main screen does not return to it.
		finish();
	}

	/**
	 * 1 正常，等待绘制；3 密码错误
	 */
	@SuppressWarnings("deprecation")
	final void showState(int state) {
		// Any state other than 3 is treated as the normal prompt and clears the pad at once.
		if (state == 3) {
			statusText.setTextColor(getResources().getColor(R.color.gesture_error));
			statusText.setText("手势密码错误，请重试");
			passwordView.setDrawnState(3);
		} else {
			statusText.setTextColor(getResources().getColor(R.color.gesture_input_hint));
			statusText.setText("请绘制手势密码");
			passwordView.reset(0L);
		}
	}
}
