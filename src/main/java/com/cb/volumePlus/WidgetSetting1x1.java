/*
 * Shows the settings screen for the 1x1 widget, with choices for interval, color, background and
 * style. It uses the same "PrefWidget1x1" preferences that WidgetProvider1x1 reads. Starting
 * values come from the "_last" keys, so the screen opens on the previous choices rather than
 * per-widget ones. WidgetProvider1x1.scheduleUpdate also falls back to interval_last when a widget
 * has no interval of its own. Each ListPreference gets a listener holding this activity and its
 * label list, and the "create1x1" entry gets the save click listener.
 */
package com.cb.volumePlus;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import java.util.ArrayList;
import java.util.Arrays;

public class WidgetSetting1x1 extends PreferenceActivity {
    int appWidgetId;
    int interval;
    int color;
    int bgColor;
    int style;
    ListPreference intervalPreference;
    ListPreference colorPreference;
    ListPreference bgColorPreference;
    ListPreference stylePreference;
    private SharedPreferences prefs;
    private PreferenceScreen screen;
    SharedPreferences.Editor editor;
    AudioHelper volumeHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.widgetsetting1x1);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // appWidgetId stays 0 when the launching intent has no extras.
            appWidgetId = extras.getInt("appWidgetId", 0);
        }
        ArrayList intervalVector = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.w_interval)));
        ArrayList colorVector = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.w_color)));
        ArrayList bgVector = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.w_bg)));
        // The style labels come from the 1x1 list: in WidgetProvider1x1.buildViews, style 0 draws
        // the volume icons and style 1 draws the ringer-mode icon.
        ArrayList styleVector = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.w_1x1_style)));
        prefs = getSharedPreferences("PrefWidget1x1", 0);
        // editor and volumeHelper are package-visible so the listeners given this activity can
        // reach them.
        editor = prefs.edit();
        volumeHelper = new AudioHelper(this);
        try {
            // A non-int value under interval_last throws ClassCastException and falls back to the
            // first entry.
            interval = prefs.getInt("interval_last", 0);
        } catch (ClassCastException e) {
            interval = 0;
        }
        color = prefs.getInt("color_last", 0);
        bgColor = prefs.getInt("bgColor_last", 0);
        style = prefs.getInt("style_last", 0);
        this.intervalPreference = (ListPreference) getPreferenceManager().findPreference("interval1x1");
        // ListPreference compares values as strings, so the stored int index is written as text,
        // for example 1 becomes "1".
        this.intervalPreference.setValue(interval + "");
        this.intervalPreference.setOnPreferenceChangeListener(new WidgetIntervalChangeListener(this, intervalVector));
        this.colorPreference = (ListPreference) getPreferenceManager().findPreference("color1x1");
        this.colorPreference.setValue(color + "");
        this.colorPreference.setOnPreferenceChangeListener(new WidgetColorChangeListener(this, colorVector));
        this.bgColorPreference = (ListPreference) getPreferenceManager().findPreference("bgColor1x1");
        this.bgColorPreference.setValue(bgColor + "");
        this.bgColorPreference.setOnPreferenceChangeListener(new WidgetBgColorChangeListener(this, bgVector));
        this.stylePreference = (ListPreference) getPreferenceManager().findPreference("style1x1");
        this.stylePreference.setValue(style + "");
        this.stylePreference.setOnPreferenceChangeListener(new WidgetStyleChangeListener(this, styleVector));
        this.screen = (PreferenceScreen) getPreferenceManager().findPreference("create1x1");
        this.screen.setOnPreferenceClickListener(new WidgetSaveClickListener(this));
        // Each stored index picks the summary label directly, so it must be below its array's
        // length; for example, color 0 shows the first w_color label.
        this.intervalPreference.setSummary((CharSequence) intervalVector.get(interval));
        this.colorPreference.setSummary((CharSequence) colorVector.get(color));
        this.bgColorPreference.setSummary((CharSequence) bgVector.get(bgColor));
        this.stylePreference.setSummary((CharSequence) styleVector.get(style));
    }
}
