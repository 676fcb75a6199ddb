package com.cb.volumePlus;

import android.view.View;

/**
 * Raises the in-call stream one step, updates its label, then redraws the whole view.
 */
final class IncallPlusClick implements View.OnClickListener {

	private main owner;

	IncallPlusClick(main theOwner) {
		owner = theOwner;
	}

	public final void onClick(View v) {
		owner.volumeController.increaseVolume(owner.incallStream);
		owner.updateVolumeLabel(owner.incallStream);
		owner.refreshUi();
	}
}
