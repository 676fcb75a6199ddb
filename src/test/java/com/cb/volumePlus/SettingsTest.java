package com.cb.volumePlus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.provider.Settings;
import android.widget.ListAdapter;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Taken when the test instance is built, after the runner has set up the application.
     */
    Context ctx = RuntimeEnvironment.getApplication();

    editPrefs open() { return Robolectric.buildActivity(editPrefs.class).setup().get(); }
    Preference pref(editPrefs a, String key) { return a.findPreference(key); }
    /**
     * Returns the Settings.System value, or -1 when the setting is absent.
     */
    int sys(String name) { return Settings.System.getInt(ctx.getContentResolver(), name, -1); }

    /** Clicks the preference's row in the screen's list, as a tap does. */
    void click(editPrefs a, String key) {
        // Rows are matched by identity with the found preference, and performItemClick is given
        // the adapter's own position and item id.
        ListAdapter ad = a.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            if (ad.getItem(i) == pref(a, key)) {
                a.getListView().performItemClick(null, i, ad.getItemId(i));
                // Idling lets work posted by the click, such as a dialog or a picker start, run
                // before the caller checks.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test when no row holds that preference.
        fail("no row " + key);
    }

    /** The sound's media entry: its title is "Tone " and the entry's number. */
    public static class Media extends ContentProvider {
        /**
         * Creation always succeeds. The write methods return null or 0, since the tests only
         * query.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Adds one row whose only value is the title, so the projection must have exactly one
            // column; MatrixCursor rejects a row of any other width.
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[] {"Tone " + u.getLastPathSegment()});
            return c;
        }
        public String getType(Uri u) { return "audio/ogg"; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void opensWithEveryKeyAndStoresChanges() {
        editPrefs a = open();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        // every key the code reads, with the default the code reads it with
        String[] on = {"dial_onoff", "use_service", "lock_icon", "noti_schedule", "modLocked"};
        // Each key is checked both on the checkbox and in the stored preference, with the opposite
        // value as the stored fallback, so a missing key fails the test.
        String[] off = {"media_automute", "alarm_automute", "silent_all", "disable_autovib", "vol_restore",
            "use_noti_for_short", "disable_automute", "isLocked_0", "isLocked_1", "isLocked_2", "isLocked_3",
            "isLocked_4", "isLocked_5"};
        for (String k : on) assertTrue(k, ((CheckBoxPreference) pref(a, k)).isChecked() && sp.getBoolean(k, false));
        for (String k : off) assertFalse(k, ((CheckBoxPreference) pref(a, k)).isChecked() || sp.getBoolean(k, true));
        for (String k : new String[] {"noti_use_ring", "se_enabled", "ring", "noti", "getpro", "info"})
            assertNotNull(k, pref(a, k));
        // dialsense is stored as text, and its default is 30.
        assertEquals("30", sp.getString("dialsense", null));
        int[] names = {R.string.incall, R.string.system, R.string.ring, R.string.media, R.string.alarm, R.string.noti};
        // The lock checkboxes isLocked_0 to isLocked_5 are titled by stream, in AudioManager
        // stream order.
        for (int i = 0; i < 6; i++) assertEquals(ctx.getString(names[i]), pref(a, "isLocked_" + i).getTitle().toString());
        assertEquals(ctx.getString(R.string.ringermode), pref(a, "modLocked").getTitle().toString());

        // Each click flips the stored value away from its default.
        click(a, "media_automute");
        click(a, "use_service");
        click(a, "isLocked_3");
        assertTrue(sp.getBoolean("media_automute", false));
        assertFalse(sp.getBoolean("use_service", true));
        assertTrue(sp.getBoolean("isLocked_3", false));

        click(a, "dialsense");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(4, shadowOf(d).getItems().length);
        // Item 2 of the four is expected to store 45.
        shadowOf(d).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("45", sp.getString("dialsense", null));
        // Throws NumberFormatException, failing the test, if any entry value is not an integer.
        for (CharSequence v : ((ListPreference) pref(a, "dialsense")).getEntryValues()) Integer.parseInt(v.toString());
    }

    @Test
    public void systemCheckboxesShowAndWriteSettings() {
        // Ring volume for notifications is on and sound effects are off. Both are set before
        // opening, so the checkboxes must show them.
        Settings.System.putInt(ctx.getContentResolver(), "notifications_use_ring_volume", 1);
        Settings.System.putInt(ctx.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 0);
        editPrefs a = open();
        assertTrue(((CheckBoxPreference) pref(a, "noti_use_ring")).isChecked());
        assertFalse(((CheckBoxPreference) pref(a, "se_enabled")).isChecked());
        // Each click writes the flipped value back to Settings.System.
        click(a, "noti_use_ring");
        click(a, "se_enabled");
        assertEquals(0, sys("notifications_use_ring_volume"));
        assertEquals(1, sys(Settings.System.SOUND_EFFECTS_ENABLED));
        click(a, "noti_use_ring");
        click(a, "se_enabled");
        assertEquals(1, sys("notifications_use_ring_volume"));
        assertEquals(0, sys(Settings.System.SOUND_EFFECTS_ENABLED));
    }

    @Test
    public void pickersSetDefaultSoundsAndShowTitles() {
        // Registers Media under the media authority, so the URIs below resolve to it and return
        // titles such as Tone 7.
        Robolectric.setupContentProvider(Media.class, "media");
        Uri noti = Uri.parse("content://media/internal/audio/media/7");
        RingtoneManager.setActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_NOTIFICATION, noti);
        editPrefs a = open();
        assertEquals("Tone 7", pref(a, "noti").getSummary().toString());
        String[] keys = {"ring", "noti"};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION};
        for (int i = 0; i < 2; i++) {
            click(a, keys[i]);
            // Each click starts the ringtone picker for a result, with the ringtone type matching
            // the key.
            Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, req.getAction());
            assertEquals(types[i], req.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1));
            Uri picked = Uri.parse("content://media/internal/audio/media/" + (20 + i));
            // Result code -1 is Activity.RESULT_OK. The picked URI becomes the default for that
            // type, and the summary shows its title.
            shadowOf(a).receiveResult(req, -1, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
            assertEquals(picked, RingtoneManager.getActualDefaultRingtoneUri(ctx, types[i]));
            assertEquals("Tone " + (20 + i), pref(a, keys[i]).getSummary().toString());
        }
        // "silent" (no sound picked) leaves the default sound as it is
        click(a, "noti");
        // A null picked URI is what the picker returns for silent. Both the summary and the stored
        // default keep Tone 21.
        Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(req, -1, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, (Uri) null));
        assertEquals("Tone 21", pref(a, "noti").getSummary().toString());
        assertEquals(Uri.parse("content://media/internal/audio/media/21"), RingtoneManager.getActualDefaultRingtoneUri(ctx, types[1]));
    }

    @Test
    public void getProAndInfo() {
        editPrefs a = open();
        // getpro starts ACTION_VIEW on a market details URI.
        click(a, "getpro");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market", i.getData().getScheme());
        assertTrue(i.getDataString().startsWith("market://details?id="));

        // info shows a dialog whose body is a text view and whose negative button closes it.
        click(a, "info");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals(ctx.getString(R.string.infoTitle), shadowOf(d).getTitle().toString());
        assertEquals(ctx.getString(R.string.info_text), ((TextView) shadowOf(d).getView()).getText().toString());
        assertEquals(ctx.getString(R.string.close), d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
    }
}
