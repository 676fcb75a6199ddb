/*
 * Applies user drags on the in-call bar to the in-call stream, then refreshes its label from the
 * new volume and redraws the volume display.
 */
package com.cb.volumePlus;

import android.widget.SeekBar;

/**
 * Drives the in-call stream from its seek bar.
 */
final class IncallSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private main owner;

	IncallSeekBarListener(main theOwner) {
		owner = theOwner;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Calls to setProgress arrive with fromUser false, so re-syncing this bar from code does
		// not set the volume again.
		if (fromUser) {
			owner.volumeController.setVolume(owner.incallStream, progress);
			owner.updateVolumeLabel(owner.incallStream);
			owner.refreshVolumeDisplay();
		}
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
