package com.cb.volumePlus;

import android.view.View;

final class StreamSelectClickListener6 implements View.OnClickListener {

	private main owner;

	StreamSelectClickListener6(main theOwner) {
		owner = theOwner;
	}

	public final void onClick(View v) {
		// Unlike the plain stream selectors, a repeat click here picks preset choice 0 instead of
		// toggling mute.
		if ((owner.selectedStream == owner.firstLinkedStream) || (owner.dialogMode != 0)) {
			owner.setPresetChoice(0);

		} else {
			if (owner.selectedStream != owner.firstLinkedStream) {
				owner.deselectStream(owner.selectedStream);
			}
			owner.selectedStream = owner.firstLinkedStream;
			owner.showStream(owner.selectedStream);
			owner.refreshView();
		}
		// Visibility is updated, and mode 2 marks the stream, whichever branch ran.
		owner.updateVisibility();
		if (owner.dialogMode == 2) {
			owner.markStream(owner.firstLinkedStream);
		}

	}
}
