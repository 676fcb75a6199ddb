/*
 * Parses the new interval value as an index, stores it in WidgetSetting1x1.interval and shows
 * choices at that index as the summary. A non-integer value throws NumberFormatException, and an
 * index outside choices throws IndexOutOfBoundsException.
 */
package com.cb.volumePlus;

import android.preference.Preference;

import java.util.ArrayList;

final class WidgetIntervalChangeListener implements android.preference.Preference.OnPreferenceChangeListener {
	private WidgetSetting1x1 settings;
	private final ArrayList choices;

	WidgetIntervalChangeListener(WidgetSetting1x1 settings, ArrayList choices) {
		super();
		this.settings = settings;
		this.choices = choices;
		return;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		WidgetSetting1x1 parent = this.settings;
		parent.interval = Integer.parseInt(newValue.toString());
		parent.intervalPreference.setSummary((CharSequence)this.choices.get(parent.interval));
		// Returning false stops the preference from saving newValue, so the choice lives only in
		// interval.
		return false;
	}
}
