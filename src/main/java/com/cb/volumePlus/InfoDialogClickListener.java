/*
 * Inflates the info_dialog layout with no parent and shows it in an alert dialog with a title, the
 * platform info icon and a close button.
 */
package com.cb.volumePlus;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.View;

final class InfoDialogClickListener implements
		Preference.OnPreferenceClickListener {

	private editPrefs owner;

	InfoDialogClickListener(editPrefs theOwner) {
		owner = theOwner;
	}

	public final boolean onPreferenceClick(Preference p) {
		View v = View.inflate(owner, R.layout.info_dialog, null);
		// A null listener on the negative button means the button only dismisses the dialog.
		new AlertDialog.Builder(owner).setTitle(R.string.infoTitle).setView(v)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setNegativeButton(R.string.close, null).show();
		return false;
	}
}
