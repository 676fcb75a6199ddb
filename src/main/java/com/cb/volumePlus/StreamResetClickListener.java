package com.cb.volumePlus;

import android.view.View;

/**
 * Raises the in-call stream one step, updates its label, then redraws the whole view.
 */
final class StreamResetClickListener implements View.OnClickListener {

	private main owner;

	StreamResetClickListener(main theOwner) {
		owner = theOwner;
	}

	public final void onClick(View v) {
		owner.volumeController.increaseVolume(owner.incallStream);
		owner.updateVolumeLabel(owner.incallStream);
		owner.refreshUi();
	}
}
