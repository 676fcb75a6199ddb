/*
 * Copies the master checkbox into usePresetForPlug and enables or disables all of the dialog's
 * controls with it.
 */
package com.cb.volumePlus;

import android.widget.CompoundButton;

final class PresetEnableCheckListener implements CompoundButton.OnCheckedChangeListener {

	private vPresetDialog owner;

	PresetEnableCheckListener(vPresetDialog theOwner) {
		owner = theOwner;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.usePresetForPlug = isChecked;
		owner.setAllEnabled(isChecked);
	}
}
