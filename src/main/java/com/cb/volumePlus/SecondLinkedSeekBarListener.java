package com.cb.volumePlus;

import android.widget.SeekBar;

/**
 * Mirror of the first linked listener with the two streams swapped.
 */
final class SecondLinkedSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private main owner;

	SecondLinkedSeekBarListener(main theOwner) {
		owner = theOwner;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			owner.volumeHelper.setVolume(owner.secondLinkedStream, progress);
			// Equal volumes mean the first stream followed, so its bar is refreshed. fromUser
			// false keeps the change from looping back.
			if (owner.volumeHelper.getVolume(owner.firstLinkedStream) == owner.volumeHelper
					.getVolume(owner.secondLinkedStream)) {
				owner.syncSeekBar(owner.firstLinkedStream);
				owner.firstSeek.setProgress(owner.volumeHelper
						.getVolume(owner.firstLinkedStream));
			}
			owner.syncSeekBar(owner.secondLinkedStream);
			owner.updateDisplay();
		}
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
