/*
 * Silent-mode button: stores mode value 0 on the preset dialog, then calls applyMode with the same
 * value.
 */
package com.cb.volumePlus;

import android.view.View;

final class PresetSilentModeListener implements View.OnClickListener {
	private vPresetDialog presetDialog;
	PresetSilentModeListener(vPresetDialog dialog) {
		presetDialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		presetDialog.mode = 0;
		presetDialog.applyMode(0);
	}
}
