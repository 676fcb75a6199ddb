/*
 * Copies user-made changes of the notification seek bar into the preset dialog's notification
 * volume, then refreshes its volume text and icons.
 */
package com.cb.volumePlus;

import android.widget.SeekBar;

final class PresetNotiSeekListener implements SeekBar.OnSeekBarChangeListener {
	private vPresetDialog presetDialog;
	PresetNotiSeekListener(vPresetDialog dialog) {
		presetDialog = dialog;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags are handled; progress set by code leaves notiVolume and the display
		// untouched.
		if (fromUser) {
			presetDialog.notiVolume = progress;
			presetDialog.updateVolumeText(5);
			presetDialog.refreshIcons();
		}
	}
	
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {}
	
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {}
}
