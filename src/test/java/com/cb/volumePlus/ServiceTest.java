/*
 * Drives the volume service under Robolectric. Each test writes the service's SharedPreferences,
 * starts the service with a ServiceController, then broadcasts intents and idles the main looper
 * before reading stream volumes, the ringer mode, notifications, alarms and toasts. The helpers
 * share the application, its AudioManager and four preference files. Tests write settings before
 * start(), since an edited schedule is only seen after DATE_CHANGED. setUp and clock() replace the
 * default time zone so that hmm() and hm() format the same minute the service sees, and tearDown
 * restores the real zone.
 */
package com.cb.volumePlus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    Application app;
    AudioManager am;
    /**
     * sound is PrefSound, which holds Locked, Scheduled, use_preset_for_plug and the exist_backup
     * flags. sched holds the numbered schedule items, preset holds the levels keyed P<n>_<field>,
     * and def is the default preferences file that the settings screen writes.
     */
    SharedPreferences sound, sched, preset, def;
    /**
     * The real default zone, captured when the test instance is built, so tearDown can put it back
     * after clock() has replaced it.
     */
    TimeZone zone = TimeZone.getDefault();
    /**
     * A negative millisecond offset that cancels the seconds already gone in the current minute,
     * so local time starts on a whole minute.
     */
    long base;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        sound = app.getSharedPreferences("PrefSound", 0);
        sched = app.getSharedPreferences("PrefSchedule", 0);
        preset = app.getSharedPreferences("PrefPreset", 0);
        def = PreferenceManager.getDefaultSharedPreferences(app);
        sound.edit().putBoolean("Locked", false).commit();
        // Pins the local clock to the start of a minute: a test has 59 seconds before it moves.
        base = -(System.currentTimeMillis() % 60000);
        // Worked example: at 12:34:27.500 UTC, base is -27500, so at that instant local time reads
        // 12:34:00.000. clock(1) gives an offset of 32500, and the same instant reads
        // 12:35:00.000.
        clock(0);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    void clock(int minutes) {
        // Moves local time by whole minutes from the pinned start. The int cast holds because base
        // lies within one minute.
        TimeZone.setDefault(new SimpleTimeZone((int) base + minutes * 60000, "T"));
    }

    int hmm(int minutes) {
        // Time of day as the integer H followed by mm, in the zone that clock() set, shifted by
        // the given minutes; for example, 9:05 becomes 905 and 23:59 becomes 2359. Schedule start
        // and end times are written in this form.
        return Integer.parseInt(new SimpleDateFormat("Hmm").format(new Date(System.currentTimeMillis() + minutes * 60000L)));
    }

    String hm(int minutes) {
        // The same instant as hmm(), but as text such as 9:05, which is the form the schedule
        // notification shows.
        return new SimpleDateFormat("H:mm").format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    ServiceController<VolumeControlService> start() {
        // Only onCreate runs here; a test calls destroy() on the returned controller to stop the
        // service.
        return Robolectric.buildService(VolumeControlService.class).create();
    }

    void send(String action) {
        send(new Intent(action));
    }

    void send(Intent i) {
        app.sendBroadcast(i);
        // Idling the main looper runs the registered receivers now, so the assertions after send()
        // see their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void vol(int... v) {
        // Index s is the AudioManager stream number: 0 voice call, 1 system, 2 ring, 3 music, 4
        // alarm, 5 notification. Passing fewer values leaves the later streams unchanged.
        for (int s = 0; s < v.length; s++) am.setStreamVolume(s, v[s], 0);
    }

    int v(int s) {
        return am.getStreamVolume(s);
    }

    Notification noti(int id) {
        // Returns null when no notification with that id is showing, whether it was cancelled or
        // never posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    String text(int id) {
        // Throws NullPointerException when no notification with that id is showing, so absence is
        // tested with noti() instead.
        return noti(id).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    void ringer(int mode) {
        // Robolectric changes the mode without broadcasting, so the system's ringer-change
        // broadcast is sent by hand.
        am.setRingerMode(mode);
        send(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION).putExtra(AudioManager.EXTRA_RINGER_MODE, mode));
    }

    void lock(boolean modLocked, int... streams) {
        // modLocked adds the ringer mode to what is held, and each listed stream gets an
        // isLocked_<stream> flag.
        SharedPreferences.Editor e = def.edit().putBoolean("modLocked", modLocked);
        for (int s : streams) e.putBoolean("isLocked_" + s, true);
        e.commit();
        sound.edit().putBoolean("Locked", true).commit();
        // Snapshots the volumes set just before this call; the lock tests then expect the service
        // to restore exactly these levels.
        new AudioHelper(app).saveVolumes();
    }

    void schedule(int n, String name, int day, int startTime, int endTime, int numPreset, boolean checked) {
        // item_count becomes n + 1, so items must be written in rising order with no gaps; writing
        // a lower n afterwards would shrink the count.
        sched.edit().putInt("item_count", n + 1).putString("S" + n + "_name", name).putInt("S" + n + "_day", day)
            .putInt("S" + n + "_startTime", startTime).putInt("S" + n + "_endTime", endTime)
            .putInt("S" + n + "_numPreset", numPreset).putBoolean("S" + n + "_checked", checked).commit();
        // Every item written also sets Scheduled in PrefSound.
        sound.edit().putBoolean("Scheduled", true).commit();
    }

    BluetoothDevice device(int cls) {
        // The same fixed address is used every time, so connects and disconnects all refer to one
        // device.
        BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        Parcel p = Parcel.obtain();
        // A BluetoothClass parcels as a single int, so writing cls and rewinding lets CREATOR
        // rebuild a class with that value.
        p.writeInt(cls);
        p.setDataPosition(0);
        shadowOf(d).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(p));
        return d;
    }

    void acl(String action, int cls) {
        send(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device(cls)));
    }

    @Test
    public void lockHoldsStreamsAndRingerMode() {
        vol(0, 0, 4, 9, 0, 0);
        lock(true, 2, 3);
        ServiceController<VolumeControlService> c = start();
        // Notification id 0 names the held streams, 2 as Ring and 3 as Media, and adds the ringer
        // mode because modLocked is set.
        assertEquals("Locked: Ring,Media,Ringer mode", text(0));
        assertEquals(1, alarms().size());
        // While the screen is on, the service polls every 2000 ms through the repeating TICK_TOCK
        // alarm.
        assertEquals(2000, alarms().get(0).interval);
        assertEquals("cb.action.TICK_TOCK", shadowOf(alarms().get(0).operation).getSavedIntent().getAction());

        vol(0, 0, 1, 2, 0, 0);
        send("cb.action.TICK_TOCK");
        // The tick puts back the levels that lock() saved, 4 and 9, over the 1 and 2 just set.
        assertEquals(4, v(2));
        assertEquals(9, v(3));
        ringer(AudioManager.RINGER_MODE_VIBRATE);
        // Under modLocked, a ringer change is undone as soon as its broadcast arrives.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());

        send(new Intent("cb.action.SWITCH_LOCK").putExtra("LOCK_STATE", false));
        vol(0, 0, 1, 2, 0, 0);
        send("cb.action.TICK_TOCK");
        assertEquals(1, v(2));
        send(new Intent("cb.action.SWITCH_LOCK").putExtra("LOCK_STATE", true));
        send("cb.action.TICK_TOCK");
        // Relocking restores the saved 4; it does not adopt the 1 that was set while unlocked.
        assertEquals(4, v(2));

        send(Intent.ACTION_SCREEN_OFF);
        assertEquals(1, alarms().size());
        // Screen off slows polling to 300000 ms, which is five minutes; screen on returns it to
        // 2000 ms. Each time there is still only one alarm.
        assertEquals(300000, alarms().get(0).interval);
        send(Intent.ACTION_SCREEN_ON);
        assertEquals(1, alarms().size());
        assertEquals(2000, alarms().get(0).interval);

        c.destroy();
        assertNull(noti(0));
        // Destroying the service cancels both the lock notification and the polling alarm.
        assertEquals(0, alarms().size());
    }

    @Test
    public void lockRules() {
        // Without modLocked the ringer is free and named nowhere; unlocked streams are free.
        vol(0, 0, 3, 5, 0, 0);
        // Only streams 2 and 3 are listed. Raising stream 1 to 4 below therefore stays, while
        // swapping 2 and 3 to 5 and 4 is undone.
        lock(false, 2, 3);
        start();
        assertEquals("Locked: Ring,Media", text(0));
        vol(0, 4, 3, 5, 0, 0);
        send("cb.action.TICK_TOCK");
        assertEquals(4, v(1));
        vol(0, 4, 5, 4, 0, 0);
        send("cb.action.TICK_TOCK");
        assertEquals(3, v(2));
        assertEquals(5, v(3));
        assertEquals(4, v(1));
        ringer(AudioManager.RINGER_MODE_SILENT);
        // Silent mode stays because modLocked is false.
        assertEquals(AudioManager.RINGER_MODE_SILENT, am.getRingerMode());
    }

    @Test
    public void lockOffOrNoIcon() {
        // With lock_icon off there is no notification 0, yet, as asserted next, the polling alarm
        // is still set.
        def.edit().putBoolean("lock_icon", false).commit();
        lock(false, 2);
        ServiceController<VolumeControlService> c = start();
        assertNull(noti(0));
        assertEquals(1, alarms().size());
        c.destroy();
        assertEquals(0, alarms().size());

        // With Locked false at creation, the service sets no alarm. The SWITCH_LOCK true, the
        // ticks and the screen off below still leave stream 2 at 6 and schedule nothing.
        sound.edit().putBoolean("Locked", false).commit();
        c = start();
        assertEquals(0, alarms().size());
        vol(0, 0, 6, 0, 0, 0);
        send("cb.action.TICK_TOCK");
        send(new Intent("cb.action.SWITCH_LOCK").putExtra("LOCK_STATE", true));
        send("cb.action.TICK_TOCK");
        send(Intent.ACTION_SCREEN_OFF);
        assertEquals(6, v(2));
        assertEquals(0, alarms().size());
        c.destroy();
    }

    @Test
    public void scheduleAppliesPresetAndRestores() throws Exception {
        // Preset 5 holds ring 6, media 12 and mode 1, which is RINGER_MODE_VIBRATE.
        preset.edit().putInt("P5_ring", 6).putInt("P5_media", 12).putInt("P5_mode", 1).commit();
        // The item runs from the current minute to the next, so the first tick falls inside it and
        // clock(1) reaches its end.
        schedule(0, "Work", 9, hmm(0), hmm(1), 5, true);
        vol(0, 0, 3, 4, 0, 0);
        start();
        send(Intent.ACTION_TIME_TICK);
        assertEquals(6, v(2));
        assertEquals(12, v(3));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, am.getRingerMode());
        assertEquals("Scheduler", noti(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Work / " + hm(0) + " ~ " + hm(1), text(1));
        noti(1).contentIntent.send(); // a tap on it
        // The tap is expected to start the main activity.
        assertEquals(main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        clock(1);
        // At the end minute, the levels and mode from before the schedule (3, 4 and normal) come
        // back, and notification 1 is removed.
        send(Intent.ACTION_TIME_TICK);
        assertEquals(3, v(2));
        assertEquals(4, v(3));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());
        assertNull(noti(1));
    }

    @Test
    public void scheduleRules() {
        // Not today, unchecked, or without an end: no restore; DATE_CHANGED reloads the list.
        int today = (java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7;
        // Worked example: DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so today is 0 on a
        // Monday and 6 on a Sunday. On a Monday, notToday is 1777777.
        int notToday = Integer.parseInt(new StringBuilder("7777777").replace(today, today + 1, "1").toString());
        // Item 0 is not expected to start today. Item 1 matches today but starts unchecked. Preset
        // -1 is expected to give silent mode.
        schedule(0, "Away", notToday, hmm(0), 7777, -1, true);
        schedule(1, "Quiet", today, hmm(0), 7777, -1, false);
        // With noti_schedule off, no notification 1 appears even while item 1 runs.
        def.edit().putBoolean("noti_schedule", false).commit();
        ServiceController<VolumeControlService> c = start();
        send(Intent.ACTION_TIME_TICK);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());
        sched.edit().putBoolean("S1_checked", true).commit();
        // The edited checked flag only takes effect after DATE_CHANGED reloads the items.
        send(Intent.ACTION_DATE_CHANGED);
        send(Intent.ACTION_TIME_TICK);
        assertEquals(AudioManager.RINGER_MODE_SILENT, am.getRingerMode());
        assertNull(noti(1));
        clock(1);
        send(Intent.ACTION_TIME_TICK);
        // At destroy, no exist_backup0 is kept and silent mode stays.
        c.destroy();
        assertFalse(sound.getBoolean("exist_backup0", false));
        assertEquals(AudioManager.RINGER_MODE_SILENT, am.getRingerMode());
    }

    @Test
    public void pendingScheduleSurvivesRestart() {
        // Preset -2 is expected to give vibrate mode.
        schedule(0, "Night", 9, hmm(0), hmm(1), -2, true);
        ServiceController<VolumeControlService> c = start();
        send(Intent.ACTION_TIME_TICK);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, am.getRingerMode());
        c.destroy();
        // Destroying the service while a schedule is running keeps a backup, flagged by
        // exist_backup0.
        assertTrue(sound.getBoolean("exist_backup0", false));
        c = start();
        // The restart takes the backup back and clears the flag, and the new service still ends
        // the schedule at the next minute.
        assertFalse(sound.getBoolean("exist_backup0", false));
        clock(1);
        send(Intent.ACTION_TIME_TICK);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());
        c.destroy();
        assertFalse(sound.getBoolean("exist_backup0", false));
    }

    @Test
    public void headsetPresetWiredAndBluetooth() {
        // The headset preset is number 777; only its media level, 11, is set.
        sound.edit().putBoolean("use_preset_for_plug", true).commit();
        preset.edit().putInt("P777_media", 11).commit();
        vol(0, 0, 0, 3, 0, 0);
        start();
        send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        assertEquals(11, v(3));
        assertEquals("Preset applied : headset plugged", ShadowToast.getTextOfLatestToast());
        send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        // The unplug restores the 3 held before the plug and shows the restore toast.
        assertEquals(3, v(3));
        assertEquals("Volumes restored : headset unplugged", ShadowToast.getTextOfLatestToast());

        // A connect from a device of class 0x0404 applies the same preset as a wired plug does.
        acl(BluetoothDevice.ACTION_ACL_CONNECTED, 0x0404);
        assertEquals(11, v(3));
        // The headset state-change broadcast restores the levels, as a wired unplug does.
        send("android.bluetooth.headset.action.STATE_CHANGED");
        assertEquals(3, v(3));
    }

    @Test
    public void headsetRules() {
        // Plugged at start (wired, or Bluetooth audio): no preset, and its unplug restores nothing.
        // Non-audio devices and a second plug are ignored; a restart keeps the pending backup.
        sound.edit().putBoolean("use_preset_for_plug", true).commit();
        preset.edit().putInt("P777_media", 11).commit();
        vol(0, 0, 0, 3, 0, 0);
        // The wired headset is already on at start, so the plug broadcast that follows changes
        // nothing.
        am.setWiredHeadsetOn(true);
        ServiceController<VolumeControlService> c = start();
        send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        assertEquals(3, v(3));
        am.setWiredHeadsetOn(false);
        send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertEquals(3, v(3));
        // Neither the plug nor the unplug showed any toast.
        assertNull(ShadowToast.getLatestToast());
        c.destroy();

        am.setWiredHeadsetOn(true); // both at start: neither unplug restores anything
        am.setBluetoothA2dpOn(true);
        c = start();
        am.setWiredHeadsetOn(false);
        send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        am.setBluetoothA2dpOn(false);
        acl(BluetoothDevice.ACTION_ACL_DISCONNECTED, 0x0404);
        assertEquals(3, v(3));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());
        c.destroy();

        am.setBluetoothA2dpOn(true);
        c = start();
        // A2DP is on at start, so its disconnect restores nothing.
        acl(BluetoothDevice.ACTION_ACL_DISCONNECTED, 0x0404);
        assertEquals(3, v(3));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());
        acl(BluetoothDevice.ACTION_ACL_CONNECTED, 0x0100);
        assertEquals(3, v(3));
        acl(BluetoothDevice.ACTION_ACL_CONNECTED, 0x0404);
        assertEquals(11, v(3));
        // Neither the extra wired plug nor the headset state change restores anything here, so
        // media stays at 11.
        send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        send("android.bluetooth.headset.action.STATE_CHANGED");
        assertEquals(11, v(3));
        c.destroy();
        // Destroying the service with the preset applied keeps a backup, flagged by exist_backup1.
        assertTrue(sound.getBoolean("exist_backup1", false));

        start();
        // After the restart, the pending backup still restores 3 on disconnect.
        acl(BluetoothDevice.ACTION_ACL_DISCONNECTED, 0x0404);
        assertEquals(3, v(3));
    }

    @Test
    public void headsetChangesWhileTheServiceIsStopped() {
        // A device unplugged while the service was stopped is restored from the backup at restart.
        // One plugged at start keeps no backup across a restart, so its unplug restores nothing.
        sound.edit().putBoolean("use_preset_for_plug", true).commit();
        preset.edit().putInt("P777_media", 11).commit();
        vol(0, 0, 0, 3, 0, 0);
        ServiceController<VolumeControlService> c = start();
        // The plug happens while the service runs, so the preset applies and a backup is pending.
        am.setWiredHeadsetOn(true);
        send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        c.destroy();
        // The headset is unplugged while the service is stopped, so the next creation is expected
        // to restore 3 at once.
        am.setWiredHeadsetOn(false);
        c = start();
        assertEquals(3, v(3));
        am.setBluetoothA2dpOn(true);
        acl(BluetoothDevice.ACTION_ACL_CONNECTED, 0x0404);
        assertEquals(11, v(3));
        c.destroy();
        // The same holds for Bluetooth: A2DP turned off while stopped is restored at creation,
        // with the unplug toast.
        am.setBluetoothA2dpOn(false);
        c = start();
        assertEquals(3, v(3));
        assertEquals("Volumes restored : headset unplugged", ShadowToast.getTextOfLatestToast());
        c.destroy();

        am.setWiredHeadsetOn(true);
        // This creation sees the headset already plugged and keeps no backup, so the later start
        // and unplug restore nothing.
        start().destroy();
        c = start();
        am.setWiredHeadsetOn(false);
        send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertEquals(3, v(3));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());
    }

    @Test
    public void autoMuteOnRingerChangeElsewhere() {
        def.edit().putBoolean("media_automute", true).commit();
        vol(0, 0, 0, 5, 0, 0);
        new AudioHelper(app).saveVolumes();
        start();
        // A vibrate change made outside the service mutes music, and AudioHelper.getVibrateMode(0)
        // then reports 1.
        ringer(AudioManager.RINGER_MODE_VIBRATE);
        assertEquals(0, v(3));
        assertEquals(1, new AudioHelper(app).getVibrateMode(0));
    }

    @Test
    public void autoMuteRules() {
        // Not for modSaved's mode, with disable_automute, or under the ringer lock.
        def.edit().putBoolean("media_automute", true).commit();
        vol(0, 0, 0, 5, 0, 0);
        // The saved mode is silent, so changing to silent matches what was saved and music keeps
        // 5.
        am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        new AudioHelper(app).saveVolumes();
        ServiceController<VolumeControlService> c = start();
        ringer(AudioManager.RINGER_MODE_SILENT);
        assertEquals(5, v(3));
        c.destroy();
        def.edit().putBoolean("disable_automute", true).commit();
        c = start();
        ringer(AudioManager.RINGER_MODE_VIBRATE);
        assertEquals(5, v(3));
        c.destroy();
        def.edit().putBoolean("disable_automute", false).commit();
        am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // With no streams listed, lock(true) holds only the ringer mode, here silent, so the
        // vibrate change is undone and music stays at 5.
        lock(true);
        start();
        ringer(AudioManager.RINGER_MODE_VIBRATE);
        assertEquals(5, v(3));
        assertEquals(AudioManager.RINGER_MODE_SILENT, am.getRingerMode());
    }
}
