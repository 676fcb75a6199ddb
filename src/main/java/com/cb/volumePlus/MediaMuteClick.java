package com.cb.volumePlus;

import android.view.View;

final class MediaMuteClick implements View.OnClickListener {
	private main activity;

	MediaMuteClick(main activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Lowers media one step first, so the label shows its result.
		activity.volumeController.decreaseVolume(main.mediaStream);
		activity.updateVolumeLabel(main.mediaStream);
	}
}
