// SKELETON: compile-only, to be written in full by its issue
package com.ea.view;
import android.view.View;
import android.widget.TextView;
import com.ea.control.GesturePassWordView;
import com.ea.control.GesturePassWordView.Point;
import com.ea.wrapper.ActivityWrapper;
import java.util.List;
public class GesturePasswordSetActivity extends ActivityWrapper {
	List<Point> points;
	GesturePointAdapter pointAdapter;
	TextView statusText;
	GesturePassWordView passwordView;
	View errorView;
	final void resetInputState() { }
	final void onPasswordInput(String password) { }
}
