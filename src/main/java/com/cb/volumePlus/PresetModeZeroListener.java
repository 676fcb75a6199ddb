package com.cb.volumePlus;

import android.view.View;

final class PresetModeZeroListener implements View.OnClickListener {
	private vPresetDialog presetDialog;
	PresetModeZeroListener(vPresetDialog dialog) {
		presetDialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		// The mode field is stored before applyMode runs.
		presetDialog.mode = 0;
		presetDialog.applyMode(0);
	}
}
