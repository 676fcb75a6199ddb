package com.cb.volumePlus;

import android.content.DialogInterface;

final class ControlModeClickListener implements android.content.DialogInterface.OnClickListener {
	private main main;

	ControlModeClickListener(main main) {
		super();
		this.main = main;
		return;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dialog buttons report negative which values, so only list positions 0 and up reach
		// setControlMode.
		if (which >= 0) {
			this.main.setControlMode(which);
		}
		return;
	}
}
