package com.cb.volumePlus;

import android.widget.SeekBar;

/**
 * Drives the system stream from its seek bar.
 */
final class MainSeekBarListener2 implements SeekBar.OnSeekBarChangeListener {

	private main owner;

	MainSeekBarListener2(main theOwner) {
		owner = theOwner;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags change the volume; progress set from code is ignored, so no feedback
		// loop.
		if (fromUser) {
			owner.volumeHelper.setVolume(owner.systemStream, progress);
			owner.syncSeekBar(owner.systemStream);
			owner.updateDisplay();
		}
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
