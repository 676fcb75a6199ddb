/*
 * Steps the system stream up through the owner's volume controller only in normal ringer mode,
 * then updates its label and redraws the view.
 */
package com.cb.volumePlus;

import android.view.View;

/**
 * Raises the system stream one step.
 */
final class SystemPlusClick implements View.OnClickListener {

	private main owner;

	SystemPlusClick(main theOwner) {
		owner = theOwner;
	}

	public final void onClick(View v) {
		// In any other ringer mode the click is ignored and the label and view stay as they were.
		if (owner.volumeController.audioManager.getRingerMode() == owner.modeNormal) {
			owner.volumeController.increaseVolume(owner.systemStream);
			owner.updateVolumeLabel(owner.systemStream);
			owner.refreshUi();
		}
	}
}
