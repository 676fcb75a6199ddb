/*
 * Copies the system checkbox into slot 1 of the dialog's selected flags and enables or disables
 * the controls for slot 1 to match.
 */
package com.cb.volumePlus;

import android.widget.CompoundButton;

final class PresetSystemCheckListener implements CompoundButton.OnCheckedChangeListener {

	private vPresetDialog owner;

	PresetSystemCheckListener(vPresetDialog theOwner) {
		owner = theOwner;
	}

	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		owner.selected[1] = isChecked;
		owner.setStreamEnabled(1, isChecked);
	}

}
