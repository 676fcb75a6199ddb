package com.cb.volumePlus;

import android.view.View;

final class RingSelectClickListener implements View.OnClickListener {

	private main owner;

	RingSelectClickListener(main theOwner) {
		owner = theOwner;
	}

	public final void onClick(View v) {
		// Unlike the plain stream selectors, a repeat click here opens the ring vibrate dialog instead of
		// toggling mute.
		if ((owner.stream == owner.ringStream) || (owner.controlMode != 0)) {
			owner.showVibeDialog(0);

		} else {
			if (owner.stream != owner.ringStream) {
				owner.setStreamIconOff(owner.stream);
			}
			owner.stream = owner.ringStream;
			owner.updateStreamIcon(owner.stream);
			owner.refreshUi();
		}
		// Mute icons are updated, and mode 2 syncs the bar, whichever branch ran.
		owner.updateMuteIcons();
		if (owner.controlMode == 2) {
			owner.syncSeekBar(owner.ringStream);
		}

	}
}
