/*
 * Copies user-made changes of the in-call seek bar into the preset dialog's in-call volume, then
 * refreshes its volume text and icons.
 */
package com.cb.volumePlus;

import android.widget.SeekBar;

final class PresetIncallSeekListener implements SeekBar.OnSeekBarChangeListener {
	private vPresetDialog presetDialog;
	PresetIncallSeekListener(vPresetDialog dialog) {
		presetDialog = dialog;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags are handled; progress set by code leaves incallVolume and the display
		// untouched.
		if (fromUser) {
			presetDialog.incallVolume = progress;
			presetDialog.updateVolumeText(0);
			presetDialog.refreshIcons();
		}
	}
	
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {}
	
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {}
}
