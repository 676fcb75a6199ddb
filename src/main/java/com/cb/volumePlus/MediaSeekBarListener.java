/*
 * Applies user drags on the media bar to the media stream, then refreshes its label from the new
 * volume and redraws the volume display.
 */
package com.cb.volumePlus;

import android.widget.SeekBar;

/**
 * Drives the media stream from its seek bar.
 */
final class MediaSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private main owner;

	MediaSeekBarListener(main theOwner) {
		owner = theOwner;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Calls to setProgress arrive with fromUser false, so re-syncing this bar from code does
		// not set the volume again.
		if (fromUser) {
			owner.volumeController.setVolume(owner.mediaStream, progress);
			owner.updateVolumeLabel(owner.mediaStream);
			owner.refreshVolumeDisplay();
		}
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
