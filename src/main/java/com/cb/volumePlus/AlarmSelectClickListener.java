package com.cb.volumePlus;

import android.view.View;

/**
 * The first click selects the alarm stream. A click while it is selected, or any click in a
 * control mode other than the dial, toggles its mute instead.
 */
final class AlarmSelectClickListener implements View.OnClickListener {

	private main owner;

	AlarmSelectClickListener(main theOwner) {
		owner = theOwner;
	}

	public final void onClick(View v) {
		if ((owner.stream == owner.alarmStream) || (owner.controlMode != 0)) {
			owner.volumeController.muteStreamToggle(owner.alarmStream);
			owner.updateVolumeLabel(owner.alarmStream);
			owner.refreshVolumeDisplay();
			// In seek-bar mode (2) the stream's bar follows as well.
			if (owner.controlMode == 2) {
				owner.syncSeekBar(owner.alarmStream);
			}
		} else {
			if (owner.stream != owner.alarmStream) {
				owner.setStreamIconOff(owner.stream);
			}
			owner.stream = owner.alarmStream;
			owner.updateStreamIcon(owner.stream);
			owner.refreshUi();
		}

	}
}
