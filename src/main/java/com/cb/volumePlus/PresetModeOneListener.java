package com.cb.volumePlus;

import android.view.View;

final class PresetModeOneListener implements View.OnClickListener {
	private vPresetDialog presetDialog;
	PresetModeOneListener(vPresetDialog dialog) {
		presetDialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		// The mode field is stored before applyMode runs.
		presetDialog.mode = 1;
		presetDialog.applyMode(1);
	}
}
