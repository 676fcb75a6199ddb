/*
 * Exercises the home screen widgets through Robolectric's app widget shadow. Widgets are created
 * with a layout and updated by broadcasts, and their inflated views are read back for the resource
 * each image came from. Settings for the 4x1 provider live in PrefWidget; the 1x1 provider keeps
 * them in PrefWidget1x1, keyed by widget id, plus _last keys. The settings activities are opened
 * with an appWidgetId extra and their list preferences changed through the change listeners. Their
 * create entries are expected to save the choices, schedule the cb.action.UPDATE alarm, redraw the
 * widget and finish with RESULT_OK.
 */
package com.cb.volumePlus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    Application app;
    AudioManager am;
    ShadowAppWidgetManager wm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        wm = shadowOf(AppWidgetManager.getInstance(app));
        wm.setAlwaysRecreateViewsDuringUpdate(true); // a launcher inflates whatever layout comes
    }

    SharedPreferences prefs(String name) { return app.getSharedPreferences(name, 0); }

    /**
     * Always reads six values, so passing fewer throws ArrayIndexOutOfBoundsException.
     */
    void vols(int... v) { for (int s = 0; s < 6; s++) am.setStreamVolume(s, v[s], 0); }

    int icon(int widget, int id) {
        ImageView iv = wm.getViewFor(widget).findViewById(id);
        // Returns the resource id the image's drawable was inflated from. Fails with an exception
        // when the id is not in the widget's layout.
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    void click(int widget, int id) {
        // Idling after the click lets whatever broadcast or activity start it causes be handled
        // before the caller checks.
        wm.getViewFor(widget).findViewById(id).performClick();
        idle();
    }

    void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    // the system's broadcast after a ringer change, which Robolectric does not send
    void ringerChanged() { send("android.media.RINGER_MODE_CHANGED"); }

    /**
     * Goes to every receiver of the action and then idles, so the providers redraw before the
     * checks.
     */
    void send(String action) { app.sendBroadcast(new Intent(action)); idle(); }

    List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * Expects exactly one scheduled alarm, firing cb.action.UPDATE at the given repeat interval in
     * ms.
     */
    void assertOneAlarm(long interval) {
        assertEquals(1, alarms().size());
        ShadowAlarmManager.ScheduledAlarm a = alarms().get(0);
        assertEquals(interval, a.interval);
        assertEquals("cb.action.UPDATE", shadowOf(a.operation).getSavedIntent().getAction());
    }

    /** The system's broadcast for a provider's first widget: the provider enables its own component. */
    void assertEnabledOnFirstWidget(Class<?> provider) {
        // setClass delivers the ENABLED broadcast to that provider alone.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(app, provider));
        idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, provider)));
    }

    void assertMainOpened() {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(main.class.getName(), i.getComponent().getClassName());
    }

    <T extends PreferenceActivity> T open(Class<T> c, int widget) {
        // The widget id is passed under the appWidgetId extra.
        return Robolectric.buildActivity(c, new Intent(app, c).putExtra("appWidgetId", widget)).setup().get();
    }

    ListPreference pref(PreferenceActivity a, String key) {
        return (ListPreference) a.getPreferenceManager().findPreference(key);
    }

    void choose(PreferenceActivity a, String key, String value) {
        Preference p = pref(a, key);
        // Calls the listener directly and requires it to return false, so the preference does not
        // store the value itself; until the create entry is used, only the summary changes.
        assertFalse(p.getOnPreferenceChangeListener().onPreferenceChange(p, value));
    }

    String summary(PreferenceActivity a, String key) { return pref(a, key).getSummary().toString(); }

    /** Lays the widget's views out at its size in dp, as a launcher does, and checks that each image view lies inside. */
    void assertEveryImageInside(int widget, int widthDp, int heightDp) {
        View root = wm.getViewFor(widget);
        float density = app.getResources().getDisplayMetrics().density;
        // Converts dp to px by the display density, rounded; at density 1.5, 294 dp becomes 441
        // px.
        int w = Math.round(widthDp * density), h = Math.round(heightDp * density);
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        assertImagesInside(root, 0, 0, w, h);
    }

    void assertImagesInside(View v, int left, int top, int w, int h) {
        // Offsets accumulate down the tree, so each view's box is checked in root coordinates.
        left += v.getLeft();
        top += v.getTop();
        if (v instanceof ImageView) {
            String name = app.getResources().getResourceEntryName(v.getId());
            // The failure message names the image that falls outside.
            assertTrue(name, left >= 0 && top >= 0 && left + v.getWidth() <= w && top + v.getHeight() <= h);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) assertImagesInside(((ViewGroup) v).getChildAt(i), left, top, w, h);
        }
    }

    void assertResultOk(Activity a, int widget) {
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result must carry the same widget id back.
        assertEquals(widget, shadowOf(a).getResultIntent().getIntExtra("appWidgetId", -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void widget4x1DrawsLevelsCyclesModeAndOpensMain() {
        // As the settings test's summaries show, Color 1 is red, BgColor 1 is black and Interval 3
        // is one hour. Style 1 is a layout with a mode button.
        prefs("PrefWidget").edit().putInt("Color", 1).putInt("BgColor", 1).putInt("Style", 1).putInt("Interval", 3).commit();
        // voice call 3/7, system 5/7, ring 7/7, music 7/15, alarm 1/7, notification 0
        vols(3, 5, 7, 7, 1, 0);
        int w = wm.createWidget(WidgetProvider.class, R.layout.widget4x1);
        assertEnabledOnFirstWidget(WidgetProvider.class);
        // The expected icons match rounding to the nearest tenth of the maximum. 3/7 is about 43%
        // and shows p40, 7/15 is about 47% and shows p50, and 1/7 is about 14% and shows p10. A
        // level of 0 uses the plain p00.
        assertEquals(R.drawable.p40_red, icon(w, R.id.incall));
        assertEquals(R.drawable.p70_red, icon(w, R.id.system));
        assertEquals(R.drawable.p100_red, icon(w, R.id.ring));
        assertEquals(R.drawable.p50_red, icon(w, R.id.media));
        assertEquals(R.drawable.p10_red, icon(w, R.id.alarm));
        assertEquals(R.drawable.p00, icon(w, R.id.noti));
        assertEquals(R.drawable.w_bg_bk, icon(w, R.id.bg));
        assertEquals(R.drawable.logo_bk, icon(w, R.id.logo));
        assertEquals(R.drawable.line_bk, icon(w, R.id.line));
        assertEquals(R.drawable.widget_mode_norm, icon(w, R.id.mode));
        // Interval 3 gives a one-hour repeat.
        assertOneAlarm(60 * 60 * 1000);

        int[] modes = {AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_NORMAL};
        int[] icons = {R.drawable.widget_mode_vibe, R.drawable.widget_mode_silent, R.drawable.widget_mode_norm};
        for (int i = 0; i < 3; i++) {
            // Each tap on the mode button moves normal to vibrate, vibrate to silent, and silent
            // back to normal.
            click(w, R.id.mode);
            assertEquals(modes[i], am.getRingerMode());
            // The icon changes only after the ringer broadcast.
            ringerChanged();
            assertEquals(icons[i], icon(w, R.id.mode));
        }

        am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 7, 0);
        // Setting a volume sends no broadcast, so AudioHelper.refresh() followed by idle is what
        // is expected to redraw the 7/7 icon.
        new AudioHelper(app).refresh();
        idle();
        assertEquals(R.drawable.p100_red, icon(w, R.id.noti));

        // A tap outside the mode button opens the main activity.
        click(w, R.id.mainview);
        assertMainOpened();
    }

    @Test
    public void widgetSettingShowsStoredChoicesAndCreateSavesThem() {
        // The stored Interval 2, Color 3, BgColor 1 and Style 2 are expected to show as 30
        // minutes, Violet, Black and the second volumes-and-ringer-mode style.
        prefs("PrefWidget").edit().putInt("Interval", 2).putInt("Color", 3).putInt("BgColor", 1).putInt("Style", 2).commit();
        int w = wm.createWidget(WidgetProvider.class, R.layout.widget4x1);
        WidgetSetting s = open(WidgetSetting.class, w);
        assertEquals("30 minutes", summary(s, "interval"));
        assertEquals("Violet", summary(s, "color"));
        assertEquals("Black", summary(s, "bgColor"));
        assertEquals("Volumes and ringer mode 2", summary(s, "style"));
        choose(s, "interval", "3");
        choose(s, "color", "1");
        choose(s, "bgColor", "0");
        choose(s, "style", "0");
        assertEquals("1 hour", summary(s, "interval"));
        assertEquals("Red", summary(s, "color"));
        assertEquals("White", summary(s, "bgColor"));
        assertEquals("Volumes", summary(s, "style"));
        assertEquals(2, prefs("PrefWidget").getInt("Interval", -1)); // nothing saved before Create

        vols(0, 0, 0, 15, 0, 0);
        Preference create = s.getPreferenceManager().findPreference("create");
        // The create entry, clicked through its listener, saves the four choices, sets a one-hour
        // alarm, and redraws with a white background and full red media.
        create.getOnPreferenceClickListener().onPreferenceClick(create);
        idle();
        SharedPreferences p = prefs("PrefWidget");
        assertEquals(3, p.getInt("Interval", -1));
        assertEquals(1, p.getInt("Color", -1));
        assertEquals(0, p.getInt("BgColor", -1));
        assertEquals(0, p.getInt("Style", -1));
        assertOneAlarm(60 * 60 * 1000);
        assertEquals(R.drawable.p100_red, icon(w, R.id.media));
        assertEquals(R.drawable.w_bg_wh, icon(w, R.id.bg));
        assertNull(wm.getViewFor(w).findViewById(R.id.mode)); // style 0 has no mode button
        assertResultOk(s, w);
    }

    @Test
    public void widget4x1TransparentBackgroundAndNoInterval() {
        // No Interval is written, and the test expects no alarm for that case.
        prefs("PrefWidget").edit().putInt("BgColor", 2).putInt("Style", 2).putInt("Color", 7).commit();
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
        int w = wm.createWidget(WidgetProvider.class, R.layout.widget4x1);
        // BgColor 2 replaces both the background and the logo with the empty p00 image.
        assertEquals(R.drawable.p00, icon(w, R.id.bg));
        assertEquals(R.drawable.p00, icon(w, R.id.logo));
        // Color 7 is orange.
        assertEquals(R.drawable.p100_orange, icon(w, R.id.media));
        assertEquals(R.drawable.widget_mode_norm, icon(w, R.id.mode));
        assertEveryImageInside(w, 294, 72);
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void widget1x1DotsModeAndOwnChoicesPerWidget() {
        // Two 1x1 widgets, each with its own settings stored under key plus widget id.
        int[] ids = wm.createWidgets(WidgetProvider1x1.class, R.layout.widget1x1, 2);
        int a = ids[0], b = ids[1];
        assertEnabledOnFirstWidget(WidgetProvider1x1.class);
        // Widget a gets green volume dots on white with interval 1; widget b gets the red mode
        // style on black. The _last values belong to neither widget and must survive a's deletion.
        prefs("PrefWidget1x1").edit().putInt("color" + a, 2).putInt("style" + a, 0).putInt("interval" + a, 1).putInt("bgColor" + a, 0)
                .putInt("color" + b, 1).putInt("style" + b, 1).putInt("bgColor" + b, 1)
                .putInt("color_last", 4).putInt("style_last", 1).commit();
        // voice call 3/7, system 6/7, ring 2/7, music 15/15, alarm 5/7, notification 0
        vols(3, 6, 2, 15, 5, 0);
        // One UPDATE broadcast redraws both widgets, each from its own settings.
        send("cb.action.UPDATE");
        // Music at 15/15 gives the full p100 dot and notification at 0 the empty p00_dot.
        assertEquals(R.drawable.p30_dot_grn, icon(a, R.id.incall));
        assertEquals(R.drawable.p50_dot_grn, icon(a, R.id.system));
        assertEquals(R.drawable.p20_dot_grn, icon(a, R.id.ring));
        assertEquals(R.drawable.p100_dot_grn, icon(a, R.id.media));
        assertEquals(R.drawable.p40_dot_grn, icon(a, R.id.alarm));
        assertEquals(R.drawable.p00_dot, icon(a, R.id.noti));
        assertEquals(R.drawable.w_bg_wh, icon(a, R.id.bg));
        assertEquals(R.drawable.logo_ws, icon(a, R.id.logo));
        assertEquals(R.drawable.w_bg_bk, icon(b, R.id.bg));
        assertEquals(R.drawable.widget_mode_norm_red, icon(b, R.id.mode));

        int[] modes = {AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_NORMAL};
        int[] icons = {R.drawable.widget_mode_vibe_red, R.drawable.widget_mode_silent_red, R.drawable.widget_mode_norm_red};
        for (int i = 0; i < 3; i++) {
            // On the style 1 widget, a tap anywhere cycles the ringer mode and opens nothing.
            click(b, R.id.mainview);
            assertEquals(modes[i], am.getRingerMode());
            ringerChanged();
            assertEquals(icons[i], icon(b, R.id.mode));
        }
        assertNull(shadowOf(app).getNextStartedActivity());

        // On the dots widget, the same tap opens the main activity.
        click(a, R.id.mainview);
        assertMainOpened();

        // the system tells the provider itself of a deleted widget
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, WidgetProvider1x1.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, a));
        // Only a's four keys are removed; b's keys and the _last values stay.
        idle();
        SharedPreferences p = prefs("PrefWidget1x1");
        for (String k : new String[] {"interval", "color", "bgColor", "style"}) assertFalse(k, p.contains(k + a));
        assertEquals(1, p.getInt("color" + b, -1));
        assertEquals(4, p.getInt("color_last", -1));
        assertEquals(1, p.getInt("style_last", -1));
    }

    @Test
    public void widget1x1TransparentLayoutAndAlarmRules() {
        int w = wm.createWidget(WidgetProvider1x1.class, R.layout.widget1x1);
        // style 1 widgets get no alarm; the interval falls back to interval_last
        prefs("PrefWidget1x1").edit().putInt("interval_last", 1).putInt("style" + w, 1).commit();
        // scheduleUpdate is called directly for this one widget, not through a broadcast.
        new WidgetProvider1x1().scheduleUpdate(app, w);
        assertTrue(alarms().isEmpty());
        prefs("PrefWidget1x1").edit().putInt("style" + w, 0).putInt("bgColor" + w, 2).commit();
        new WidgetProvider1x1().scheduleUpdate(app, w);
        // With no per-widget interval stored, interval_last 1 gives 15 minutes.
        assertOneAlarm(15 * 60000);
        send("cb.action.UPDATE");
        assertEquals(R.drawable.p00, icon(w, R.id.bg));
        assertEquals(R.drawable.p00, icon(w, R.id.logo));
        assertEquals(R.drawable.p00_dot, icon(w, R.id.media));
        // Laid out at 72 by 72 dp, every image of the 1x1 widget stays inside.
        assertEveryImageInside(w, 72, 72);
    }

    @Test
    public void widgetSetting1x1OpensWithLastAndSaveWritesBoth() {
        // A new widget's settings open with the _last values: 4 shows as two hours, 5 as white, 1
        // as a black background and 1 as ringer mode.
        prefs("PrefWidget1x1").edit().putInt("interval_last", 4).putInt("color_last", 5)
                .putInt("bgColor_last", 1).putInt("style_last", 1).commit();
        int w = wm.createWidget(WidgetProvider1x1.class, R.layout.widget1x1);
        WidgetSetting1x1 s = open(WidgetSetting1x1.class, w);
        assertEquals("2 hours", summary(s, "interval1x1"));
        assertEquals("White", summary(s, "color1x1"));
        assertEquals("Black", summary(s, "bgColor1x1"));
        assertEquals("Ringer mode", summary(s, "style1x1"));
        choose(s, "interval1x1", "2");
        choose(s, "color1x1", "6");
        choose(s, "bgColor1x1", "0");
        choose(s, "style1x1", "0");
        assertEquals("30 minutes", summary(s, "interval1x1"));
        assertEquals("Black", summary(s, "color1x1"));
        assertEquals("White", summary(s, "bgColor1x1"));
        assertEquals("Volume dots", summary(s, "style1x1"));

        am.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
        Preference save = s.getPreferenceManager().findPreference("create1x1");
        // Saving writes each choice under both the widget id and _last, so the next new widget
        // opens with them.
        save.getOnPreferenceClickListener().onPreferenceClick(save);
        idle();
        SharedPreferences p = prefs("PrefWidget1x1");
        for (String k : new String[] {"" + w, "_last"}) {
            assertEquals(2, p.getInt("interval" + k, -1));
            assertEquals(6, p.getInt("color" + k, -1));
            assertEquals(0, p.getInt("bgColor" + k, -1));
            assertEquals(0, p.getInt("style" + k, -1));
        }
        // Interval 2 gives a 30-minute repeat.
        assertOneAlarm(30 * 60000);
        assertEquals(R.drawable.p100_dot_black, icon(w, R.id.media));
        assertEquals(R.drawable.w_bg_wh, icon(w, R.id.bg));
        assertResultOk(s, w);
    }
}
