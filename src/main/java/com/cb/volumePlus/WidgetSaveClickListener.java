/*
 * Saves one 1x1 widget's settings, schedules its update, refreshes the volume helper, and returns
 * the widget id as the configuration result before closing.
 */
package com.cb.volumePlus;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

final class WidgetSaveClickListener implements
		Preference.OnPreferenceClickListener {

	private WidgetSetting1x1 setting;

	WidgetSaveClickListener(WidgetSetting1x1 theSetting) {
		setting = theSetting;
	}

	public final boolean onPreferenceClick(Preference p) {

		// Each value is written twice: under a key suffixed with the widget id, so id 12 gives
		// "interval12", and under an "_last" key shared by all widgets.
		setting.editor.putInt("interval" + setting.appWidgetId,
				setting.interval);
		setting.editor.putInt("interval_last", setting.interval);
		setting.editor.putInt("color" + setting.appWidgetId, setting.color);
		setting.editor.putInt("color_last", setting.color);
		setting.editor.putInt("bgColor" + setting.appWidgetId,
				setting.bgColor);
		setting.editor.putInt("bgColor_last", setting.bgColor);
		setting.editor.putInt("style" + setting.appWidgetId, setting.style);
		setting.editor.putInt("style_last", setting.style);

		// commit writes synchronously, so the values are stored before the widget update is
		// scheduled.
		setting.editor.commit();

		WidgetProvider1x1 theWidget = new WidgetProvider1x1();
		theWidget.scheduleUpdate(setting.getBaseContext(), setting.appWidgetId);
		setting.volumeHelper.refresh();

		// Pass back the original appWidgetId
		Intent resultValue = new Intent();
		resultValue.putExtra("appWidgetId", setting.appWidgetId);
		// A widget configuration activity has to finish with RESULT_OK and the id under
		// "appWidgetId", or the host does not keep the new widget.
		setting.setResult(Activity.RESULT_OK, resultValue);
		setting.finish();
		return false;
	}
}
