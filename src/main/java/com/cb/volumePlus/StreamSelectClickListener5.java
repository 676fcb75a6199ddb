package com.cb.volumePlus;

import android.view.View;

/**
 * The first click selects the notification stream. A click while it is selected, or any click in a
 * dialog mode, toggles its mute instead.
 */
final class StreamSelectClickListener5 implements View.OnClickListener {

	private main owner;

	StreamSelectClickListener5(main theOwner) {
		owner = theOwner;
	}

	public final void onClick(View v) {
		if ((owner.selectedStream == owner.notificationStream) || (owner.dialogMode != 0)) {
			owner.volumeHelper.muteStreamToggle(owner.notificationStream);
			owner.syncSeekBar(owner.notificationStream);
			owner.updateDisplay();
			// In dialog mode 2 the toggled stream is also marked.
			if (owner.dialogMode == 2) {
				owner.markStream(owner.notificationStream);
			}
		} else {
			if (owner.selectedStream != owner.notificationStream) {
				owner.deselectStream(owner.selectedStream);
			}
			owner.selectedStream = owner.notificationStream;
			owner.showStream(owner.selectedStream);
			owner.refreshView();
		}

	}
}
