package com.cb.volumePlus;

import android.view.View;

/**
 * Lowers the in-call stream one step, updates its label, then redraws the whole view.
 */
final class IncallMuteClick implements View.OnClickListener {

	private main owner;

	IncallMuteClick(main theOwner) {
		owner = theOwner;
	}

	public final void onClick(View v) {
		owner.volumeController.decreaseVolume(owner.incallStream);
		owner.updateVolumeLabel(owner.incallStream);
		owner.refreshUi();
	}
}
