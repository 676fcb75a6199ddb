package com.cb.volumePlus;

import android.widget.SeekBar;

/**
 * Drives the first linked stream and keeps the second linked bar in step when both read the same
 * volume.
 */
final class FirstLinkedSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private main owner;

	FirstLinkedSeekBarListener(main theOwner) {
		owner = theOwner;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			owner.volumeHelper.setVolume(owner.firstLinkedStream, progress);
			// Equal volumes after the change mean the second stream moved too. Its bar is updated,
			// and that setProgress reaches its listener with fromUser false, so it is ignored.
			if (owner.volumeHelper.getVolume(owner.firstLinkedStream) == owner.volumeHelper
					.getVolume(owner.secondLinkedStream)) {
				owner.syncSeekBar(owner.secondLinkedStream);
				owner.secondSeek.setProgress(owner.volumeHelper
						.getVolume(owner.secondLinkedStream));
			}
			owner.syncSeekBar(owner.firstLinkedStream);
			owner.updateDisplay();
		}
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
