/*
 * Opens vDialog for the clicked schedule row, started from the adapter's context. Type 1 makes
 * vDialog show the mode list, and position names the S<position> entry to change.
 */
package com.cb.volumePlus;

import android.content.Intent;
import android.view.View;

final class ScheduleOptionsListener implements View.OnClickListener {
	private ScheduleListAdapter adapter;
	private final ScheduleViewHolder item;
	ScheduleOptionsListener(ScheduleListAdapter rowView, ScheduleViewHolder scheduleItem) {
		adapter = rowView;
		item = scheduleItem;
	}

	@Override
	public final void onClick(View v) {
		Intent editDialog = new Intent(adapter.getContext(), vDialog.class);
		editDialog.putExtra("type", 1);
		editDialog.putExtra("position", item.position);
		adapter.getContext().startActivity(editDialog);
	}
}
