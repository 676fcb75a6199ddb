package com.cb.volumePlus;

import android.preference.Preference;

import java.util.ArrayList;

/**
 * Keeps the chosen bgColor index for WidgetSetting and shows its label; Create saves it.
 */
final class BgColorChangeListener implements Preference.OnPreferenceChangeListener {
	private WidgetSetting setting;
	private final ArrayList items;

	BgColorChangeListener(WidgetSetting theSetting, ArrayList theItems) {
		setting = theSetting;
		items = theItems;
	}

	public final boolean onPreferenceChange(Preference p, Object newValue) {
		setting.bgColor = Integer.parseInt(newValue.toString());
		setting.bgColorPreference.setSummary((CharSequence) items.get(setting.bgColor));
		return false;
	}
}
