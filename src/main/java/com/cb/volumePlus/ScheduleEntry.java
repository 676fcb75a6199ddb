package com.cb.volumePlus;

/**
 * One saved schedule as vScheduler lists it. Times are hour*100+minute; 7777 means no end time.
 */
final class ScheduleEntry {
	String name;
	int presetNumber;
	int mode;
	/**
	 * The day code: 0..9 for the old single choices, or seven digits with 7 for each day on.
	 */
	int days;
	int startTime;
	int endTime;
	boolean enabled;

	ScheduleEntry(String name, int numPreset, int icon, int day, int startTime, int endTime, boolean checked) {
		this.name = name;
		presetNumber = numPreset;
		mode = icon;
		days = day;
		this.startTime = startTime;
		this.endTime = endTime;
		enabled = checked;
	}

	/**
	 * The time on a 12-hour clock, e.g. 1430 gives "2:30" and 5 "12:05"; the row lights am or pm
	 * beside it. An unused end time gives an empty string.
	 */
	String formatTime(boolean start) {
		int time = start ? startTime : endTime;
		if (time > 2500) {
			return "";
		}
		int hour = time / 100;
		int minute = time % 100;
		return ((hour + 11) % 12 + 1) + ":" + (minute < 10 ? "0" : "") + minute;
	}
}
