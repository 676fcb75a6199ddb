package com.cb.volumePlus;

import android.preference.Preference;

import java.util.ArrayList;

/**
 * Keeps the chosen color index for WidgetSetting and shows its label; Create saves it.
 */
final class ColorChangeListener implements Preference.OnPreferenceChangeListener {
	private WidgetSetting setting;
	private final ArrayList items;

	ColorChangeListener(WidgetSetting theSetting, ArrayList theItems) {
		setting = theSetting;
		items = theItems;
	}

	public final boolean onPreferenceChange(Preference p, Object newValue) {
		setting.color = Integer.parseInt(newValue.toString());
		setting.colorPreference.setSummary((CharSequence) items.get(setting.color));
		return false;
	}
}
