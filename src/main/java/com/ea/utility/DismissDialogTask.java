/*
 * Dismisses the dialog held in DialogUtils.currentDialog, but only if one is set and it is
 * currently showing.
 */
package com.ea.utility;

final class DismissDialogTask implements Runnable {

	@Override
	public final void run() {
		if (DialogUtils.currentDialog != null && DialogUtils.currentDialog.isShowing()) {
			DialogUtils.currentDialog.dismiss();
		}
	}
	
}
