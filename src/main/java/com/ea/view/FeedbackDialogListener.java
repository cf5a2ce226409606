/*
 * Handles the choice in the settings tip dialog, and for the contact choice opens an app chooser
 * with a prefilled email. It builds a send intent with a fixed recipient and subject and empty CC
 * and body, and starts the chooser from the settings fragment.
 */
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
		// DialogUtils reports 1 for the confirm button, "联系我们".
		if (which == 1) {
			Intent intent = new Intent(
					Intent.ACTION_SEND);
			intent.setType("plain/text");
			// EXTRA_EMAIL takes an array of addresses, so the single recipient is wrapped in a
			// String array.
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
			intent.putExtra(Intent.EXTRA_CC, "");
			intent.putExtra(Intent.EXTRA_SUBJECT, "关于'轻账本'的建议");
			intent.putExtra(Intent.EXTRA_TEXT, "");
			// Wrapping the intent in a chooser lets the user pick the app that sends the mail.
			this.fragment.startActivity(Intent.createChooser(intent,
					"发送邮件给'轻账本'"));
		}
	}
}
