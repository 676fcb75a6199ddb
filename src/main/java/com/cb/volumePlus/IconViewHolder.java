package com.cb.volumePlus;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one IconListAdapter row's icon and text.
 */
final class IconViewHolder {
	ImageView icon;
	TextView text;
}
