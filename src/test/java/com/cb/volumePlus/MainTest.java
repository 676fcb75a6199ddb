/*
 * Robolectric tests that drive the main activity through its views, menu, touch and key events,
 * then check the shadowed AudioManager, the PrefSound and default preferences, notifications and
 * started activities or services. Each test first sets stream levels with volumes and then opens
 * main through open, which writes the saved control mode and stream before setup so main finds
 * them when it starts. The helpers read drawable resource ids, labels and gauge paddings back from
 * shadows. turn converts angles into window coordinates so a finger can circle the dial or cross
 * the background.
 */
package com.cb.volumePlus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Shared by every test: state is the PrefSound file where main keeps its control mode, stream
     * and saved levels, and settings holds the default preferences its options come from.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager am = (AudioManager) app.getSystemService("audio");
    private final SharedPreferences state = app.getSharedPreferences("PrefSound", 0);
    private final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Holds the last screen built by open, so a test can pause and resume that same activity.
     */
    private ActivityController<main> controller;

    /** Opens main as after an earlier run, in the given control mode and stream. */
    private main open(int mode, int stream) {
        // EXIST marks an earlier run. Without it main uses its defaults, which the last test shows
        // are mode 2 and the music stream. commit writes synchronously, so the values are stored
        // before the activity is built.
        state.edit().putString("EXIST", "1").putString("CONTROL", "" + mode).putString("STREAM", "" + stream).commit();
        // setup runs create, start and resume, so views are laid out and listeners bound before
        // any click.
        controller = Robolectric.buildActivity(main.class).setup();
        return controller.get();
    }

    private void volumes(int... levels) {
        // levels gives one value per stream number 0..5: voice call, system, ring, music, alarm,
        // notification. Flag 0 shows no volume UI.
        for (int s = 0; s < 6; s++) am.setStreamVolume(s, levels[s], 0);
    }

    private static String text(main m, int id) {
        return ((TextView) m.findViewById(id)).getText().toString();
    }

    private static int image(main m, int id) {
        // Returns the resource id the drawable was created from, or 0 when the view has no
        // drawable, so icons can be compared with IconTables and R.drawable ids.
        Drawable d = ((ImageView) m.findViewById(id)).getDrawable();
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    private static int background(main m, int id) {
        return shadowOf(m.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static void click(main m, int id) {
        // performClick runs the view's click listener directly, with no touch events.
        m.findViewById(id).performClick();
    }

    private static void drag(main m, int id, int progress) {
        SeekBar bar = m.findViewById(id);
        // setProgress from code reaches the listener with fromUser false, which main's bar
        // listeners ignore. The call below repeats it with true, so it counts as a user drag.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    private static AlertDialog dialog() {
        // Null until some alert dialog has been shown during the test.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Drags a finger through the window round the point (cx, cy) of view v, r px from it: down at
     * from degrees (0 right of the point, 90 above), then moves of by degrees.
     */
    private static void turn(main m, View v, float cx, float cy, float r, double from, double by, int moves) {
        // The view's window offset is added so the point is relative to the view, while events go
        // to the whole window.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        for (int i = 0; i <= moves; i++) {
            // Angles grow counter-clockwise, and y is subtracted because window y grows downwards.
            // For example, with offset (10, 20), centre (100, 100), r 30 and 90 degrees, the touch
            // lands at (110, 90), above the centre. From 0 by -40 with 2 moves, it touches 0, -40
            // and -80 degrees, so the finger goes clockwise on screen.
            double a = Math.toRadians(from + i * by);
            // Only the first event is a down and the rest are moves; no up is sent.
            m.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                (float) (at[0] + cx + r * Math.cos(a)), (float) (at[1] + cy - r * Math.sin(a)), 0));
        }
    }

    /** Turns a finger round the drawn dial, 0.3 of its width from its centre. */
    private static void turnDial(main m, double from, double by, int moves) {
        View dial = m.findViewById(R.id.dial);
        // The centre is taken in the dial's own coordinates, and turn adds its window offset.
        turn(m, dial, dial.getWidth() / 2f, dial.getHeight() / 2f, dial.getWidth() * 0.3f, from, by, moves);
    }

    /** Outside dial mode: a finger dragged across the empty background below the ringer buttons. */
    private static void swipeBelowTheRingerButtons(main m) {
        // Circles the point (200, 340) inside mainapp with radius 40 at 0, 40 and 80 degrees. The
        // tests expect the music level to stay as it was.
        turn(m, m.findViewById(R.id.mainapp), 200, 340, 40, 0, 40, 2);
    }

    private static void key(main m, int code) {
        // onKeyDown is called directly, bypassing dispatch, with a bare down event.
        m.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    /**
     * In dial mode, a first click on a stream selects it, a repeat mutes and unmutes it, and ring
     * opens its vibrate dialog instead.
     */
    @Test
    public void dialModeStreamButtonsSelectMuteAndOpenVibrateDialog() {
        // Levels: voice 2, system 3, ring 4, music 5, alarm 4, notification 6.
        volumes(2, 3, 4, 5, 4, 6);
        main m = open(0, AudioManager.STREAM_MUSIC);
        click(m, R.id.alarm);
        // Selecting alarm lights its first icon and turns the earlier media selection's icon off.
        assertEquals(IconTables.alarmIcons[0], image(m, R.id.alarm));
        assertEquals(R.drawable.media_off, image(m, R.id.media));
        assertEquals("Alarm", text(m, R.id.text));
        // The label uses alarm's maximum of 7. The gauge's right padding falls as the level rises:
        // 320 - 300*4/7 = 148.57, and adding 0.5 before truncation gives 149.
        assertEquals("4/7", text(m, R.id.text_value));
        assertEquals((int) ((320 - 300 * 4 / 7.0) + 0.5), m.findViewById(R.id.gauge).getPaddingRight());
        // A click on the already selected stream mutes it to 0 and shows the mute mark. The next
        // click brings back the earlier level of 4.
        click(m, R.id.alarm);
        assertEquals(0, am.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals(View.VISIBLE, m.findViewById(R.id.mute).getVisibility());
        click(m, R.id.alarm);
        assertEquals(4, am.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals("4/7", text(m, R.id.text_value));
        // Ring's first click only selects it and shows no dialog. The repeat opens the Ring
        // vibrate dialog and leaves ring's level at 4 instead of muting it.
        click(m, R.id.ring);
        assertEquals("Ring", text(m, R.id.text));
        assertNull(dialog());
        click(m, R.id.ring);
        assertEquals(4, am.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals("Ring vibrate", shadowOf(dialog()).getTitle().toString());
    }

    /**
     * The screen is fixed at 320x533 dp, portrait, hdpi, so the dial's size and the touch points
     * are known.
     */
    @Test
    @Config(qualifiers = "w320dp-h533dp-port-hdpi")
    public void dialTurnsTheSelectedStreamAndVolumeKeysChangeIt() {
        // dialsense 30 is the step size the rotateDeg check below multiplies by.
        settings.edit().putString("dialsense", "30").commit();
        volumes(1, 1, 1, 7, 1, 1);
        main m = open(0, AudioManager.STREAM_MUSIC);
        ImageView logo = m.findViewById(R.id.dial_logo);
        turnDial(m, 0, -20, 1);
        // A 20 degree clockwise turn, less than one 30 step, leaves music at 7.
        assertEquals(7, am.getStreamVolume(3));
        turnDial(m, 0, -40, 8);
        // 320 degrees clockwise would pass more than eight steps, but music stops at its maximum
        // of 15.
        assertEquals(15, am.getStreamVolume(3));
        assertEquals("15/15", text(m, R.id.text_value));
        // At the maximum, a further clockwise turn neither raises the level nor swaps the logo
        // drawable.
        Drawable atMax = logo.getDrawable();
        turnDial(m, 0, -40, 1);
        assertEquals(15, am.getStreamVolume(3));
        assertSame(atMax, logo.getDrawable());
        turnDial(m, 210, 40, 3);
        assertEquals("120 degrees counter-clockwise along the bottom", 12, am.getStreamVolume(3));
        assertNotSame(atMax, logo.getDrawable());
        // Volume keys step only the selected music stream: two downs take 12 to 10, and alarm
        // stays at 1.
        key(m, KeyEvent.KEYCODE_VOLUME_DOWN);
        key(m, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(10, am.getStreamVolume(3));
        assertEquals(1, am.getStreamVolume(4));
        key(m, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals("11/15", text(m, R.id.text_value));
        m.onDestroy();
        // rotateDeg, saved on destroy, counts only the steps applied, times dialsense: 8 up (7 to
        // 15) minus 3 down is 5, times 30 is 150. The extra turn past 15 adds nothing.
        assertEquals(8 * 30 - 3 * 30, state.getInt("rotateDeg", 0));
    }

    /**
     * A counter-clockwise turn with music at 0 leaves the logo as it is. The same turn with alarm
     * selected at 3 lowers it to 2 and changes the logo, so the stop follows the selected stream's
     * own level.
     */
    @Test
    public void dialLogoStopsOnlyAtTheSelectedStreamsOwnLimits() {
        volumes(1, 1, 1, 0, 3, 1);
        main m = open(0, AudioManager.STREAM_MUSIC);
        ImageView logo = m.findViewById(R.id.dial_logo);
        Drawable atZero = logo.getDrawable();
        turnDial(m, 0, 40, 1);
        assertSame(atZero, logo.getDrawable());
        click(m, R.id.alarm);
        Drawable before = logo.getDrawable();
        turnDial(m, 0, 40, 1);
        assertEquals(2, am.getStreamVolume(AudioManager.STREAM_ALARM));
        assertNotSame(before, logo.getDrawable());
    }

    /**
     * Landscape dial layout, with a per-stream label, gauge and mute mark beside the dial.
     */
    @Test
    @Config(qualifiers = "land")
    public void landscapeDialShowsEveryStreamBesideTheDial() {
        // Levels: voice 2, system 3, ring 4, music 5, alarm 6, notification 7.
        volumes(2, 3, 4, 5, 6, 7);
        main m = open(0, AudioManager.STREAM_RING);
        // The single stream label is gone; media reads 5/15 and in-call 2/7.
        assertEquals(View.GONE, m.findViewById(R.id.text).getVisibility());
        assertEquals("5/15", text(m, R.id.txt_med1));
        assertEquals("2/7", text(m, R.id.txt_inc1));
        assertEquals(IconTables.ringIcons[0], image(m, R.id.ring));
        // g4 is checked against alarm's 6/7: 142 - 136*6/7 = 25.43, and adding 0.5 before
        // truncation gives 25.
        assertEquals((int) ((142 - 136 * 6 / 7.0) + 0.5), m.findViewById(R.id.g4).getPaddingRight());
        // Select, then repeat, mutes voice to 0 and shows its own mute mark.
        click(m, R.id.incall);
        click(m, R.id.incall);
        assertEquals(0, am.getStreamVolume(0));
        assertEquals(View.VISIBLE, m.findViewById(R.id.mute_incall).getVisibility());
        am.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, 0);
        click(m, R.id.system);
        click(m, R.id.system);
        assertEquals("muted with no level remembered: back to 1", 1, am.getStreamVolume(1));
        click(m, R.id.media);
        // From 5, eight 40 degree clockwise moves reach 13 on this screen, not the maximum reached
        // on the hdpi portrait screen.
        turnDial(m, 0, -40, 8);
        assertEquals("the low-density dial that main places", 13, am.getStreamVolume(3));

        // The new qualifiers apply to the activity open builds next; here the dial gives the same
        // results as in portrait, 7 to 15, then back to 12.
        RuntimeEnvironment.setQualifiers("w533dp-h320dp-land-hdpi");
        am.setStreamVolume(3, 7, 0);
        m = open(0, AudioManager.STREAM_MUSIC);
        turnDial(m, 0, -40, 8);
        assertEquals(15, am.getStreamVolume(3));
        turnDial(m, 210, 40, 3);
        assertEquals(12, am.getStreamVolume(3));
        // Compared in window coordinates, the preset button's bottom edge must lie within the
        // content view.
        View content = m.findViewById(R.id.mainapp), preset = m.findViewById(R.id.btnPreset);
        int[] contentAt = new int[2], presetAt = new int[2];
        content.getLocationInWindow(contentAt);
        preset.getLocationInWindow(presetAt);
        assertTrue("the ringer row fits", presetAt[1] + preset.getHeight() <= contentAt[1] + content.getHeight());
    }

    /**
     * Button mode: each stream's plus and minus buttons move one step, but the ringer streams move
     * only in normal ringer mode.
     */
    @Test
    public void buttonModeStepsEachStreamAndRingerStreamsOnlyInNormalMode() {
        volumes(3, 3, 3, 3, 3, 3);
        main m = open(1, AudioManager.STREAM_MUSIC);
        // Each row holds the stream, minus button, plus button, label and gauge.
        int[][] rows = {{0, R.id.im, R.id.ip, R.id.txt_inc11, R.id.g10}, {1, R.id.sm, R.id.sp, R.id.txt_sys11, R.id.g11},
            {2, R.id.rm, R.id.rp, R.id.txt_rin11, R.id.g12}, {3, R.id.mm, R.id.mp, R.id.txt_med11, R.id.g13},
            {4, R.id.am, R.id.ap, R.id.txt_ala11, R.id.g14}, {5, R.id.nm, R.id.np, R.id.txt_not11, R.id.g15}};
        for (int[] r : rows) {
            int max = am.getStreamMaxVolume(r[0]);
            // From 3, one plus gives 4 and two minuses give 2 for every stream, while the ringer
            // mode is normal.
            click(m, r[2]);
            assertEquals(r[0] + " plus", 4, am.getStreamVolume(r[0]));
            assertEquals("4/" + max, text(m, r[3]));
            click(m, r[1]);
            click(m, r[1]);
            assertEquals(r[0] + " minus", 2, am.getStreamVolume(r[0]));
            assertEquals("2/" + max, text(m, r[3]));
            // For max 15: 142 - 136*2/15 = 123.87, and adding 0.5 before truncation gives 124. For
            // max 7 it gives 103.
            assertEquals((int) ((142 - 136 * 2.0 / max) + 0.5), m.findViewById(r[4]).getPaddingRight());
        }
        // In vibrate mode the ring, notification and system buttons change nothing, so those
        // streams stay at 2, while alarm's plus still raises 2 to 3.
        am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        for (int id : new int[] {R.id.rp, R.id.rm, R.id.np, R.id.nm, R.id.sp, R.id.sm}) click(m, id);
        for (int s : new int[] {1, 2, 5}) assertEquals(2, am.getStreamVolume(s));
        click(m, R.id.ap);
        assertEquals(3, am.getStreamVolume(4));
        // The swipe leaves music at 2 outside dial mode.
        swipeBelowTheRingerButtons(m);
        assertEquals(2, am.getStreamVolume(3));
    }

    /** Robolectric's own adjustStreamVolume sets every stream; a device steps only the one named. */
    @Implements(AudioManager.class)
    public static class StepAudioManager extends ShadowAudioManager {
        @Implementation
        protected void adjustStreamVolume(int stream, int direction, int flags) {
            // direction is AudioManager's ADJUST_LOWER, ADJUST_SAME or ADJUST_RAISE (-1, 0, +1),
            // so the level moves one step and is clamped to 0..max; raising 15 of 15 stays at 15.
            int v = getStreamVolume(stream) + direction;
            setStreamVolume(stream, Math.max(0, Math.min(v, getStreamMaxVolume(stream))), flags);
        }
    }

    /**
     * This test uses the one-stream step shadow for the volume-up key below.
     */
    @Test
    @Config(shadows = StepAudioManager.class)
    public void seekBarModeBarsKeysAndIcons() {
        volumes(1, 2, 3, 4, 5, 6);
        main m = open(2, AudioManager.STREAM_MUSIC);
        int[][] bars = {{0, R.id.is, R.id.txt_inc11}, {1, R.id.ss, R.id.txt_sys11}, {2, R.id.rs, R.id.txt_rin11},
            {3, R.id.ms, R.id.txt_med11}, {4, R.id.as, R.id.txt_ala11}, {5, R.id.ns, R.id.txt_not11}};
        for (int[] b : bars) {
            // The bar for stream s is dragged to 7 - s: voice 7, system 6, ring 5, music 4, alarm
            // 3, notification 2. The label shows each stream's own maximum.
            drag(m, b[1], 7 - b[0]);
            assertEquals(7 - b[0], am.getStreamVolume(b[0]));
            assertEquals((7 - b[0]) + "/" + am.getStreamMaxVolume(b[0]), text(m, b[2]));
        }
        // Notification is set to 4 behind its bar. When ring is dragged to 4, the two levels
        // match, so the ring listener moves the notification bar and label as well.
        am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 4, 0);
        drag(m, R.id.rs, 4);
        assertEquals(4, ((SeekBar) m.findViewById(R.id.ns)).getProgress());
        assertEquals("4/7", text(m, R.id.txt_not11));
        // After one volume-up, every bar and label must match the AudioManager; voice stays at 7
        // while ring and music read 5.
        key(m, KeyEvent.KEYCODE_VOLUME_UP);
        for (int[] b : bars) {
            int v = am.getStreamVolume(b[0]);
            assertEquals(v, ((SeekBar) m.findViewById(b[1])).getProgress());
            assertEquals(v + "/" + am.getStreamMaxVolume(b[0]), text(m, b[2]));
        }
        assertEquals(7, am.getStreamVolume(0));
        assertEquals(5, am.getStreamVolume(2));
        assertEquals(5, am.getStreamVolume(3));
        // In seek-bar mode the first click on media mutes it at once, putting its bar to 0 and
        // showing its mute mark. The next click brings back 5.
        click(m, R.id.media);
        assertEquals(0, ((SeekBar) m.findViewById(R.id.ms)).getProgress());
        assertEquals(View.VISIBLE, m.findViewById(R.id.mute_media1).getVisibility());
        click(m, R.id.media);
        assertEquals(5, am.getStreamVolume(3));
        // The notification button opens its vibrate dialog instead.
        click(m, R.id.noti);
        assertEquals("Notification vibrate", shadowOf(dialog()).getTitle().toString());
        // The swipe leaves music at 5.
        swipeBelowTheRingerButtons(m);
        assertEquals(5, am.getStreamVolume(3));
    }

    /**
     * Ringer buttons set the ringer mode, light one ringer button, change the vibrate modes and
     * enable or disable the ring, notification and system bars.
     */
    @Test
    public void ringerButtonsSetTheModeAndLockTheRingerBars() {
        volumes(3, 3, 3, 3, 3, 3);
        main m = open(2, AudioManager.STREAM_MUSIC);
        // Vibrate sets the ringer mode, lights its background and sets vibrate mode index 0 (ring)
        // to 1. It disables the ring, notification and system bars, but media stays enabled at 3.
        click(m, R.id.vibe);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, am.getRingerMode());
        assertEquals(IconTables.vibeIcons[0], background(m, R.id.vibe));
        assertEquals(R.drawable.norm_off, background(m, R.id.normal));
        assertEquals(1, m.volumeController.getVibrateMode(0));
        for (int id : new int[] {R.id.rs, R.id.ns, R.id.ss}) assertFalse(m.findViewById(id).isEnabled());
        assertTrue(m.findViewById(R.id.ms).isEnabled());
        assertEquals(3, am.getStreamVolume(3));
        // Silent moves the light from vibe and sets index 1 (notification) to vibrate mode 0.
        click(m, R.id.silent);
        assertEquals(AudioManager.RINGER_MODE_SILENT, am.getRingerMode());
        assertEquals(IconTables.silentIcons[0], background(m, R.id.silent));
        assertEquals(R.drawable.vibe_off, background(m, R.id.vibe));
        assertEquals(0, m.volumeController.getVibrateMode(1));
        // Normal lights its button and enables the three bars again.
        click(m, R.id.normal);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());
        assertEquals(IconTables.normIcons[0], background(m, R.id.normal));
        for (int s = 0; s < 6; s++) assertEquals(3, am.getStreamVolume(s)); // auto-vibrate clears vibrate alone
        for (int id : new int[] {R.id.rs, R.id.ns, R.id.ss}) assertTrue(m.findViewById(id).isEnabled());
    }

    /**
     * Auto-mute and silent_all settings decide which streams the ringer buttons zero and restore.
     */
    @Test
    public void autoMuteRules() {
        // Media and alarm auto-mute are on, and disable_autovib is set.
        settings.edit().putBoolean("media_automute", true).putBoolean("alarm_automute", true).putBoolean("disable_autovib", true).commit();
        volumes(2, 3, 3, 5, 6, 3);
        main m = open(2, AudioManager.STREAM_MUSIC);
        // Ring's vibrate mode is set to 2 beforehand; it is still 2 after the vibe click.
        m.volumeController.setVibrateSetting(0, 2);
        // Vibrate zeros music and alarm, leaves voice at 2 and shows alarm's mute mark.
        click(m, R.id.vibe);
        assertEquals(0, am.getStreamVolume(3));
        assertEquals(0, am.getStreamVolume(4));
        assertEquals(2, am.getStreamVolume(0));
        assertEquals(View.VISIBLE, m.findViewById(R.id.mute_alarm1).getVisibility());
        assertEquals(2, m.volumeController.getVibrateMode(0));
        // Normal brings back music 5 and alarm 6, and the media bar follows.
        click(m, R.id.normal);
        assertEquals(5, am.getStreamVolume(3));
        assertEquals(6, am.getStreamVolume(4));
        assertEquals(5, ((SeekBar) m.findViewById(R.id.ms)).getProgress());

        // With auto-mute off and silent_all on, silent zeros voice, music and alarm on a fresh
        // screen. Vibrate brings back 2, 5 and 6, and silent followed by normal gives the same.
        settings.edit().putBoolean("media_automute", false).putBoolean("alarm_automute", false).putBoolean("silent_all", true).commit();
        m = open(2, AudioManager.STREAM_MUSIC);
        click(m, R.id.silent);
        assertArrayEquals(new int[] {0, 0, 0}, new int[] {am.getStreamVolume(0), am.getStreamVolume(3), am.getStreamVolume(4)});
        click(m, R.id.vibe);
        assertArrayEquals(new int[] {2, 5, 6}, new int[] {am.getStreamVolume(0), am.getStreamVolume(3), am.getStreamVolume(4)});
        click(m, R.id.silent);
        click(m, R.id.normal);
        assertArrayEquals(new int[] {2, 5, 6}, new int[] {am.getStreamVolume(0), am.getStreamVolume(3), am.getStreamVolume(4)});
    }

    /**
     * With vol_restore on, normal brings music back to 9 even after its bar was moved in vibrate
     * mode.
     */
    @Test
    public void normalModeBringsBackTheRecordedLevelsWithVolRestore() {
        volumes(3, 3, 3, 9, 3, 3);
        state.edit().putString("EXIST", "1").putString("CONTROL", "2").commit();
        ActivityController<main> c = Robolectric.buildActivity(main.class).setup();
        settings.edit().putBoolean("vol_restore", true).commit(); // set while the screen is open, as from Settings
        // The pause and resume let main pick up the vol_restore set after its setup.
        main m = c.pause().resume().get();
        // In vibrate mode music is dragged to 2, yet normal puts it back to 9, and the bar
        // follows.
        click(m, R.id.vibe);
        drag(m, R.id.ms, 2);
        click(m, R.id.normal);
        assertEquals(9, am.getStreamVolume(3));
        assertEquals(9, ((SeekBar) m.findViewById(R.id.ms)).getProgress());
    }

    /**
     * The ring and notification vibrate dialogs set each vibrate mode, and the vibrate icons
     * change with the ringer mode.
     */
    @Test
    public void vibrateDialogSetsTheModeAndTheIconFollowsTheRule() {
        settings.edit().putBoolean("disable_autovib", true).commit();
        main m = open(2, AudioManager.STREAM_MUSIC);
        // Ring's dialog item 1 sets ring's vibrate mode to 1 and lights its vibrate icon.
        click(m, R.id.ring);
        shadowOf(dialog()).clickOnItem(1);
        assertEquals(1, m.volumeController.getVibrateMode(0));
        assertEquals(IconTables.vibemodeIcons[0], image(m, R.id.vibemode_ring1));
        // Notification's item 2 sets mode 2; in normal mode its icon stays off.
        click(m, R.id.noti);
        shadowOf(dialog()).clickOnItem(2);
        assertEquals(2, m.volumeController.getVibrateMode(1));
        assertEquals(R.drawable.vibemode_off, image(m, R.id.vibemode_noti1));
        // After silent, the same notification icon lights.
        click(m, R.id.silent);
        assertEquals(IconTables.vibemodeIcons[0], image(m, R.id.vibemode_noti1));
        // Ring's item 0 turns its icon off.
        click(m, R.id.ring);
        shadowOf(dialog()).clickOnItem(0);
        assertEquals(R.drawable.vibemode_off, image(m, R.id.vibemode_ring1));
    }

    /**
     * Menu items lock the controls, change the colour, open other screens, switch the control
     * mode, and disappear when use_service is off.
     */
    @Test
    public void menuColourControlLockAndScreens() {
        main m = open(1, AudioManager.STREAM_MUSIC);
        // Item 1's title switches from Lock to Unlock, and onPause stores Locked as true.
        RoboMenu menu = new RoboMenu(m);
        m.onPrepareOptionsMenu(menu);
        assertEquals("Lock", menu.findItem(1).getTitle().toString());
        m.onOptionsItemSelected(new RoboMenuItem(1));
        m.onPrepareOptionsMenu(menu);
        assertEquals("Unlock", menu.findItem(1).getTitle().toString());
        m.onPause();
        assertTrue(state.getBoolean("Locked", false));
        m.onResume();
        // Item 4 lists six colours. Choice 1 switches the media mute mark and gauge to red
        // drawables and saves COLOR as the string 1.
        m.onOptionsItemSelected(new RoboMenuItem(4));
        assertEquals(6, dialog().getListView().getAdapter().getCount());
        shadowOf(dialog()).clickOnItem(1);
        assertEquals(R.drawable.mute_red, image(m, R.id.mute_media1));
        assertEquals(R.drawable.gauge_red, image(m, R.id.g13));
        assertEquals("1", state.getString("COLOR", ""));
        // Items 3, 6 and 7 start the scheduler, the preferences screen and a VIEW intent for the
        // help URL.
        m.onOptionsItemSelected(new RoboMenuItem(3));
        assertEquals(vScheduler.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        m.onOptionsItemSelected(new RoboMenuItem(6));
        assertEquals(editPrefs.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        m.onOptionsItemSelected(new RoboMenuItem(7));
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(m.getString(R.string.url_help), help.getDataString());

        // Item 5 choice 0 saves CONTROL 0, finishes and starts main again. The new screen is in
        // dial mode and shows dialIcons[1] on the dial.
        m.onOptionsItemSelected(new RoboMenuItem(5));
        shadowOf(dialog()).clickOnItem(0);
        assertEquals("0", state.getString("CONTROL", ""));
        assertTrue(m.isFinishing());
        assertEquals(main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        main restarted = Robolectric.buildActivity(main.class).setup().get();
        assertEquals(0, restarted.controlMode);
        assertEquals(IconTables.dialIcons[1], image(restarted, R.id.dial));

        // With use_service off, items 1 and 3 are missing from the menu and the preset button is
        // disabled.
        settings.edit().putBoolean("use_service", false).commit();
        main noService = open(2, AudioManager.STREAM_MUSIC);
        noService.onPrepareOptionsMenu(menu);
        assertNull(menu.findItem(1));
        assertNull(menu.findItem(3));
        assertFalse(noService.findViewById(R.id.btnPreset).isEnabled());
    }

    /**
     * In seek-bar mode, colour choice 3 saves COLOR 3 and finishes; the next screen's bars use the
     * violet drawable.
     */
    @Test
    public void colourInSeekBarModeRestartsTheScreen() {
        main m = open(2, AudioManager.STREAM_MUSIC);
        m.onOptionsItemSelected(new RoboMenuItem(4));
        shadowOf(dialog()).clickOnItem(3);
        assertEquals("3", state.getString("COLOR", ""));
        assertTrue(m.isFinishing());
        main restarted = Robolectric.buildActivity(main.class).setup().get();
        assertEquals(R.drawable.seekbar_violet, shadowOf(((SeekBar) restarted.findViewById(R.id.ms)).getProgressDrawable()).getCreatedFromResId());
    }

    /**
     * The preset button opens vPresetDialog, and its overlay colour follows the audio output.
     */
    @Test
    public void presetButtonOpensThePresetScreenAndShowsThePlug() {
        main m = open(2, AudioManager.STREAM_MUSIC);
        // Grey with no output on, blue with A2DP on, and cyan once a wired headset is also on, so
        // the headset wins when both are on.
        assertEquals(0xFF808080, overlay(m));
        click(m, R.id.btnPreset);
        assertEquals(vPresetDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        am.setBluetoothA2dpOn(true);
        m.refreshUi();
        assertEquals(0xFF3060FF, overlay(m));
        am.setWiredHeadsetOn(true);
        m.refreshUi();
        assertEquals(0xFF00FFFF, overlay(m));
        // Each pause and resume reads use_service again, disabling and then enabling the preset
        // button on the same screen.
        settings.edit().putBoolean("use_service", false).commit(); // switched off in Settings
        controller.pause().resume();
        assertFalse(m.findViewById(R.id.btnPreset).isEnabled());
        settings.edit().putBoolean("use_service", true).commit();
        controller.pause().resume();
        assertTrue(m.findViewById(R.id.btnPreset).isEnabled());
    }

    private static int overlay(main m) {
        // The background must be a BitmapDrawable; the pixel at (8, 8) near its top left shows the
        // overlay colour.
        return ((BitmapDrawable) m.findViewById(R.id.btnPreset).getBackground()).getBitmap().getPixel(8, 8);
    }

    /**
     * Leaving saves the state and starts the service, and coming back removes the notification,
     * stops the service and restores the mode and stream.
     */
    @Test
    public void leavingSavesAndStartsTheServiceAndComingBackRestores() {
        settings.edit().putBoolean("use_noti_for_short", true).commit();
        volumes(1, 2, 3, 4, 5, 6);
        // With no EXIST, main starts in mode 2 with the music stream.
        main first = Robolectric.buildActivity(main.class).setup().get();
        assertEquals(2, first.controlMode);
        assertEquals(AudioManager.STREAM_MUSIC, first.stream);
        settings.edit().putBoolean("isLocked_3", true).commit();
        // Item 5 choice 0 switches to dial mode before the screen that is checked is built.
        first.onOptionsItemSelected(new RoboMenuItem(5));
        shadowOf(dialog()).clickOnItem(0);
        ActivityController<main> c = Robolectric.buildActivity(main.class).setup();
        main dial = c.get();
        // After alarm is selected, pause and stop save STREAM 4, CONTROL 0, alarm level 5 as
        // volSaved4 and the normal ringer mode as modSaved.
        click(dial, R.id.alarm);
        c.pause().stop();
        assertEquals("4", state.getString("STREAM", ""));
        assertEquals("0", state.getString("CONTROL", ""));
        assertEquals(5, state.getInt("volSaved4", 0));
        // LockedValue must read 7, written as 3 + 4 while isLocked_3 is set and music is at level
        // 4.
        assertEquals(3 + 4, state.getInt("LockedValue", 0));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, state.getInt("modSaved", -1));
        NotificationManager nm = (NotificationManager) app.getSystemService("notification");
        // With use_noti_for_short on, leaving posts notification 2 and starts
        // VolumeControlService.
        assertNotNull(shadowOf(nm).getNotification(2));
        assertEquals(VolumeControlService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Returning to the same screen cancels notification 2 and stops the service.
        c.restart().start().resume(); // the same screen back from the launcher
        assertNull(shadowOf(nm).getNotification(2));
        assertEquals(VolumeControlService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // A new main comes back in dial mode with the alarm stream selected and its icon lit.
        main back = Robolectric.buildActivity(main.class).setup().get();
        assertEquals(0, back.controlMode);
        assertEquals(AudioManager.STREAM_ALARM, back.stream);
        assertEquals(IconTables.alarmIcons[0], image(back, R.id.alarm));
    }
}
