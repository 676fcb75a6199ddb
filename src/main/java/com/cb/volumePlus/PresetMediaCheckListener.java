/*
 * Mirrors the media checkbox into selected[3] and the enabled state of preset stream 3, on each
 * check change.
 */
package com.cb.volumePlus;

import android.widget.CompoundButton;

final class PresetMediaCheckListener implements CompoundButton.OnCheckedChangeListener {

	private vPresetDialog owner;

	PresetMediaCheckListener(vPresetDialog theOwner) {
		owner = theOwner;
	}

	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// The flag is written before setStreamEnabled runs.
		owner.selected[3] = isChecked;
		owner.setStreamEnabled(3, isChecked);
	}

}
