package com.cb.volumePlus;

import android.widget.CompoundButton;

final class PresetCheckListener2 implements CompoundButton.OnCheckedChangeListener {

	private vPresetDialog owner;

	PresetCheckListener2(vPresetDialog theOwner) {
		owner = theOwner;
	}

	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		owner.selected[2] = isChecked;
		owner.setStreamEnabled(2, isChecked);
	}

}
