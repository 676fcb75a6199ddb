package com.cb.volumePlus;

import android.view.View;

/**
 * The first click selects the system stream. A click while it is selected, or any click in a
 * control mode other than the dial, toggles its mute instead.
 */
final class SystemSelectClickListener implements View.OnClickListener {

	private main owner;

	SystemSelectClickListener(main theOwner) {
		owner = theOwner;
	}

	public final void onClick(View v) {
		if ((owner.stream == owner.systemStream) || (owner.controlMode != 0)) {
			owner.volumeController.muteStreamToggle(owner.systemStream);
			owner.updateVolumeLabel(owner.systemStream);
			owner.refreshVolumeDisplay();
			// In seek-bar mode (2) the stream's bar follows as well.
			if (owner.controlMode == 2) {
				owner.syncSeekBar(owner.systemStream);
			}
		} else {
			if (owner.stream != owner.systemStream) {
				owner.setStreamIconOff(owner.stream);
			}
			owner.stream = owner.systemStream;
			owner.updateStreamIcon(owner.stream);
			owner.refreshUi();
		}

	}
}
