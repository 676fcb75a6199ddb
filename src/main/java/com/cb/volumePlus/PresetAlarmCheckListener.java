/*
 * Copies the alarm checkbox into slot 4 of the dialog's selected flags and enables or disables the
 * controls for slot 4 to match.
 */
package com.cb.volumePlus;

import android.widget.CompoundButton;

final class PresetAlarmCheckListener implements CompoundButton.OnCheckedChangeListener {

	private vPresetDialog owner;

	PresetAlarmCheckListener(vPresetDialog theOwner) {
		owner = theOwner;
	}

	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		owner.selected[4] = isChecked;
		owner.setStreamEnabled(4, isChecked);
	}

}
