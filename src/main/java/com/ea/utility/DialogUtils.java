/*
 * Builds the app's dialogs: a confirm/message dialog, a dialog wrapping a caller's view, and a
 * loading dialog. All are styled with eaf_dialog, sized to the screen width, and need an Activity
 * context. The confirm dialog is kept in the static currentDialog, which the button listeners and
 * OutsideTouchListener dismiss and pass to the caller's callback. While one is showing, another is
 * refused. The other two dialogs are returned unshown for the caller to show and dismiss.
 */
package com.ea.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public final class DialogUtils {
	/**
	 * Set only by showConfirmDialog and read by the click and touch listeners, which dismiss
	 * whatever dialog it holds when they fire.
	 */
	static Dialog currentDialog;

	/**
	 * Message-only variant: no negative button, no callback, and the title bar hidden.
	 */
	public static void showMessage(Context context, String message) {
		showConfirmDialog(context, "提 示", message, "确定", null, null, false);
	}

	public static void showToast(Context context, String message) {
		if (!TextUtils.isEmpty(message))
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示确认对话框 </br> 点外侧/按返回键 消失
	 * 
	 * @param callback
	 *            可以为空
	 */
	public static void showConfirmDialog(final Context context,final String title, final String message,
			final String positive, final String negative, final DialogInterface.OnClickListener callback, boolean isShow) {
		
		// The message view is inflated before the Activity check, so a null context throws here
		// instead of reaching the log branch.
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.eaf_confirm_dialog, null, false);
		TextView msgView = (TextView) view.findViewById(R.id.eaf_confirm_dialog_message);
		msgView.setText(message);
		if (context != null && context instanceof Activity) {
			// A finishing Activity cannot host a new window, and a confirm dialog already on
			// screen blocks this one; in both cases the call does nothing.
			if(!(((Activity) context).isFinishing()) && (currentDialog == null || !currentDialog.isShowing())){
				View dialogView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.eaf_confirm_dialog_layout, null, false);
				TextView titleView = (TextView) dialogView.findViewById(R.id.eaf_confirm_dialog_title);
				titleView.setText(title);
				dialogView.findViewById(R.id.eaf_confirm_dialog_title_bar).setVisibility(isShow?View.VISIBLE:View.GONE);
				RelativeLayout msgLayout = (RelativeLayout) dialogView.findViewById(R.id.eaf_confirm_dialog_message_layout);
				msgLayout.addView(view,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
				final Button positiveBtn = (Button) dialogView.findViewById(R.id.eaf_btn_dialog_confirm);
				final Button negativeBtn = (Button) dialogView.findViewById(R.id.eaf_btn_dialog_cancel);
				View vLine = dialogView.findViewById(R.id.eaf_line_dialog_confirm);
				// With no negative label, the cancel button and its divider are hidden and the
				// positive button gets the full-width background.
				if (TextUtils.isEmpty(negative)) {
					ViewUtils.setBackgroundResource(positiveBtn, R.drawable.eaf_btn_red_xl);
					positiveBtn.setTextColor(context.getResources().getColor(R.color.eaf_white));
					negativeBtn.setVisibility(View.GONE);
					vLine.setVisibility(View.GONE);
				} else {
					ViewUtils.setBackgroundResource(positiveBtn, R.drawable.eaf_btn_red_left);
					ViewUtils.setBackgroundResource(negativeBtn, R.drawable.eaf_btn_red_right);
					positiveBtn.setTextColor(context.getResources().getColor(R.color.eaf_white));
					negativeBtn.setText(negative);
				}
				positiveBtn.setText(positive);
				LinearLayout contentLayout = (LinearLayout) dialogView.findViewById(R.id.eaf_container_layout);
				contentLayout.setGravity(Gravity.CENTER);
				currentDialog = new Dialog(context,R.style.eaf_dialog);
				Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
				currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				currentDialog.setContentView(dialogView);
				currentDialog.setCancelable(true);
				// The window fills the display. The visible box is the eaf_confirm_dialog_content
				// view, and touches outside it reach OutsideTouchListener on the root view.
				currentDialog.getWindow().getAttributes().width = d.getWidth();
				currentDialog.getWindow().getAttributes().height = d.getHeight();
				View.OnTouchListener listener = new OutsideTouchListener(dialogView.findViewById(R.id.eaf_confirm_dialog_content));
				View.OnClickListener posiBtnListener = new PositiveClickListener(callback);
				// Both buttons share the caller's callback; the listeners differ only in the which
				// value they pass.
				View.OnClickListener negBtnListener = new NegativeClickListener(callback);
				dialogView.setOnTouchListener(listener);
				positiveBtn.setOnClickListener(posiBtnListener);
				negativeBtn.setOnClickListener(negBtnListener);
				currentDialog.show();
				final long delay = -1l;
				if (delay != -1) {
					new Handler().postDelayed(new DismissDialogTask(), delay);
				}
			}
		} else {
			Logger.logError("%s", "context is not activity.");
		}
	}

	/**
	 * Returns null for a non-Activity context. contentView is measured at exactly the screen
	 * width, with height at most the screen height. If it is taller than two thirds of the screen,
	 * the window height is capped there: a 1920-pixel display caps at 1920/3*2 = 1280. Otherwise
	 * the window wraps its content.
	 */
	public static Dialog createViewDialog(Context context, View contentView) {
		Dialog mDialog = null;
		if (!(context instanceof Activity)) {
			Logger.logError("context is not activity.");
			return mDialog;
		}
		mDialog = new Dialog(context, R.style.eaf_dialog);
		mDialog.setCancelable(true);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentView.setLayoutParams(params);
		mDialog.setContentView(contentView);
		WindowManager manager = ((Activity) context).getWindowManager();
		Display d = manager.getDefaultDisplay();
		int width = android.view.View.MeasureSpec.makeMeasureSpec(d.getWidth(), android.view.View.MeasureSpec.EXACTLY);
		int height = android.view.View.MeasureSpec.makeMeasureSpec(d.getHeight(), android.view.View.MeasureSpec.AT_MOST);
		contentView.measure(width, height);
		if (contentView.getMeasuredHeight() > d.getHeight() / 3 * 2) {
			mDialog.getWindow().getAttributes().height = d.getHeight() / 3 * 2;
		} else {
			mDialog.getWindow().getAttributes().height = LinearLayout.LayoutParams.WRAP_CONTENT;
		}
		mDialog.getWindow().getAttributes().width = d.getWidth();
		return mDialog;
	}

	/**
	 * Returns null for a non-Activity context. The spinner view goes to one listener run when the
	 * dialog shows and another run when it is dismissed. Back cancels it, and since the cancel
	 * listener is null, cancelling only dismisses. msg replaces the layout's default text only
	 * when non-empty.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		if (!(context instanceof Activity)) {
			Logger.logDebug("context is not activity.");
			return null;
		}
		Dialog mDialog = null;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.eaf_loading_dialog, null, false);
		View spinnerImageView = view.findViewById(R.id.eaf_img_loading);
		mDialog = new Dialog(context, R.style.eaf_dialog);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(view);
		mDialog.setCancelable(true);
		mDialog.setOnCancelListener(null);
		mDialog.setOnDismissListener(new ClearAnimationOnDismiss(spinnerImageView));
		mDialog.setOnShowListener(new ShowAnimationListener(context, spinnerImageView));

		Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
		mDialog.getWindow().getAttributes().width = d.getWidth();
		mDialog.getWindow().getAttributes().height = d.getHeight();

		TextView loadingView = (TextView) view.findViewById(R.id.eaf_loading_text);
		if (!TextUtils.isEmpty(msg)) {
			loadingView.setText(msg);
		}
		return mDialog;
	}
}
