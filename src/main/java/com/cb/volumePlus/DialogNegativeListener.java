/*
 * Handles the delete dialog's negative button: the clicked index is ignored, result code 0 is set
 * and the owning activity finishes.
 */
package com.cb.volumePlus;

import android.content.DialogInterface;

final class DialogNegativeListener implements DialogInterface.OnClickListener {
	private vDialog scheduleDialog;
	DialogNegativeListener(vDialog dialog) {
		scheduleDialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		scheduleDialog.setResult(0);
		scheduleDialog.finish();
	}
}
