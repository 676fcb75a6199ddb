package com.cb.volumePlus;

import android.view.View;

/**
 * The first click selects the system stream. A click while it is selected, or any click in a
 * dialog mode, toggles its mute instead.
 */
final class StreamSelectClickListener4 implements View.OnClickListener {

	private main owner;

	StreamSelectClickListener4(main theOwner) {
		owner = theOwner;
	}

	public final void onClick(View v) {
		if ((owner.selectedStream == owner.systemStream) || (owner.dialogMode != 0)) {
			owner.volumeHelper.muteStreamToggle(owner.systemStream);
			owner.syncSeekBar(owner.systemStream);
			owner.updateDisplay();
			// In dialog mode 2 the toggled stream is also marked.
			if (owner.dialogMode == 2) {
				owner.markStream(owner.systemStream);
			}
		} else {
			if (owner.selectedStream != owner.systemStream) {
				owner.deselectStream(owner.selectedStream);
				
			}
			owner.selectedStream = owner.systemStream;
			owner.showStream(owner.selectedStream);
			owner.refreshView();
		}

	}
}
