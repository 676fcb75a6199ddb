package com.cb.volumePlus;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one list row's views together with that row's index and type.
 */
final class WidgetViewHolder {
	RelativeLayout layout;
	View view;
	int index, type;
	TextView summary, title, subtitle, time;
	CheckBox checkBox;
	ImageButton button;
}
