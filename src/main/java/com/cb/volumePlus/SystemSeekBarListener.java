/*
 * Applies user drags on the system bar to the system stream, then refreshes its label and the
 * volume display, with no ringer mode check.
 */
package com.cb.volumePlus;

import android.widget.SeekBar;

final class SystemSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private main owner;

	SystemSeekBarListener(main theOwner) {
		owner = theOwner;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Calls to setProgress arrive with fromUser false, so re-syncing this bar from code does
		// not set the volume again.
		if (fromUser) {
			owner.volumeController.setVolume(owner.systemStream, progress);
			owner.updateVolumeLabel(owner.systemStream);
			owner.refreshVolumeDisplay();
		}
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
