package com.cb.volumePlus;

import android.view.View;

/**
 * Resets the notification stream, resyncs its bar, then redraws the whole view.
 */
final class ResetClickListener implements View.OnClickListener {

	private main owner;

	ResetClickListener(main theOwner) {
		owner = theOwner;
	}

	public final void onClick(View v) {
		owner.volumeHelper.resetStream(owner.notificationStream);
		owner.syncSeekBar(owner.notificationStream);
		owner.refreshView();
	}
}
