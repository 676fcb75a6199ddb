package com.cb.volumePlus;

import android.content.DialogInterface;

final class DialogOptionClickListener implements
		DialogInterface.OnClickListener {

	private main owner;

	DialogOptionClickListener(main theOwner) {
		owner = theOwner;
	}

	/**
	 * Negative values are the dialog's buttons, not list positions, so only item clicks reach
	 * here.
	 */
	public final void onClick(DialogInterface dialog, int whichButton) {
		if (whichButton >= 0) { // some safety included
			// Mode 2 stores the index and applies a preset; other modes apply the choice directly.
			if (owner.dialogMode == 2) {
				owner.choiceIndex = whichButton;
				owner.applyPreset();
			} else {
				owner.applyChoice(whichButton);
			}
		}
	}
}
