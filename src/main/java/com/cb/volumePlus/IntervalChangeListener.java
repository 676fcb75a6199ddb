package com.cb.volumePlus;

import android.preference.Preference;

import java.util.ArrayList;

/**
 * Keeps the chosen interval index for WidgetSetting and shows its label; Create saves it.
 */
final class IntervalChangeListener implements Preference.OnPreferenceChangeListener {
	private WidgetSetting setting;
	private final ArrayList items;

	IntervalChangeListener(WidgetSetting theSetting, ArrayList theItems) {
		setting = theSetting;
		items = theItems;
	}

	public final boolean onPreferenceChange(Preference p, Object newValue) {
		setting.interval = Integer.parseInt(newValue.toString());
		setting.intervalPreference.setSummary((CharSequence) items.get(setting.interval));
		return false;
	}
}
