package com.cb.volumePlus;

import android.view.View;

final class MainClickListener implements View.OnClickListener {
	private main activity;

	MainClickListener(main activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Applies the selection first, so the refresh shows its result.
		activity.controller.apply(main.selection);
		activity.refresh(main.selection);
	}
}
