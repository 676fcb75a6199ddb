/*
 * Stores user drags of the preset ring bar in the dialog's ringVolume, then refreshes text slot 2
 * and the icons. No stream volume is set here.
 */
package com.cb.volumePlus;

import android.widget.SeekBar;

final class PresetRingSeekListener implements SeekBar.OnSeekBarChangeListener {

	private vPresetDialog owner;

	PresetRingSeekListener(vPresetDialog theOwner) {
		owner = theOwner;
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			owner.ringVolume = progress;
			owner.updateVolumeText(2);
			owner.refreshIcons();
		}
	}
}
