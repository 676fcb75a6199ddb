package com.cb.volumePlus;

import android.content.DialogInterface;

final class MainVolumeChoiceListener implements DialogInterface.OnClickListener {
	private main main;
	private final int stream;
	
	MainVolumeChoiceListener(main mainActivity, int streamType) {
		main = mainActivity;
		stream = streamType;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Stream 0 sets vibrate setting 0 and any other stream sets 1; which is the chosen list
		// index.
		if (stream == 0) main.volumeController.setVibrateSetting(0, which);
		else main.volumeController.setVibrateSetting(1, which);
		main.updateVibeIcons();
		dialog.cancel();
	}
}
