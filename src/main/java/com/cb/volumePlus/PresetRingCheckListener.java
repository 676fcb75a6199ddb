/*
 * Mirrors the ring checkbox into selected[2] and the enabled state of preset stream 2, on each
 * check change.
 */
package com.cb.volumePlus;

import android.widget.CompoundButton;

final class PresetRingCheckListener implements CompoundButton.OnCheckedChangeListener {

	private vPresetDialog owner;

	PresetRingCheckListener(vPresetDialog theOwner) {
		owner = theOwner;
	}

	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// The flag is written before setStreamEnabled runs.
		owner.selected[2] = isChecked;
		owner.setStreamEnabled(2, isChecked);
	}

}
