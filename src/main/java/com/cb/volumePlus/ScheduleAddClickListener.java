/*
 * Opens vSchedulerSetting with type 0 and with position set to the scheduler's current itemCount,
 * using the scheduler activity as the launching context.
 */
package com.cb.volumePlus;

import android.content.Intent;
import android.view.View;

final class ScheduleAddClickListener implements View.OnClickListener {
	private vScheduler scheduler;

	ScheduleAddClickListener(vScheduler parent) {
		super();
		this.scheduler = parent;
		return;
	}

	@Override
	public final void onClick(View v) {
		vScheduler parent = this.scheduler;
		Intent intent = new Intent(parent, vSchedulerSetting.class);
		intent.putExtra("type", 0);
		intent.putExtra("position", parent.itemCount);
		parent.startActivity(intent);
		return;
	}
}
