package com.cb.volumePlus;

import android.view.View;

/**
 * Stores the row's checkbox as S<position>_checked and greys the row when it is off; the row's
 * entry follows, so a rebound row keeps the new state.
 */
final class ScheduleCheckListener implements View.OnClickListener {
	private ScheduleListAdapter adapter;
	private final ScheduleViewHolder item;

	ScheduleCheckListener(ScheduleListAdapter rowView, ScheduleViewHolder scheduleItem) {
		adapter = rowView;
		item = scheduleItem;
	}

	@Override
	public final void onClick(View v) {
		boolean checked = item.checkBox.isChecked();
		adapter.getContext().getSharedPreferences("PrefSchedule", 0).edit()
				.putBoolean("S" + item.position + "_checked", checked).commit();
		((ScheduleEntry) adapter.getItem(item.position)).enabled = checked;
		adapter.setDaysEnabled(item.view, checked);
	}
}
