package com.ea.view;

import android.content.DialogInterface;
import android.content.Intent;

final class FeedbackDialogListener implements
		DialogInterface.OnClickListener {
	final SettingsFragment fragment;

	FeedbackDialogListener(SettingsFragment settingsFragment) {
		this.fragment = settingsFragment;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		// which == 1 is BUTTON_POSITIVE, the "联系我们" button.
		if (which == 1) {
			Intent intent = new Intent(
					"android.intent.action.SEND");
			// The chooser lets the user pick a mail app.
			intent.setType("plain/text");
			intent.putExtra("android.intent.extra.EMAIL", new String[] { "feedback@mail.example" });
			intent.putExtra("android.intent.extra.CC", "");
			intent.putExtra("android.intent.extra.SUBJECT", "关于'轻账本'的建议");
			intent.putExtra("android.intent.extra.TEXT", "");
			this.fragment.startActivity(Intent.createChooser(intent,
					"发送邮件给'轻账本'"));
		}
	}
}
