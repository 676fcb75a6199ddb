/*
 * Shows a preference screen of four list choices: interval, color, background and style. It reads
 * their starting values from the "PrefWidget" preferences under the keys Interval, Color, BgColor
 * and Style. On creation it seeds each ListPreference, then attaches a change listener that gets
 * this activity and that choice's label list. A click listener is attached to the "create" entry.
 * Each summary shows the label at the stored index.
 */
package com.cb.volumePlus;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import java.util.ArrayList;
import java.util.Arrays;

public class WidgetSetting extends PreferenceActivity {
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
    private PreferenceScreen createScreen;
    SharedPreferences.Editor editor;
    AudioHelper audioHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.widgetsetting);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // appWidgetId stays 0 when the launching intent carries no extras.
            appWidgetId = extras.getInt("appWidgetId", 0);
        }
        // editor and audioHelper are package-visible so the listeners given this activity can
        // reach them.
        prefs = getSharedPreferences("PrefWidget", 0);
        editor = this.prefs.edit();
        audioHelper = new AudioHelper(this);
        // The raw lists hold the resource strings, which are cast to CharSequence for the
        // summaries below.
        ArrayList intervalVector = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.w_interval)));
        ArrayList colorVector = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.w_color)));
        ArrayList bgColorVector = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.w_bg)));
        ArrayList styleVector = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.w_style)));
        try {
            // A value stored under "Interval" with a type other than int throws ClassCastException
            // and resets the choice to the first entry.
            interval = this.prefs.getInt("Interval", 0);
        } catch (ClassCastException e) {
            interval = 0;
        }
        color = this.prefs.getInt("Color", 0);
        bgColor = this.prefs.getInt("BgColor", 0);
        style = this.prefs.getInt("Style", 0);
        this.intervalPreference = (ListPreference) getPreferenceManager().findPreference("interval");
        // ListPreference keeps its values as strings, so the int index is turned into text, for
        // example 2 becomes "2".
        this.intervalPreference.setValue(interval + "");
        this.intervalPreference.setOnPreferenceChangeListener(new IntervalChangeListener(this, intervalVector));
        this.colorPreference = (ListPreference) getPreferenceManager().findPreference("color");
        this.colorPreference.setValue(color + "");
        this.colorPreference.setOnPreferenceChangeListener(new ColorChangeListener(this, colorVector));
        this.bgColorPreference = (ListPreference) getPreferenceManager().findPreference("bgColor");
        this.bgColorPreference.setValue(bgColor + "");
        this.bgColorPreference.setOnPreferenceChangeListener(new BgColorChangeListener(this, bgColorVector));
        this.stylePreference = (ListPreference) getPreferenceManager().findPreference("style");
        this.stylePreference.setValue(style + "");
        this.stylePreference.setOnPreferenceChangeListener(new StyleChangeListener(this, styleVector));
        this.createScreen = (PreferenceScreen) getPreferenceManager().findPreference("create");
        this.createScreen.setOnPreferenceClickListener(new CreateClickListener(this));
        // The stored ints are used as list indexes, so each must be below its array's length; for
        // example, interval 2 shows the third w_interval label.
        this.intervalPreference.setSummary((CharSequence) intervalVector.get(interval));
        this.colorPreference.setSummary((CharSequence) colorVector.get(color));
        this.bgColorPreference.setSummary((CharSequence) bgColorVector.get(bgColor));
        this.stylePreference.setSummary((CharSequence) styleVector.get(style));
    }
}
