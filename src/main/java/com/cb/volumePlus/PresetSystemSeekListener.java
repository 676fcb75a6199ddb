/*
 * Copies user-made changes of the system seek bar into the preset dialog's system volume, then
 * refreshes its volume text and icons.
 */
package com.cb.volumePlus;

import android.widget.SeekBar;

final class PresetSystemSeekListener implements SeekBar.OnSeekBarChangeListener {
	private vPresetDialog presetDialog;
	PresetSystemSeekListener(vPresetDialog dialog) {
		presetDialog = dialog;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags are handled; progress set by code leaves systemVolume and the display
		// untouched.
		if (fromUser) {
			presetDialog.systemVolume = progress;
			presetDialog.updateVolumeText(1);
			presetDialog.refreshIcons();
		}
	}
	
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {}
	
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {}
}
