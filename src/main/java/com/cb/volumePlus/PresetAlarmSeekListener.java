/*
 * Copies user-made changes of the alarm seek bar into the preset dialog's alarm volume, then
 * refreshes its volume text and icons.
 */
package com.cb.volumePlus;

import android.widget.SeekBar;

final class PresetAlarmSeekListener implements SeekBar.OnSeekBarChangeListener {
	private vPresetDialog presetDialog;
	PresetAlarmSeekListener(vPresetDialog dialog) {
		presetDialog = dialog;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags are handled; progress set by code leaves alarmVolume and the display
		// untouched.
		if (fromUser) {
			presetDialog.alarmVolume = progress;
			presetDialog.updateVolumeText(4);
			presetDialog.refreshIcons();
		}
	}
	
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {}
	
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {}
}
