package com.cb.volumePlus;

import android.widget.SeekBar;

/**
 * Drives the normal-mode stream from its seek bar.
 */
final class StreamSeekBarListener2 implements SeekBar.OnSeekBarChangeListener {

	private main owner;

	StreamSeekBarListener2(main theOwner) {
		owner = theOwner;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags change the volume; progress set from code is ignored, so no feedback
		// loop.
		if (fromUser) {
			owner.volumeHelper.setVolume(owner.normalModeStream, progress);
			owner.syncSeekBar(owner.normalModeStream);
			owner.updateDisplay();
		}
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
