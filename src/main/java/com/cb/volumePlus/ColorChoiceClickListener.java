package com.cb.volumePlus;

import android.content.DialogInterface;

final class ColorChoiceClickListener implements
		DialogInterface.OnClickListener {

	private main owner;

	ColorChoiceClickListener(main theOwner) {
		owner = theOwner;
	}

	/**
	 * Negative values are the dialog's buttons, not list positions, so only item clicks reach
	 * here.
	 */
	public final void onClick(DialogInterface dialog, int whichButton) {
		if (whichButton >= 0) { // some safety included
			// Mode 2 stores the colour and restarts, so the bars take it; other modes apply it directly.
			if (owner.controlMode == 2) {
				owner.colorIndex = whichButton;
				owner.saveAndRestart();
			} else {
				owner.setColor(whichButton);
			}
		}
	}
}
