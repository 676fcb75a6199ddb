package com.cb.volumePlus;

import android.view.View;

/**
 * Resets the system stream, resyncs its bar, then redraws the whole view.
 */
final class StreamResetClickListener implements View.OnClickListener {

	private main owner;

	StreamResetClickListener(main theOwner) {
		owner = theOwner;
	}

	public final void onClick(View v) {
		owner.volumeHelper.resetStream(owner.systemStream);
		owner.syncSeekBar(owner.systemStream);
		owner.refreshView();
	}
}
