package com.cb.volumePlus;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one schedule row's views together with that row's day code and position.
 */
final class ScheduleViewHolder {
	RelativeLayout layout;
	View view;
	int days, position;
	TextView summary, title, subtitle, time;
	CheckBox checkBox;
	ImageButton button;
}
