package com.cb.volumePlus;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

/**
 * Saves the 4x1 widget's settings to PrefWidget, schedules its updates, redraws the widgets and
 * ends the configuration screen with RESULT_OK.
 */
final class CreateClickListener implements Preference.OnPreferenceClickListener {
	private WidgetSetting setting;

	CreateClickListener(WidgetSetting theSetting) {
		setting = theSetting;
	}

	public final boolean onPreferenceClick(Preference p) {
		setting.editor.putInt("Interval", setting.interval);
		setting.editor.putInt("Color", setting.color);
		setting.editor.putInt("BgColor", setting.bgColor);
		setting.editor.putInt("Style", setting.style);
		setting.editor.commit();
		new WidgetProvider().scheduleUpdates(setting.getBaseContext());
		setting.audioHelper.refresh();
		Intent resultValue = new Intent();
		resultValue.putExtra("appWidgetId", setting.appWidgetId);
		setting.setResult(Activity.RESULT_OK, resultValue);
		setting.finish();
		return false;
	}
}
