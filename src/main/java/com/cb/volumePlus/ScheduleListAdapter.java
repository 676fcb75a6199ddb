/*
 * Builds one row for each ScheduleEntry and reuses recycled rows through a ScheduleViewHolder
 * stored in the row tag. getView records the row's view, day code and position on the holder and
 * attaches fresh click, option, check and long-press listeners. bindSchedule then writes the
 * preset name, icon, times, checkbox and AM/PM marker. Day cells are colored from a seven-digit
 * day mask and then enabled or disabled along with the schedule.
 */
package com.cb.volumePlus;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

final class ScheduleListAdapter extends ArrayAdapter {
	Context context;
	private List schedules;
	private final int layoutId;
	/**
	 * The first seven IDs are the day cells, in mon to sun order by name. The last three are the
	 * name, time and end texts, which setDaysEnabled also toggles and highlightDays skips by
	 * stopping at length minus 3.
	 */
	private int[] dayIds = new int[]{R.id.dMon, R.id.dTue, R.id.dWed, R.id.dThu, R.id.dFri, R.id.dSat, R.id.dSun,
		R.id.s_name, R.id.s_time, R.id.s_end};

	public ScheduleListAdapter(Context context, List schedules) {
		super(context, R.layout.schedule_list, schedules);
		this.context = context;
		this.schedules = schedules;
		this.layoutId = R.layout.schedule_list;
		return;
	}

	/**
	 * Mode -1 maps to p_silent and -2 to p_vib, while any other negative value keeps the default
	 * p_norm.
	 */
	private static int iconForMode(int mode) {
		int iconId = R.drawable.p_norm;
		if (mode >= 0) {
			try {
				iconId = IconTables.emptyIntArray[mode];
			} catch (ArrayIndexOutOfBoundsException e) {
				iconId = IconTables.emptyIntArray[0];
				Log.e("VCP_SCDL", e.toString());
			}
		} else if (mode == -1) {
			iconId = R.drawable.p_silent;
		} else if (mode == -2) {
			iconId = R.drawable.p_vib;
		}
		return iconId;
	}

	private void highlightDays(View parent, int days) {
		// Codes 0 to 9 are looked up in the table below, and larger values are used directly as a
		// mask; for example, code 8 becomes 1111177, which lights only sat and sun.
		if (days < 10) {
			// Predefined day sets expand to a 7-digit mask, one digit per weekday; '7' marks an active day.
			days = (new int[]{7111111, 1711111, 1171111, 1117111, 1111711, 1111171, 1111117, 7777711, 1111177, 7777777})[days];
		}
		for (int i = 0; i < dayIds.length-3; ++i) {
			TextView textView = (TextView)parent.findViewById(dayIds[i]);
			// Digit i of the decimal mask drives cell i. Off days use 1 rather than 0, so the
			// first digit is never 0 and Integer.toString always yields seven characters; with a
			// leading 0, charAt would shift by one.
			boolean enabled = Integer.toString(days).charAt(i) == '7';
			if (enabled) {
				textView.setBackgroundColor(Color.GRAY);
				textView.setTextColor(Color.BLACK);
			} else {
				textView.setBackgroundColor(Color.BLACK);
				textView.setTextColor(Color.GRAY);
			}
		}
		return;
	}

	private void bindSchedule(ScheduleViewHolder holder, ScheduleEntry schedule) {
		// Preset names are read from the PrefPreset file under key P<n>_name, so preset 3 reads
		// P3_name, and an empty name is used if the key is missing.
		SharedPreferences presets = this.getContext().getSharedPreferences("PrefPreset", 0);
		String presetName = "";
		if (schedule.presetNumber >= 0) {
			presetName = presets.getString("P" + schedule.presetNumber + "_name", "");
		} else {
			// Negative numbers -3, -2 and -1 name built-in modes from string resources, and any
			// other negative value leaves the name empty.
			switch (schedule.presetNumber) {
			case -3:
				presetName = this.getContext().getString(R.string.rm_norm);
				break;
			case -2:
				presetName = this.getContext().getString(R.string.rm_vib);
				break;
			case -1:
				presetName = this.getContext().getString(R.string.rm_silent);
				break;
			}
		}
		holder.button.setImageResource(ScheduleListAdapter.iconForMode(schedule.mode));
		holder.subtitle.setText(presetName);
		holder.title.setText(schedule.name);
		holder.time.setText(schedule.formatTime(true));
		holder.summary.setText("~ " + schedule.formatTime(false));
		holder.checkBox.setChecked(schedule.enabled);
		this.highlightDays(holder.view, holder.days);
		View view = holder.view;
		// A startTime below 1200 enables the am label and disables pm, and any other value does
		// the reverse, so exactly one label is enabled.
		boolean enabled = schedule.startTime < 1200;
		((TextView)view.findViewById(R.id.am)).setEnabled(enabled);
		((TextView)view.findViewById(R.id.pm)).setEnabled(!enabled);
		// Runs after highlightDays so the enabled flag covers the newly colored day cells as well
		// as the name, time and end texts.
		this.setDaysEnabled(holder.view, schedule.enabled);
		return;
	}

	/**
	 * Loops over all ten IDs in dayIds, so the three text views are switched together with the
	 * seven day cells.
	 */
	public final void setDaysEnabled(View parent, boolean enabled) {
		int i = 0;
		while (i < dayIds.length) {
			((TextView)parent.findViewById(dayIds[i])).setEnabled(enabled);
			++i;
		}
		return;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ScheduleViewHolder wiget;
		// A null convertView means a new row: it is inflated and its child views are cached in the
		// tag, so recycled rows skip the lookups.
		if (convertView == null) {
			view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
			wiget = new ScheduleViewHolder();
			wiget.layout = (RelativeLayout)view.findViewById(R.id.view_schedule);
			wiget.button = (ImageButton)view.findViewById(R.id.s_icon);
			wiget.title = (TextView)view.findViewById(R.id.s_name);
			wiget.subtitle = (TextView)view.findViewById(R.id.s_pname);
			wiget.time = (TextView)view.findViewById(R.id.s_time);
			wiget.summary = (TextView)view.findViewById(R.id.s_end);
			wiget.checkBox = (CheckBox)view.findViewById(R.id.s_check);
			view.setTag(wiget);
		} else {
			wiget = (ScheduleViewHolder)convertView.getTag();
			view = convertView;
		}
		ScheduleEntry schedule = (ScheduleEntry)schedules.get(position);
		// A null entry returns the row as it is, so a recycled view keeps its earlier content and
		// listeners.
		if (schedule != null) {
			wiget.view = view;
			wiget.days = schedule.days;
			wiget.position = position;
			// Listeners are replaced on every bind. Each reads the holder, whose view, days and
			// position were just set.
			wiget.layout.setOnClickListener(new ScheduleSettingsListener(this, wiget));
			wiget.button.setOnClickListener(new ScheduleOptionsListener(this, wiget));
			wiget.checkBox.setOnClickListener(new ScheduleCheckListener(this, wiget));
			this.bindSchedule(wiget, schedule);
			wiget.layout.setOnLongClickListener(new ScheduleLongPressListener(this, wiget));
			this.bindSchedule(wiget, schedule);
		}
		return view;
	}
}
