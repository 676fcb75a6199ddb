package com.cb.volumePlus;

import android.content.DialogInterface;

final class PresetVibrateChoiceListener implements DialogInterface.OnClickListener {
	private vPresetDialog presetDialog;
	private final int vibeIndex;
	
	PresetVibrateChoiceListener(vPresetDialog dialog, int vibeIndex) {
		presetDialog = dialog;
		this.vibeIndex = vibeIndex;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Index 0 stores the choice as ring vibrate mode; any other index stores it as
		// notification mode.
		if (vibeIndex == 0) presetDialog.ringVibMode = which;
		else presetDialog.notiVibMode = which;
		presetDialog.updateVibIcons();
		dialog.cancel();
	}
}
