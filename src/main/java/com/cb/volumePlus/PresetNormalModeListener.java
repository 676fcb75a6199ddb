/*
 * Normal-mode button: stores mode value 2 on the preset dialog, then calls applyMode with the same
 * value.
 */
package com.cb.volumePlus;

import android.view.View;

final class PresetNormalModeListener implements View.OnClickListener {
	private vPresetDialog presetDialog;
	PresetNormalModeListener(vPresetDialog dialog) {
		presetDialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		presetDialog.mode = 2;
		presetDialog.applyMode(2);
	}
}
