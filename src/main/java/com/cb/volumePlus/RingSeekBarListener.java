package com.cb.volumePlus;

import android.widget.SeekBar;

/**
 * Drives the ring stream and keeps the notification bar in step when both read the same
 * volume.
 */
final class RingSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private main owner;

	RingSeekBarListener(main theOwner) {
		owner = theOwner;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			owner.volumeController.setVolume(owner.ringStream, progress);
			// Equal volumes after the change mean notification moved too. Its bar is updated,
			// and that setProgress reaches its listener with fromUser false, so it is ignored.
			if (owner.volumeController.getVolume(owner.ringStream) == owner.volumeController
					.getVolume(owner.notiStream)) {
				owner.updateVolumeLabel(owner.notiStream);
				owner.notiSeek.setProgress(owner.volumeController
						.getVolume(owner.notiStream));
			}
			owner.updateVolumeLabel(owner.ringStream);
			owner.refreshVolumeDisplay();
		}
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
