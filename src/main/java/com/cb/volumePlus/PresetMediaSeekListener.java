/*
 * Stores user drags of the preset media bar in the dialog's mediaVolume, then refreshes text slot
 * 3 and the icons. No stream volume is set here.
 */
package com.cb.volumePlus;

import android.widget.SeekBar;

final class PresetMediaSeekListener implements SeekBar.OnSeekBarChangeListener {

	private vPresetDialog owner;

	PresetMediaSeekListener(vPresetDialog theOwner) {
		owner = theOwner;
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			owner.mediaVolume = progress;
			owner.updateVolumeText(3);
			owner.refreshIcons();
		}
	}
}
