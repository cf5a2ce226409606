/*
 * Sets a gesture pattern by having it drawn twice. The first drawing is kept in firstPassword and
 * marked on a nine-point preview grid. A second drawing that matches is saved to shared
 * preferences, under the directory and field the verify and setting screens read, and the screen
 * then closes. A mismatch clears the preview, shows the error and returns to the first drawing.
 */
package com.ea.view;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ea.control.GesturePassWordView;
import com.ea.control.GesturePassWordView.Point;
import com.ea.utility.SharedPrefsUtils;
import com.ea.wrapper.ActivityWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势密码：同一个图案画两次即保存
 */
public class GesturePasswordSetActivity extends ActivityWrapper {

	List<Point> points;

	GesturePointAdapter pointAdapter;

	TextView statusText;

	GesturePassWordView passwordView;

	View errorView;

	/**
	 * 第一次画出的图案，未画时为 null
	 */
	private String firstPassword;

	/**
	 * 回到第一次绘制
	 */
	final void resetInputState() {
		// With firstPassword null, the next call to onPasswordInput counts as a first drawing.
		firstPassword = null;
	}

	@SuppressWarnings("deprecation")
	final void onPasswordInput(String password) {
		if (firstPassword == null) {
			// 第一次绘制：记下图案并在小九宫格上标出，请用户再画一次
			firstPassword = password;
			for (int i = 0; i < password.length(); i++) {
				// Each character is a digit naming a cell; '4' - '0' marks points.get(4). The
				// digits must stay within 0 to 8 to match the nine points built in onCreate.
				points.get(password.charAt(i) - '0').setState(1);
			}
			pointAdapter.notifyDataSetChanged();
			statusText.setTextColor(getResources().getColor(R.color.gesture_input_hint));
			statusText.setText("再次绘制手势图案");
			errorView.setVisibility(View.GONE);
			passwordView.reset(500L);
		} else if (firstPassword.equals(password)) {
			// 两次一致：保存并关闭
			SharedPrefsUtils.putString(this, "SP_DIR_SETTING", "SP_FIELD_GESTURE", password);
			finish();
		} else {
			// 两次不一致：提示错误，从头开始
			for (Point p : points) {
				// Clears every preview mark set by the first drawing.
				p.setState(0);
			}
			pointAdapter.notifyDataSetChanged();
			statusText.setTextColor(getResources().getColor(R.color.gesture_error));
			statusText.setText("请重新绘制手势图案");
			errorView.setVisibility(View.VISIBLE);
			passwordView.setDrawnState(3);
			passwordView.reset(500L);
			// Runs after the error display, so the next drawing starts over as a first one.
			resetInputState();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_set);
		points = new ArrayList<Point>();
		// Nine points, one for each grid cell, in the index order that the pattern digits use.
		for (int i = 0; i < 9; i++) {
			points.add(new Point());
		}
		pointAdapter = new GesturePointAdapter(this, this);
		((GridView) findViewById(R.id.point_grid)).setAdapter(pointAdapter);
		statusText = (TextView) findViewById(R.id.status_text);
		errorView = findViewById(R.id.error_view);
		passwordView = (GesturePassWordView) findViewById(R.id.password_view);
		passwordView.setOnCompleteListener(new GesturePasswordSetListener(this));
		findViewById(R.id.reset_button).setOnClickListener(new GesturePasswordResetListener(this));
		findViewById(R.id.button_back).setOnClickListener(new GesturePasswordBackListener(this));
	}
}
