package com.cb.volumePlus;

import android.view.View;

/**
 * The first click selects the in-call stream. A click while it is selected, or any click in a
 * control mode other than the dial, toggles its mute instead.
 */
final class IncallSelectClickListener implements View.OnClickListener {

	private main owner;

	IncallSelectClickListener(main theOwner) {
		owner = theOwner;
	}

	public final void onClick(View v) {
		if ((owner.stream == owner.incallStream) || (owner.controlMode != 0)) {
			owner.volumeController.muteStreamToggle(owner.incallStream);
			owner.updateVolumeLabel(owner.incallStream);
			owner.refreshVolumeDisplay();
			// In seek-bar mode (2) the stream's bar follows as well.
			if (owner.controlMode == 2) {
				owner.syncSeekBar(owner.incallStream);
			}
		} else {
			if (owner.stream != owner.incallStream) {
				owner.setStreamIconOff(owner.stream);
				
			}
			owner.stream = owner.incallStream;
			owner.updateStreamIcon(owner.stream);
			owner.refreshUi();
		}

	}
}
