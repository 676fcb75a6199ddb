/*
 * Opens the vSchedulerSetting screen for the clicked schedule row, started from the adapter's
 * context with type 1 and the row's position as extras.
 */
package com.cb.volumePlus;

import android.content.Intent;
import android.view.View;

final class ScheduleSettingsListener implements View.OnClickListener {
	private ScheduleListAdapter adapter;
	private final ScheduleViewHolder item;
	ScheduleSettingsListener(ScheduleListAdapter rowView, ScheduleViewHolder scheduleItem) {
		adapter = rowView;
		item = scheduleItem;
	}
	
	@Override
	public final void onClick(View v) {
        Intent seDialog = new Intent(adapter.getContext(), vSchedulerSetting.class);
        seDialog.putExtra("type", 1);
        // Position is read from the view holder when clicked, not when the listener is built.
        seDialog.putExtra("position", item.position);
        adapter.getContext().startActivity(seDialog);
	}
}
