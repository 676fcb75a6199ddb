/*
 * Closes the schedule dialog activity when its dialog is cancelled, first setting result code 0,
 * then finishing it.
 */
package com.cb.volumePlus;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	private vDialog scheduleDialog;
	DialogCancelListener(vDialog dialog) {
		scheduleDialog = dialog;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		scheduleDialog.setResult(0);
		scheduleDialog.finish();
	}
}
