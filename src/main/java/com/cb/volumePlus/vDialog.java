/*
 * Shows one of two dialogs about a schedule entry, chosen by the type extra, for the entry given
 * by the position extra. Type 0 asks to confirm deleting that entry; type 1 lists mode choices for
 * it; any other type shows nothing. Each shown listener ends with setResult(0) and finish, so the
 * activity closes along with its dialog.
 */
package com.cb.volumePlus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

public class vDialog extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Missing extras default to 0, so an intent without them opens the delete dialog for entry
		// 0.
		final int type = getIntent().getIntExtra("type", 0);
		final int position = getIntent().getIntExtra("position", 0);

		if (type == 0) { // delete option
			SharedPreferences prefSchedule = getSharedPreferences("PrefSchedule", 0);
			new AlertDialog.Builder(this)
			.setTitle(R.string.delete)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage("'" + prefSchedule.getString("S" + position + "_name", "") + "' " + getString(R.string.will))
			.setPositiveButton(R.string.ok, new ScheduleDeleteListener(this, position))
			.setNegativeButton(R.string.cancel, new DialogNegativeListener(this))
			.setOnCancelListener(new DialogDismissListener(this))
			.show();
		} else if (type == 1) { // pick mode option
			// List order matters: the clicked index goes to ScheduleModeChoiceListener, which maps
			// only 0, 1 and 2 to stored values.
			final ArrayList<String> optionsArray = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.pick_mode_txt)));
			IconListAdapter option_adapter = new IconListAdapter(this, optionsArray, R.array.pick_mode_icon);
			ScheduleModeChoiceListener itemListener = new ScheduleModeChoiceListener(this, position);
			new AlertDialog.Builder(this)
			.setAdapter(option_adapter, itemListener)
			.setIcon(R.drawable.p_norm)
			.setTitle(R.string.s_mod_title)
			.setOnCancelListener(new DialogCancelListener(this))
			.show();
		}
	}
}
