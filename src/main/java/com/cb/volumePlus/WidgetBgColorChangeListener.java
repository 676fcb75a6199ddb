/*
 * Parses the new background color value as an index, stores it in WidgetSetting1x1.bgColor and
 * shows choices at that index as the summary. A non-integer value throws NumberFormatException,
 * and an index outside choices throws IndexOutOfBoundsException.
 */
package com.cb.volumePlus;

import android.preference.Preference;

import java.util.ArrayList;

final class WidgetBgColorChangeListener implements android.preference.Preference.OnPreferenceChangeListener {
	private WidgetSetting1x1 settings;
	private final ArrayList choices;

	WidgetBgColorChangeListener(WidgetSetting1x1 settings, ArrayList choices) {
		super();
		this.settings = settings;
		this.choices = choices;
		return;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		WidgetSetting1x1 parent = this.settings;
		parent.bgColor = Integer.parseInt(newValue.toString());
		parent.bgColorPreference.setSummary((CharSequence)this.choices.get(parent.bgColor));
		// Returning false stops the preference from saving newValue, so the choice lives only in
		// bgColor.
		return false;
	}
}
