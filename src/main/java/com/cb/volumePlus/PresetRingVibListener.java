/*
 * Click handler asking the preset dialog to show its vibrate chooser for index 0; the notification
 * listener uses 1.
 */
package com.cb.volumePlus;

import android.view.View;

final class PresetRingVibListener implements View.OnClickListener {
	private vPresetDialog presetDialog;
	PresetRingVibListener(vPresetDialog dialog) {
		presetDialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		presetDialog.showVibDialog(0);
	}
}
