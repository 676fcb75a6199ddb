/*
 * A long press on a schedule row starts vDialog with type 0 and the row's position, taken from the
 * holder bound to that row.
 */
package com.cb.volumePlus;

import android.content.Intent;
import android.view.View;

final class ScheduleLongPressListener implements View.OnLongClickListener {
	private ScheduleListAdapter adapter;
	private final ScheduleViewHolder item;

	ScheduleLongPressListener(ScheduleListAdapter rowView, ScheduleViewHolder scheduleItem) {
		adapter = rowView;
		item = scheduleItem;
	}

	@Override
	public final boolean onLongClick(View v) {
		Intent deleteDialog = new Intent(adapter.getContext(), vDialog.class);
		// Type 0 makes vDialog show the delete confirm for this row.
		deleteDialog.putExtra("type", 0);
		deleteDialog.putExtra("position", item.position);
		adapter.getContext().startActivity(deleteDialog);
		// Returning true consumes the press, so no ordinary click follows it.
		return true;
	}
}
