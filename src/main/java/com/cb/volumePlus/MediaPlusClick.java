package com.cb.volumePlus;

import android.view.View;

/**
 * Raises the media stream one step, updates its label, then redraws the whole view.
 */
final class MediaPlusClick implements View.OnClickListener {

	private main owner;

	MediaPlusClick(main theOwner) {
		owner = theOwner;
	}

	public final void onClick(View v) {
		owner.volumeController.increaseVolume(owner.mediaStream);
		owner.updateVolumeLabel(owner.mediaStream);
		owner.refreshUi();
	}
}
