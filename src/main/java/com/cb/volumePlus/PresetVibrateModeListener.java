/*
 * Vibrate-mode button: stores mode value 1 on the preset dialog, then calls applyMode with the
 * same value.
 */
package com.cb.volumePlus;

import android.view.View;

final class PresetVibrateModeListener implements View.OnClickListener {
	private vPresetDialog presetDialog;
	PresetVibrateModeListener(vPresetDialog dialog) {
		presetDialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		presetDialog.mode = 1;
		presetDialog.applyMode(1);
	}
}
