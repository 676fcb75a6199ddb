/*
 * Click handler asking the preset dialog to show its vibrate chooser for index 1; the ring
 * listener uses 0.
 */
package com.cb.volumePlus;

import android.view.View;

final class PresetNotiVibListener implements View.OnClickListener {
	private vPresetDialog presetDialog;
	
	PresetNotiVibListener(vPresetDialog dialog) {
		presetDialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		presetDialog.showVibDialog(1);
	}
}
