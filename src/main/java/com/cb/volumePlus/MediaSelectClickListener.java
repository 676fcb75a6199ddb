package com.cb.volumePlus;

import android.view.View;

/**
 * The first click selects the media stream. A click while it is selected, or any click in a control
 * mode other than the dial, toggles its mute instead.
 */
final class MediaSelectClickListener implements View.OnClickListener {

	private main owner;

	MediaSelectClickListener(main theOwner) {
		owner = theOwner;
	}

	public final void onClick(View v) {
		if ((owner.stream == owner.mediaStream) || (owner.controlMode != 0)) {
			owner.volumeController.muteStreamToggle(owner.mediaStream);
			owner.updateVolumeLabel(owner.mediaStream);
			owner.refreshVolumeDisplay();
			// In seek-bar mode (2) the stream's bar follows as well.
			if (owner.controlMode == 2) {
				owner.syncSeekBar(owner.mediaStream);
			}
		} else {
			if (owner.stream != owner.mediaStream) {
				owner.setStreamIconOff(owner.stream);
			}
			owner.stream = owner.mediaStream;
			owner.updateStreamIcon(owner.stream);
			owner.refreshUi();
		}

	}
}
