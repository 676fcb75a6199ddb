package com.cb.volumePlus;

import android.view.View;

final class NotiSelectClickListener implements View.OnClickListener {

	private main owner;

	NotiSelectClickListener(main theOwner) {
		owner = theOwner;
	}

	public final void onClick(View v) {
		// A repeat click, or any mode but the dial, opens the notification vibrate dialog.
		if ((owner.stream == owner.notiStream) || (owner.controlMode != 0)) {
			owner.showVibeDialog(1);
		} else {
			if (owner.stream != owner.notiStream) {
				owner.setStreamIconOff(owner.stream);
			}
			owner.stream = owner.notiStream;
			owner.updateStreamIcon(owner.stream);
			owner.refreshUi();
		}
		// Mute icons are updated, and mode 2 syncs the bar, whichever branch ran.
		owner.updateMuteIcons();
		if (owner.controlMode == 2) {
			owner.syncSeekBar(owner.notiStream);
		}

	}
}
