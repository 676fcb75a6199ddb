package com.cb.volumePlus;

import android.view.View;

/**
 * The first click selects the ring stream. A click while it is selected, or any click in a dialog
 * mode, toggles its mute instead.
 */
final class StreamSelectClickListener implements View.OnClickListener {

	private main owner;

	StreamSelectClickListener(main theOwner) {
		owner = theOwner;
	}

	public final void onClick(View v) {
		if ((owner.selectedStream == owner.ringStream) || (owner.dialogMode != 0)) {
			owner.volumeHelper.muteStreamToggle(owner.ringStream);
			owner.syncSeekBar(owner.ringStream);
			owner.updateDisplay();
			// In dialog mode 2 the toggled stream is also marked.
			if (owner.dialogMode == 2) {
				owner.markStream(owner.ringStream);
			}
		} else {
			if (owner.selectedStream != owner.ringStream) {
				owner.deselectStream(owner.selectedStream);
			}
			owner.selectedStream = owner.ringStream;
			owner.showStream(owner.selectedStream);
			owner.refreshView();
		}

	}
}
