/*
 * Robolectric tests for the schedule list vScheduler, its editor vSchedulerSetting, and vDialog,
 * which is used to pick a mode and to confirm deletes. Slots are seeded straight into
 * PrefSchedule, and the list is read by binding adapter rows. Each hop between screens is followed
 * through the next started intent, whose type and position extras say what the target activity
 * does. The tests check how stored mode codes, day codes and hhmm times are shown, that edits
 * survive recreation and land in the right slot on create, and that a delete shifts later slots
 * down. The main looper is idled after clicks because dialogs and list updates run there.
 */
package com.cb.volumePlus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Every slot lives in PrefSchedule under keys S<n>_<field>, with item_count holding the number
     * of slots.
     */
    private SharedPreferences sp() { return ctx.getSharedPreferences("PrefSchedule", 0); }

    /**
     * Writes slot n and sets item_count to n + 1, so slots must be written in ascending order.
     * mode is the numPreset value; the icon stores mode itself when it is negative and -3
     * otherwise. Times are hhmm integers, such as 930 for 9:30.
     */
    private void put(int n, String name, int mode, int day, int start, int end, boolean on) {
        sp().edit().putString("S" + n + "_name", name).putInt("S" + n + "_numPreset", mode)
                .putInt("S" + n + "_icon", mode < 0 ? mode : -3).putInt("S" + n + "_day", day)
                .putInt("S" + n + "_startTime", start).putInt("S" + n + "_endTime", end)
                .putBoolean("S" + n + "_checked", on).putInt("item_count", n + 1).commit();
    }

    /**
     * Runs queued main-looper tasks so that posted list refreshes and dialog callbacks finish
     * before assertions run.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Binds row i fresh from the adapter with no recycled view, which also stands in for a rebind
     * after scrolling.
     */
    private static View row(Activity a, int i) {
        idle();
        ListView lv = a.findViewById(R.id.s_list);
        return lv.getAdapter().getView(i, null, lv);
    }

    private static int count(Activity a) { return ((ListView) a.findViewById(R.id.s_list)).getAdapter().getCount(); }

    private static String txt(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    private static boolean on(View v, int id) { return v.findViewById(id).isEnabled(); }

    /**
     * A day cell counts as lit when its background is a gray ColorDrawable; the cast throws if the
     * background is some other drawable.
     */
    private static boolean lit(View v, int id) {
        return ((ColorDrawable) v.findViewById(id).getBackground()).getColor() == Color.GRAY;
    }

    private static int icon(View v, int id) {
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Takes the intent the activity last started and checks its target class and its type and
     * position extras; the -9 default makes a missing extra fail. It then launches that activity
     * with the same intent.
     */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> c, int type, int pos) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        assertEquals(type, i.getIntExtra("type", -9));
        assertEquals(pos, i.getIntExtra("position", -9));
        return Robolectric.buildActivity(c, i).setup();
    }

    /**
     * The setting screen is a preference activity, so its items are looked up by key.
     */
    private static Preference pref(Activity a, String key) { return ((vSchedulerSetting) a).findPreference(key); }

    /**
     * Calls the preference's click listener directly, then idles so that any dialog or activity it
     * opens is in place.
     */
    private static void click(Activity a, String key) {
        Preference p = pref(a, key);
        p.getOnPreferenceClickListener().onPreferenceClick(p);
        idle();
    }

    /**
     * String.valueOf turns a missing summary into "null", which settingRules relies on.
     */
    private static String sum(Activity a, String key) { return String.valueOf(pref(a, key).getSummary()); }

    private static void day(Activity a, int... ds) {
        for (int d : ds) pref(a, "d" + d).performClick((PreferenceScreen) null); // toggles, then its listener
    }

    private static boolean dayOn(Activity a, int d) { return ((CheckBoxPreference) pref(a, "d" + d)).isChecked(); }

    private static boolean checked(View r) { return ((CheckBox) r.findViewById(R.id.s_check)).isChecked(); }

    /** Picks h:m (h < 0: "don't use") in a time picker; returns the time it opened at. */
    private static int time(Activity a, String key, int h, int m) {
        click(a, key);
        TimePickerDialog d = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Uses the same hhmm encoding as storage, so 22:30 gives 2230.
        int opened = shadowOf(d).getHourOfDay() * 100 + shadowOf(d).getMinute();
        // The neutral button means "don't use"; otherwise the chosen time is set and confirmed
        // with the positive button.
        if (h < 0) d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        else { d.updateTime(h, m); d.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); }
        idle();
        return opened;
    }

    @Test
    public void listShowsEachSchedule() {
        // With no stored slots the list is empty; pause and resume reload it after slots are
        // written underneath it.
        ActivityController<vScheduler> c = Robolectric.buildActivity(vScheduler.class).setup();
        assertEquals(0, count(c.get()));
        // Preset number 0 takes its name from PrefPreset's P0_name.
        ctx.getSharedPreferences("PrefPreset", 0).edit().putString("P0_name", "Quiet").commit();
        put(0, "Work", -2, 7, 930, 1730, true);
        // Day 1111177 has one digit per day from Monday, 7 for on and 1 for off, so only Saturday
        // and Sunday light; an end of 7777 means no end time.
        put(1, "Night", 0, 1111177, 2215, 7777, false);
        c.pause().resume();
        View r = row(c.get(), 0);
        // Mode -2 shows Vibrate with its icon. Rows use 12-hour times, so 1730 ends as 5:30, and a
        // start of 930 enables the am marker.
        assertEquals("WorkVibrate", txt(r, R.id.s_name) + txt(r, R.id.s_pname));
        assertEquals(R.drawable.p_vib, icon(r, R.id.s_icon));
        assertEquals("9:30~ 5:30", txt(r, R.id.s_time) + txt(r, R.id.s_end));
        assertTrue(on(r, R.id.am) && !on(r, R.id.pm));
        assertTrue(lit(r, R.id.dMon) && lit(r, R.id.dFri) && !lit(r, R.id.dSat));
        assertTrue(checked(r) && on(r, R.id.s_name) && on(r, R.id.dMon));
        r = row(c.get(), 1);
        // 2215 shows as 10:15 with pm, and the end label holds no digit because 7777 means no end.
        assertEquals("Quiet10:15", txt(r, R.id.s_pname) + txt(r, R.id.s_time));
        assertFalse(txt(r, R.id.s_end).matches(".*\\d.*"));
        assertTrue(!on(r, R.id.am) && on(r, R.id.pm));
        assertTrue(!lit(r, R.id.dMon) && lit(r, R.id.dSat) && lit(r, R.id.dSun));
        // An unchecked slot disables its name, its day cells and its time.
        assertFalse(checked(r) || on(r, R.id.s_name) || on(r, R.id.dSat) || on(r, R.id.s_time));
    }

    @Test
    public void listRules() {
        put(0, "a", -3, 0, 1159, 0, true);   // old day code 0 is Monday; 11:59 is am
        put(1, "b", -1, 9, 1200, 1201, true); // 9 is every day; noon is pm
        put(2, "c", -7, 8, 5, 1305, true);    // an unknown mode: no mode name, the normal icon
        Activity a = Robolectric.buildActivity(vScheduler.class).setup().get();
        View r = row(a, 0);
        assertTrue(on(r, R.id.am) && lit(r, R.id.dMon) && !lit(r, R.id.dTue));
        assertEquals("Normal", txt(r, R.id.s_pname));
        assertEquals(R.drawable.p_norm, icon(r, R.id.s_icon));
        r = row(a, 1);
        // Day code 9 lights Monday through Sunday, and 1200 counts as pm.
        assertTrue(on(r, R.id.pm) && !on(r, R.id.am) && lit(r, R.id.dMon) && lit(r, R.id.dSun));
        assertEquals("12:00Silent", txt(r, R.id.s_time) + txt(r, R.id.s_pname));
        assertEquals(R.drawable.p_silent, icon(r, R.id.s_icon));
        r = row(a, 2);
        // Mode -7 gives an empty mode name, so the text is the time alone; 5 is 00:05, shown as
        // 12:05.
        assertEquals("12:05", txt(r, R.id.s_time) + txt(r, R.id.s_pname));
        assertEquals(R.drawable.p_norm, icon(r, R.id.s_icon));
        // Day code 8 lights Saturday but not Friday.
        assertTrue(!lit(r, R.id.dFri) && lit(r, R.id.dSat));
    }

    @Test
    public void addCreatesNewSlot() {
        put(0, "Old", -3, 9, 800, 900, true);
        ActivityController<vScheduler> c = Robolectric.buildActivity(vScheduler.class).setup();
        // Add opens the setting screen as type 0 at position 1, the next free slot after the one
        // stored.
        c.get().findViewById(R.id.btn_add).performClick();
        Activity s = next(c.get(), vSchedulerSetting.class, 0, 1).get();
        Preference n = pref(s, "sname");
        // The name is changed through its change listener, the same path a user edit takes.
        n.getOnPreferenceChangeListener().onPreferenceChange(n, "Gym");
        // Ticking only Saturday and Sunday gives the summary Weekend.
        day(s, 5, 6);
        assertEquals("Weekend", sum(s, "sday"));
        time(s, "sstart", 7, 5);
        assertEquals("am 7:05", sum(s, "sstart"));
        // An hour below 0 presses the neutral button, which clears the end time.
        time(s, "send", -1, 0);
        assertEquals("Don't use", sum(s, "send"));
        click(s, "create");
        assertTrue(s.isFinishing());
        // Create appends slot 1 with day 1111177, start 705, end 7777, mode -3 and checked on, and
        // slot 0 is left untouched.
        assertEquals(2, sp().getInt("item_count", 0));
        assertEquals("Gym", sp().getString("S1_name", null));
        assertEquals(1111177, sp().getInt("S1_day", 0));
        assertEquals(705, sp().getInt("S1_startTime", 0));
        assertEquals(7777, sp().getInt("S1_endTime", 0));
        assertTrue(sp().getInt("S1_numPreset", 0) == -3 && sp().getBoolean("S1_checked", false));
        assertEquals("Old", sp().getString("S0_name", null));
        c.pause().resume();
        View r = row(c.get(), 1);
        assertEquals("Gym7:05", txt(r, R.id.s_name) + txt(r, R.id.s_time));
    }

    @Test
    public void settingRules() {
        Intent i = new Intent(ctx, vSchedulerSetting.class).putExtra("type", 0).putExtra("position", 0);
        // recreate() runs before any change, so the end summary is still unset after rotation.
        Activity s = Robolectric.buildActivity(vSchedulerSetting.class, i).setup().recreate().get();
        assertEquals("null", sum(s, "send")); // an end not chosen yet has no summary, rotated or not
        // Day toggles: all seven give Everyday; turning Saturday and Sunday off leaves Weekday;
        // then Tuesday, Wednesday and Thursday off and Sunday on leave Mon,Fri,Sun.
        day(s, 0, 1, 2, 3, 4, 5, 6);
        assertEquals("Everyday", sum(s, "sday"));
        day(s, 5, 6);
        assertEquals("Weekday", sum(s, "sday"));
        day(s, 1, 2, 3, 6);
        assertEquals("Mon,Fri,Sun", sum(s, "sday"));
        time(s, "sstart", 21, 30);
        assertEquals("pm 9:30", sum(s, "sstart"));
        // With no end yet the picker opens at 2130 + 100 = 2230; once an end is chosen it opens at
        // that end, 2304.
        assertEquals(2230, time(s, "send", 23, 4)); // no end yet: an hour after the start
        assertEquals("pm 11:04", sum(s, "send"));
        assertEquals(2304, time(s, "send", 0, 0));
        // Midnight shows as "am 12:00".
        assertEquals("am 12:00", sum(s, "send"));
    }

    @Test
    public void editLoadsAndKeepsAcrossRotation() {
        put(0, "A", -3, 9, 800, 900, true);
        put(1, "B", -2, 7777711, 1430, 1600, true);
        put(2, "C", -1, 8, 100, 7777, true);
        Activity sch = Robolectric.buildActivity(vScheduler.class).setup().get();
        // Tapping a row's body opens the setting screen as type 1, for editing that row's
        // position.
        row(sch, 1).findViewById(R.id.view_schedule).performClick();
        ActivityController<vSchedulerSetting> c = next(sch, vSchedulerSetting.class, 1, 1);
        Activity s = c.get();
        assertEquals("B", sum(s, "sname"));
        assertEquals("Vibrate", sum(s, "spreset"));
        // 7777711 loads as Weekday, with Monday's box ticked and Saturday's not.
        assertEquals("Weekday", sum(s, "sday"));
        assertEquals("pm 2:30", sum(s, "sstart"));
        assertEquals("pm 4:00", sum(s, "send"));
        assertTrue(dayOn(s, 0) && !dayOn(s, 5));
        Preference n = pref(s, "sname");
        n.getOnPreferenceChangeListener().onPreferenceChange(n, "B2");
        day(s, 5);
        time(s, "sstart", 15, 45);
        // Recreation keeps unsaved edits: the new name, Saturday and the new start survive, and
        // end and mode are unchanged.
        s = c.recreate().get();
        assertEquals("B2", sum(s, "sname"));
        assertEquals("Mon,Tue,Wed,Thu,Fri,Sat", sum(s, "sday"));
        assertTrue(dayOn(s, 5));
        assertEquals("pm 3:45 pm 4:00 Vibrate", sum(s, "sstart") + " " + sum(s, "send") + " " + sum(s, "spreset"));
        // Create overwrites only slot 1. item_count stays 3, Saturday's digit becomes 7 to give
        // 7777771, and slots 0 and 2 keep their values.
        click(s, "create");
        assertEquals(3, sp().getInt("item_count", 0));
        assertEquals("B2", sp().getString("S1_name", null));
        assertEquals(7777771, sp().getInt("S1_day", 0));
        assertEquals(1545, sp().getInt("S1_startTime", 0));
        assertEquals(1600, sp().getInt("S1_endTime", 0));
        assertEquals(-2, sp().getInt("S1_numPreset", 0));
        assertEquals("A800C100", sp().getString("S0_name", null) + sp().getInt("S0_startTime", 0)
                + sp().getString("S2_name", null) + sp().getInt("S2_startTime", 0));
    }

    @Test
    public void modeFromRowAndFromSetting() {
        put(0, "A", -3, 9, 800, 900, true);
        ActivityController<vScheduler> c = Robolectric.buildActivity(vScheduler.class).setup();
        // Tapping the row icon opens vDialog as type 1 for slot 0, which lists Normal, Vibrate and
        // Silent.
        row(c.get(), 0).findViewById(R.id.s_icon).performClick();
        Activity d = next(c.get(), vDialog.class, 1, 0).get();
        ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        View item = list.getAdapter().getView(1, null, null);
        assertEquals("Vibrate", txt(item, R.id.list_text));
        assertEquals(R.drawable.p_vib, icon(item, R.id.list_icon));
        // Item 2 (Silent) stores -1 as both mode and icon and finishes the dialog.
        list.clickOnItem(2);
        idle();
        assertTrue(d.isFinishing());
        assertTrue(sp().getInt("S0_numPreset", 0) == -1 && sp().getInt("S0_icon", 0) == -1);
        c.pause().resume();
        View r = row(c.get(), 0);
        assertEquals("Silent", txt(r, R.id.s_pname));
        assertEquals(R.drawable.p_silent, icon(r, R.id.s_icon));

        // From the setting screen the same dialog opens for the slot's position. Item 0 (Normal)
        // shows after resume, and create stores it as -3.
        r.findViewById(R.id.view_schedule).performClick();
        ActivityController<vSchedulerSetting> s = next(c.get(), vSchedulerSetting.class, 1, 0);
        click(s.get(), "spreset");
        next(s.get(), vDialog.class, 1, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        s.pause().resume();
        assertEquals("Normal", sum(s.get(), "spreset"));
        click(s.get(), "create");
        assertEquals(-3, sp().getInt("S0_numPreset", 0));
    }

    @Test
    public void checkboxEnablesAndLeavingSetsScheduled() {
        put(0, "A", -3, 9, 800, 900, true);
        put(1, "B", -3, 9, 1000, 1100, true);
        ActivityController<vScheduler> c = Robolectric.buildActivity(vScheduler.class).setup();
        View r = row(c.get(), 0);
        // The checkbox writes S0_checked at once and disables that row's name and days; slot 1
        // stays checked.
        r.findViewById(R.id.s_check).performClick();
        assertFalse(sp().getBoolean("S0_checked", true));
        assertFalse(on(r, R.id.s_name) || on(r, R.id.dMon));
        r = row(c.get(), 0); // bound again, as on a scroll
        assertFalse(checked(r) || on(r, R.id.s_name));
        assertTrue(sp().getBoolean("S1_checked", false));
        // Destroying the list writes PrefSound's Scheduled flag: true while slot 1 is still
        // checked, false once both slots are unchecked.
        c.pause().stop().destroy();
        SharedPreferences sound = ctx.getSharedPreferences("PrefSound", 0);
        assertTrue(sound.getBoolean("Scheduled", false));
        c = Robolectric.buildActivity(vScheduler.class).setup();
        assertFalse(checked(row(c.get(), 0)));
        row(c.get(), 1).findViewById(R.id.s_check).performClick();
        c.pause().stop().destroy();
        assertFalse(sound.getBoolean("Scheduled", true));
    }

    private Activity confirm(Activity sch, int pos) {
        // A long press on a row opens vDialog as type 0 for that position, which is the delete
        // confirmation.
        row(sch, pos).findViewById(R.id.view_schedule).performLongClick();
        return next(sch, vDialog.class, 0, pos).get();
    }

    @Test
    public void deleteConfirmRemovesAndShifts() {
        put(0, "A", -3, 9, 800, 900, true);
        put(1, "B", -2, 7, 1000, 1100, false);
        put(2, "C", -1, 8, 1200, 7777, true);
        ActivityController<vScheduler> c = Robolectric.buildActivity(vScheduler.class).setup();
        Activity d = confirm(c.get(), 1);
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation message begins with the slot name in quotes.
        assertTrue(String.valueOf(shadowOf(dlg).getMessage()).startsWith("'B'"));
        // The negative button, and back below, each finish the dialog without deleting anything.
        dlg.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(d.isFinishing());
        d = confirm(c.get(), 1);
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        idle();
        assertTrue(d.isFinishing());
        assertEquals(3, sp().getInt("item_count", 0));
        assertEquals("B", sp().getString("S1_name", null));
        // Confirming deletion of slot 0 shifts B and C down to slots 0 and 1 with all their
        // fields, removes the S2_ keys and drops item_count to 2.
        d = confirm(c.get(), 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(d.isFinishing());
        assertEquals(2, sp().getInt("item_count", 0));
        assertEquals("B -2 false C 7777", sp().getString("S0_name", null) + " " + sp().getInt("S0_numPreset", 0) + " "
                + sp().getBoolean("S0_checked", true) + " " + sp().getString("S1_name", null) + " " + sp().getInt("S1_endTime", 0));
        assertFalse(sp().contains("S2_name"));
        // After resume the list shows the two remaining slots, with C second.
        c.pause().resume();
        assertEquals(2, count(c.get()));
        assertEquals("C", txt(row(c.get(), 1), R.id.s_name));
    }
}
