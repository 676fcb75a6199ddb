/*
 * Copies the notification checkbox into slot 5 of the selected flags and enables or disables the
 * controls for slot 5 to match.
 */
package com.cb.volumePlus;

import android.widget.CompoundButton;

final class PresetNotiCheckListener implements CompoundButton.OnCheckedChangeListener {

	private vPresetDialog owner;

	PresetNotiCheckListener(vPresetDialog theOwner) {
		owner = theOwner;
	}

	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		owner.selected[5] = isChecked;
		owner.setStreamEnabled(5, isChecked);
	}

}
