/*
 * Shows the settings tab and routes its six clickable views to other screens or dialogs. The
 * about, export and gesture buttons, as well as the app wall button, open activities. The market
 * button opens this app's store page. The tip text shows a confirm dialog whose choice goes to
 * FeedbackDialogListener.
 */
package com.ea.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ea.ad.AppWallActivity;
import com.ea.utility.DialogUtils;
import com.ea.wrapper.TabPage;

public final class SettingsFragment extends TabPage implements
		View.OnClickListener {
	/**
	 * Receives the button choice of the tip dialog and opens the feedback mail chooser for the
	 * contact choice.
	 */
	private DialogInterface.OnClickListener feedbackListener = new FeedbackDialogListener(
			this);
	private View rootView;
	private TextView tipView;
	private View appWallButton;
	private View aboutButton;
	private View exportButton;
	private View gestureButton;
	private View marketButton;

	@Override
	protected final View getContentView() {
		return this.rootView;
	}

	@Override
	public final View createTabView(Context context) {
		return LayoutInflater.from(context).inflate(
				R.layout.tab_settings, null, false);
	}

	public final void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.btnAboutApp:
			intent = new Intent(getHostContext(), AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.btnExportData:
			intent = new Intent(getHostContext(),
					ExportImportActivity.class);
			startActivity(intent);
			break;
		case R.id.btnChGesture:
			intent = new Intent(getHostContext(),
					GestureSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.btnMarketApp: {
			// startActivity throws when no installed app handles the market scheme. The catch
			// turns that into a message instead of a crash.
			try {
				// The store page is built from this app's own package name.
				String uri = String.format("market://details?id=%s", getHostContext().getPackageName());
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
				startActivity(intent);
				return;
			} catch (Exception exception) {
				DialogUtils.showMessage(getHostActivity(), "没有找到相关的应用市场");
				return;
			}
		}
		case R.id.btnOpenWall: {
			intent = new Intent(getHostContext(), AppWallActivity.class);
			startActivity(intent);
			return;
		}
		case R.id.actTip: {
			// The confirm text is "联系我们" and the other button keeps one account book. Only the
			// confirm choice starts an action in feedbackListener.
			DialogUtils.showConfirmDialog(getHostActivity(), "提示",
					"为了更方便和快捷记账的查账，轻账本只支持一个帐套哦，如果您有多个帐套的需求，请联系我们，说出您的需求场景。",
					"联系我们", "一个帐套很好", this.feedbackListener, false);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * The settings screen loads no data, so creating the view only inflates the layout and sets
	 * this fragment as click listener on each of the six controls.
	 */
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(
				R.layout.settings_fragment, null);
		this.tipView = ((TextView) findView(R.id.actTip));
		this.tipView.setOnClickListener(this);
		this.appWallButton = findView(R.id.btnOpenWall);
		this.appWallButton.setOnClickListener(this);
		this.aboutButton = findView(R.id.btnAboutApp);
		this.aboutButton.setOnClickListener(this);
		this.exportButton = findView(R.id.btnExportData);
		this.exportButton.setOnClickListener(this);
		this.gestureButton = findView(R.id.btnChGesture);
		this.gestureButton.setOnClickListener(this);
		this.marketButton = findView(R.id.btnMarketApp);
		this.marketButton.setOnClickListener(this);
		return this.rootView;
	}
}
