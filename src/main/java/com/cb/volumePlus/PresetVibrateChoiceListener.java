package com.cb.volumePlus;

import android.content.DialogInterface;

final class PresetVibrateChoiceListener implements DialogInterface.OnClickListener {
	private vPresetDialog presetDialog;
	private final int stream;
	
	PresetVibrateChoiceListener(vPresetDialog dialog, int streamType) {
		presetDialog = dialog;
		stream = streamType;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Stream 0 stores the choice as ring vibrate mode; any other stream value stores it as
		// notification mode.
		if (stream == 0) presetDialog.ringVibMode = which;
		else presetDialog.notiVibMode = which;
		presetDialog.updateVibIcons();
		dialog.cancel();
	}
}
