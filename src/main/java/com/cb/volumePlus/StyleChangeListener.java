package com.cb.volumePlus;

import android.preference.Preference;

import java.util.ArrayList;

/**
 * Keeps the chosen style index for WidgetSetting and shows its label; Create saves it.
 */
final class StyleChangeListener implements Preference.OnPreferenceChangeListener {
	private WidgetSetting setting;
	private final ArrayList items;

	StyleChangeListener(WidgetSetting theSetting, ArrayList theItems) {
		setting = theSetting;
		items = theItems;
	}

	public final boolean onPreferenceChange(Preference p, Object newValue) {
		setting.style = Integer.parseInt(newValue.toString());
		setting.stylePreference.setSummary((CharSequence) items.get(setting.style));
		return false;
	}
}
