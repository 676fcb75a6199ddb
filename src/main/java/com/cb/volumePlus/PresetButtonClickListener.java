package com.cb.volumePlus;

import android.view.View;

final class PresetButtonClickListener implements View.OnClickListener {
	private main main;
	
	PresetButtonClickListener(main mainActivity) {
		main = mainActivity;
	}

	@Override
	public final void onClick(View v) {
		// The flag is already set when openPreset runs, so leaving for the preset screen saves nothing.
		main.skipSave = true;
		main.openPreset();
	}
}
