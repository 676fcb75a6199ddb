/*
 * Handles cancellation of the delete-confirmation dialog by setting result code 0 on the owning
 * activity and finishing it.
 */
package com.cb.volumePlus;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnCancelListener {
	private vDialog scheduleDialog;
	DialogDismissListener(vDialog dialog) {
		scheduleDialog = dialog;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		scheduleDialog.setResult(0);
		scheduleDialog.finish();
	}
}
