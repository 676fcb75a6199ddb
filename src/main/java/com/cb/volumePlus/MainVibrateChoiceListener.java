package com.cb.volumePlus;

import android.content.DialogInterface;

final class MainVibrateChoiceListener implements DialogInterface.OnClickListener {
	private main main;
	private final int vibeIndex;
	
	MainVibrateChoiceListener(main mainActivity, int vibeIndex) {
		main = mainActivity;
		this.vibeIndex = vibeIndex;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Index 0 sets vibrate setting 0 and any other index sets 1; which is the chosen list
		// index.
		if (vibeIndex == 0) main.volumeController.setVibrateSetting(0, which);
		else main.volumeController.setVibrateSetting(1, which);
		main.updateVibeIcons();
		dialog.cancel();
	}
}
