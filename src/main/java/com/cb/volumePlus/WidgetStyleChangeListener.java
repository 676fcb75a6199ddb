package com.cb.volumePlus;

import android.preference.Preference;

import java.util.ArrayList;

/**
 * Records a chosen style as an int in setting.style and shows the matching entry of items as the
 * preference summary.
 */
final class WidgetStyleChangeListener implements
		Preference.OnPreferenceChangeListener {

	private WidgetSetting1x1 setting;
	private final ArrayList items;

	WidgetStyleChangeListener(WidgetSetting1x1 theSetting, ArrayList theItems) {
		setting = theSetting;
		items = theItems;
	}

	public final boolean onPreferenceChange(Preference p, Object newValue) {
		// The new value must parse as an integer that indexes items. For example, "2" selects
		// items.get(2).
		setting.style = Integer.parseInt(newValue.toString());
		setting.stylePreference
				.setSummary((CharSequence) items.get(setting.style));
		// Returning false stops the preference from storing the value itself. The style is saved
		// later with the other widget settings.
		return false;
	}
}
