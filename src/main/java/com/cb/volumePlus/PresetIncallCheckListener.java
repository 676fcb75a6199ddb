/*
 * Copies the in-call checkbox into slot 0 of the dialog's selected flags and enables or disables
 * the controls for slot 0 to match.
 */
package com.cb.volumePlus;

import android.widget.CompoundButton;

final class PresetIncallCheckListener implements CompoundButton.OnCheckedChangeListener {

	private vPresetDialog owner;

	PresetIncallCheckListener(vPresetDialog theOwner) {
		owner = theOwner;
	}

	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		owner.selected[0] = isChecked;
		owner.setStreamEnabled(0, isChecked);
	}

}
