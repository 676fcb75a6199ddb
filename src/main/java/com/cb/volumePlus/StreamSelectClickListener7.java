package com.cb.volumePlus;

import android.view.View;

final class StreamSelectClickListener7 implements View.OnClickListener {

	private main owner;

	StreamSelectClickListener7(main theOwner) {
		owner = theOwner;
	}

	public final void onClick(View v) {
		// A repeat click or any dialog mode picks preset choice 1 instead of toggling mute.
		if ((owner.selectedStream == owner.secondLinkedStream) || (owner.dialogMode != 0)) {
			owner.setPresetChoice(1);
		} else {
			if (owner.selectedStream != owner.secondLinkedStream) {
				owner.deselectStream(owner.selectedStream);
			}
			owner.selectedStream = owner.secondLinkedStream;
			owner.showStream(owner.selectedStream);
			owner.refreshView();
		}
		// Visibility is updated, and mode 2 marks the stream, whichever branch ran.
		owner.updateVisibility();
		if (owner.dialogMode == 2) {
			owner.markStream(owner.secondLinkedStream);
		}

	}
}
