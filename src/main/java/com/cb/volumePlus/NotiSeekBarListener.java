package com.cb.volumePlus;

import android.widget.SeekBar;

/**
 * Mirror of the ring listener for the notification stream.
 */
final class NotiSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private main owner;

	NotiSeekBarListener(main theOwner) {
		owner = theOwner;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			owner.volumeController.setVolume(owner.notiStream, progress);
			// Equal volumes mean ring followed, so its bar is refreshed. fromUser
			// false keeps the change from looping back.
			if (owner.volumeController.getVolume(owner.ringStream) == owner.volumeController
					.getVolume(owner.notiStream)) {
				owner.updateVolumeLabel(owner.ringStream);
				owner.ringSeek.setProgress(owner.volumeController
						.getVolume(owner.ringStream));
			}
			owner.updateVolumeLabel(owner.notiStream);
			owner.refreshVolumeDisplay();
		}
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
