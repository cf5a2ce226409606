// SKELETON: compile-only, to be written in full by its issue
package com.ea.view;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import com.ea.wrapper.ActivityWrapper;
public class GesturePasswordVerifyActivity extends ActivityWrapper {
	String savedPassword;
	Handler handler;
	Runnable exitRunnable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToMain();
	}
	final void goToMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
	final void showState(int state) { }
}
