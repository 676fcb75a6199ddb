package com.cb.volumePlus;

import android.view.View;

/**
 * The first click selects the normal-mode stream. A click while it is selected, or any click in a
 * dialog mode, toggles its mute instead.
 */
final class StreamSelectClickListener3 implements View.OnClickListener {

	private main owner;

	StreamSelectClickListener3(main theOwner) {
		owner = theOwner;
	}

	public final void onClick(View v) {
		if ((owner.selectedStream == owner.normalModeStream) || (owner.dialogMode != 0)) {
			owner.volumeHelper.muteStreamToggle(owner.normalModeStream);
			owner.syncSeekBar(owner.normalModeStream);
			owner.updateDisplay();
			// In dialog mode 2 the toggled stream is also marked.
			if (owner.dialogMode == 2) {
				owner.markStream(owner.normalModeStream);
			}
		} else {
			if (owner.selectedStream != owner.normalModeStream) {
				owner.deselectStream(owner.selectedStream);
			}
			owner.selectedStream = owner.normalModeStream;
			owner.showStream(owner.selectedStream);
			owner.refreshView();
		}

	}
}
