/*
 * Robolectric tests for vPresetDialog, the screen that edits preset 777. The screen has six volume
 * bars with per-stream checkboxes, three ringer-mode buttons and two vibrate-choice dialogs, all
 * gated by a master checkbox tied to the use_preset_for_plug flag in PrefSound. Each test writes
 * the flag, opens a fresh activity, drives the views through the helpers below, and checks enabled
 * state, labels and the resource ids of the drawables shown. Saving writes P777_ keys to
 * PrefPreset and finishes the activity, while back finishes without writing them. The last test
 * has AudioHelper apply preset 777 and then reads the results back from AudioManager.
 */
package com.cb.volumePlus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PresetDialogTest {
    // by stream number: 0 incall, 1 system, 2 ring, 3 media, 4 alarm, 5 notification
    static final int[] BAR = {R.id.ps_incall, R.id.ps_system, R.id.ps_ring, R.id.ps_media, R.id.ps_alarm, R.id.ps_noti};
    /**
     * Label views that show "progress/max" for each stream, indexed like BAR; every loop walks
     * these arrays with s from 0 to 5.
     */
    static final int[] TXT = {R.id.txt_inc11, R.id.txt_sys11, R.id.txt_rin11, R.id.txt_med11, R.id.txt_ala11, R.id.txt_not11};
    /**
     * Per-stream checkboxes: unticking one disables that stream's bar and hides its label, and the
     * saved preset records it under P777_selected_<stream>.
     */
    static final int[] CB = {R.id.cb_incall, R.id.cb_system, R.id.cb_ring, R.id.cb_media, R.id.cb_alarm, R.id.cb_noti};
    /**
     * Ringer-mode buttons in the order silent, vibrate, normal; the saved mode uses matching
     * numbers, silent 0 and normal 2, as the save and modeButtons tests assert.
     */
    static final int[] MODE = {R.id.mb_silent, R.id.mb_vib, R.id.mb_normal};
    Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's AudioManager supplies the per-stream maxima that bars and labels are checked
     * against, and receives the volumes applyChanges sets in the last test.
     */
    AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

    /**
     * Mode 0 is Context.MODE_PRIVATE; PrefSound holds the on/off flag and PrefPreset holds the
     * saved preset values.
     */
    SharedPreferences prefs(String n) { return ctx.getSharedPreferences(n, 0); }
    /**
     * commit() writes synchronously, so the flag is stored before the next open() reads it during
     * creation.
     */
    void use(boolean on) { prefs("PrefSound").edit().putBoolean("use_preset_for_plug", on).commit(); }
    /**
     * setup() takes the activity through create, start and resume, so views are inflated and the
     * stored state is applied before any assertion.
     */
    vPresetDialog open() { return Robolectric.buildActivity(vPresetDialog.class).setup().get(); }
    SeekBar bar(Activity a, int s) { return a.findViewById(BAR[s]); }
    TextView txt(Activity a, int s) { return a.findViewById(TXT[s]); }
    void click(Activity a, int id) { a.findViewById(id).performClick(); }
    /**
     * Robolectric records the resource id each drawable was created from, which lets tests tell
     * which icon or button background the activity chose.
     */
    int res(Drawable d) { return shadowOf(d).getCreatedFromResId(); }
    int icon(Activity a, int id) { return res(((ImageView) a.findViewById(id)).getDrawable()); }
    boolean shown(Activity a, int id) { return a.findViewById(id).getVisibility() == View.VISIBLE; }
    /**
     * Stands in for a user drag: it sets the progress, then calls the registered listener with
     * fromUser true, because the labels, mute icons and fields checked later are updated by that
     * listener.
     */
    void drag(Activity a, int s, int p) {
        SeekBar b = bar(a, s);
        b.setProgress(p);
        shadowOf(b).getOnSeekBarChangeListener().onProgressChanged(b, p, true);
    }
    void vibChoice(Activity a, int button, int which) {
        click(a, button);
        // The vibrate buttons open a list dialog, and clicking an item by index stands for the
        // user's choice among its three entries (0, 1 or 2).
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }
    void assertBars(Activity a, boolean... enabled) {
        // Expects six flags in stream order and names the failing stream in the message.
        for (int s = 0; s < 6; s++) assertEquals("stream " + s, enabled[s], bar(a, s).isEnabled());
    }

    @Test
    public void opensWithDefaultsOrGreyedOut() {
        // With the flag on and nothing saved, every stream starts ticked at progress 1; a stream
        // with a maximum of 7, for example, would show "1/7". The normal button is lit.
        use(true);
        vPresetDialog a = open();
        for (int s = 0; s < 6; s++) {
            int max = am.getStreamMaxVolume(s);
            assertEquals(max, bar(a, s).getMax());
            assertEquals(1, bar(a, s).getProgress());
            assertEquals("1/" + max, txt(a, s).getText().toString());
            assertTrue(((CheckBox) a.findViewById(CB[s])).isChecked());
        }
        assertBars(a, true, true, true, true, true, true);
        assertEquals(R.drawable.norm_on_green, res(a.findViewById(R.id.mb_normal).getBackground()));
        // only in silent: not lit in normal mode, lit once silent is chosen
        assertEquals(R.drawable.vibemode_off, icon(a, R.id.vibemode_ring1));
        click(a, R.id.mb_silent);
        assertEquals(R.drawable.vibemode_on_green, icon(a, R.id.vibemode_ring1));
        assertEquals(R.drawable.vibemode_on_green, icon(a, R.id.vibemode_noti1));

        // With the flag off the whole screen is greyed: bars, stream checkboxes, mode buttons and
        // vibrate buttons are disabled, labels are hidden, and the normal button is drawn as off.
        use(false);
        a = open();
        assertFalse(((CheckBox) a.findViewById(R.id.cb_use)).isChecked());
        assertBars(a, false, false, false, false, false, false);
        for (int s = 0; s < 6; s++) {
            assertFalse(a.findViewById(CB[s]).isEnabled());
            assertFalse(shown(a, TXT[s]));
        }
        for (int id : new int[] {R.id.mb_silent, R.id.mb_vib, R.id.mb_normal, R.id.vb_ring, R.id.vb_noti}) assertFalse(a.findViewById(id).isEnabled());
        assertEquals(R.drawable.norm_off, res(a.findViewById(R.id.mb_normal).getBackground()));
    }

    @Test
    public void useAndStreamCheckboxes() {
        use(false);
        vPresetDialog a = open();
        // Ticking the master checkbox enables every bar and mode button again and relights the
        // normal button.
        click(a, R.id.cb_use);
        assertBars(a, true, true, true, true, true, true);
        for (int id : MODE) assertTrue(a.findViewById(id).isEnabled());
        assertEquals(R.drawable.norm_on_green, res(a.findViewById(R.id.mb_normal).getBackground()));
        for (int s = 0; s < 6; s++) {
            // Each stream checkbox toggles only its own bar and label, and ticking it back
            // restores both.
            click(a, CB[s]);
            assertFalse(bar(a, s).isEnabled());
            assertFalse(shown(a, TXT[s]));
            click(a, CB[s]);
            assertTrue(bar(a, s).isEnabled());
            assertTrue(shown(a, TXT[s]));
        }
        // A stream unticked before the master goes off stays unticked: when the master comes back
        // on, media's bar stays disabled and its label hidden while the other streams return.
        click(a, R.id.cb_media);
        click(a, R.id.cb_use);
        assertBars(a, false, false, false, false, false, false);
        assertFalse(a.findViewById(R.id.cb_media).isEnabled());
        click(a, R.id.cb_use);
        assertBars(a, true, true, true, false, true, true);
        assertFalse(shown(a, TXT[3]));
    }

    @Test
    public void barsSetVolumesLabelsAndMuteIcons() {
        use(true);
        vPresetDialog a = open();
        // Mute icons are checked for in-call, system, media and alarm; 0 marks ring and
        // notification, for which no icon is checked.
        int[] mute = {R.id.mute_incall1, R.id.mute_system1, 0, R.id.mute_media1, R.id.mute_alarm1, 0};
        for (int s = 0; s < 6; s++) {
            // Progress 0 shows the mute icon and a "0/max" label, and dragging to 5 hides the icon
            // again.
            drag(a, s, 0);
            assertEquals("0/" + am.getStreamMaxVolume(s), txt(a, s).getText().toString());
            if (mute[s] != 0) assertTrue(shown(a, mute[s]));
            drag(a, s, 5);
            assertEquals("5/" + am.getStreamMaxVolume(s), txt(a, s).getText().toString());
            if (mute[s] != 0) assertFalse(shown(a, mute[s]));
        }
        // The activity keeps the last dragged volumes in public fields; both streams ended at 5.
        assertEquals(5, a.mediaVolume);
        assertEquals(5, a.notiVolume);
    }

    @Test
    public void modeButtons() {
        use(true);
        vPresetDialog a = open();
        // Both vibrate choices are set to 0 first, so any lit vibemode icon below comes from the
        // ringer mode alone.
        vibChoice(a, R.id.vb_ring, 0);
        vibChoice(a, R.id.vb_noti, 0);
        click(a, R.id.cb_noti); // notification not selected
        // A second click on vibrate leaves vibrate selected rather than toggling it off.
        click(a, R.id.mb_vib);
        click(a, R.id.mb_vib);
        // Vibrate mode locks the system and ring bars; the notification bar is disabled too,
        // because its box was unticked above.
        assertBars(a, true, false, false, true, true, false);
        assertEquals(R.drawable.vibe_on_green, res(a.findViewById(R.id.mb_vib).getBackground()));
        assertEquals(R.drawable.norm_off, res(a.findViewById(R.id.mb_normal).getBackground()));
        assertEquals(R.drawable.vibemode_on_green, icon(a, R.id.vibemode_ring1));
        assertEquals(R.drawable.vibemode_on_green, icon(a, R.id.vibemode_noti1));
        // Silent locks the same bars. With the vibrate choices at 0 both vibemode icons go off,
        // whereas with the default choice in opensWithDefaultsOrGreyedOut silent lit them.
        click(a, R.id.mb_silent);
        assertBars(a, true, false, false, true, true, false);
        click(a, R.id.cb_ring);
        click(a, R.id.cb_ring); // ticked again: still locked in silent mode
        assertBars(a, true, false, false, true, true, false);
        assertEquals(R.drawable.silent_on_green, res(a.findViewById(R.id.mb_silent).getBackground()));
        assertEquals(R.drawable.vibemode_off, icon(a, R.id.vibemode_ring1));
        assertEquals(R.drawable.vibemode_off, icon(a, R.id.vibemode_noti1));
        // Normal unlocks system and ring, but notification stays disabled because its checkbox is
        // still unticked; mode 2 is normal.
        click(a, R.id.mb_normal);
        assertBars(a, true, true, true, true, true, false);
        assertEquals(R.drawable.norm_on_green, res(a.findViewById(R.id.mb_normal).getBackground()));
        assertEquals(2, a.mode);
        assertEquals(0, a.ringVibMode);
    }

    @Test
    public void vibrateButtonsOpenTheChoice() {
        use(true);
        vPresetDialog a = open();
        // The ring vibrate button opens a dialog titled with R.string.vib_ring that offers three
        // choices.
        click(a, R.id.vb_ring);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ctx.getString(R.string.vib_ring), shadowOf(d).getTitle().toString());
        assertEquals(3, shadowOf(d).getItems().length);
        // Choice 1 lights only the ring icon, even in normal mode. Choosing 0 later turns it off
        // again, while the notification choice stays at 1.
        shadowOf(d).clickOnItem(1);
        assertEquals(R.drawable.vibemode_on_green, icon(a, R.id.vibemode_ring1));
        assertEquals(R.drawable.vibemode_off, icon(a, R.id.vibemode_noti1));
        click(a, R.id.vb_noti);
        d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ctx.getString(R.string.vib_noti), shadowOf(d).getTitle().toString());
        shadowOf(d).clickOnItem(1);
        assertEquals(R.drawable.vibemode_on_green, icon(a, R.id.vibemode_noti1));
        vibChoice(a, R.id.vb_ring, 0);
        assertEquals(R.drawable.vibemode_off, icon(a, R.id.vibemode_ring1));
        assertEquals(0, a.ringVibMode);
        assertEquals(1, a.notiVibMode);
    }

    @Test
    public void saveWritesAndReopensBackDoesNot() {
        use(false);
        vPresetDialog a = open();
        // Sequence: turn the preset on, set media to 9 and alarm to 0, untick ring, pick
        // notification vibrate choice 1, select silent mode, then save.
        click(a, R.id.cb_use);
        drag(a, 3, 9);
        drag(a, 4, 0);
        click(a, R.id.cb_ring);
        vibChoice(a, R.id.vb_noti, 1);
        click(a, R.id.mb_silent);
        click(a, R.id.save);
        // Saving finishes the activity and writes the flag plus the P777_ keys. Untouched values
        // keep their defaults, so notification volume is 1 and the ring vibrate choice is 2, and
        // ring (stream 2) is stored as not selected.
        assertTrue(a.isFinishing());
        assertTrue(prefs("PrefSound").getBoolean("use_preset_for_plug", false));
        SharedPreferences p = prefs("PrefPreset");
        assertEquals(9, p.getInt("P777_media", -1));
        assertEquals(0, p.getInt("P777_alarm", -1));
        assertEquals(1, p.getInt("P777_noti", -1));
        assertEquals(0, p.getInt("P777_mode", -1));
        assertEquals(1, p.getInt("P777_vibnoti", -1));
        assertEquals(2, p.getInt("P777_vibring", -1));
        assertFalse(p.getBoolean("P777_selected_2", true));

        // Reopening reloads the saved preset: the media label reads "9/15" against its maximum,
        // ring is unticked, the silent-mode bars are locked, and the alarm mute icon shows because
        // alarm was saved at 0.
        a = open();
        assertTrue(((CheckBox) a.findViewById(R.id.cb_use)).isChecked());
        assertEquals("9/15", txt(a, 3).getText().toString());
        assertFalse(((CheckBox) a.findViewById(R.id.cb_ring)).isChecked());
        assertBars(a, true, false, false, true, true, false);
        assertTrue(shown(a, R.id.mute_alarm1));
        assertEquals(R.drawable.silent_on_green, res(a.findViewById(R.id.mb_silent).getBackground()));

        // Back drops the edit: media was moved to 2, but the stored value is still 9.
        drag(a, 3, 2);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        assertEquals(9, p.getInt("P777_media", -1));

        // off: only the flag is written
        a = open();
        // cb_use opens ticked from the saved flag, so this click switches it off; media's stored 9
        // is left in place.
        click(a, R.id.cb_use);
        click(a, R.id.save);
        assertFalse(prefs("PrefSound").getBoolean("use_preset_for_plug", true));
        assertEquals(9, p.getInt("P777_media", -1));
    }

    @Test
    public void savedPresetIsWhatAPlugApplies() {
        // Every stream is set to 5 and the ringer to vibrate, so any value that differs after
        // applyPreset must come from the preset.
        for (int s = 0; s < 6; s++) am.setStreamVolume(s, 5, 0);
        am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // The preset is switched on and the screen is closed with back, never saved; the flag
        // still reads true afterwards.
        ActivityController<vPresetDialog> never = Robolectric.buildActivity(vPresetDialog.class).setup();
        click(never.get(), R.id.cb_use);
        never.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        never.pause().stop().destroy();
        assertTrue(prefs("PrefSound").getBoolean("use_preset_for_plug", false));
        AudioHelper h = new AudioHelper(ctx);
        h.applyPreset(777); // switched on, never saved: the defaults the screen shows
        h.applyChanges();
        // Applying the unsaved preset sets every stream to 1, switches the ringer to normal, and
        // reports vibrate setting 2 for indices 0 and 1.
        for (int s = 0; s < 6; s++) assertEquals("stream " + s, 1, am.getStreamVolume(s));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());
        assertEquals(2, h.getVibrateMode(0));
        assertEquals(2, h.getVibrateMode(1));

        // Volumes are reset to 3 so that the unselected ring stream can be told apart.
        for (int s = 0; s < 6; s++) am.setStreamVolume(s, 3, 0);
        use(false);
        vPresetDialog a = open();
        click(a, R.id.cb_use);
        // Target volume for each stream, in stream order.
        int[] v = {5, 4, 6, 10, 2, 1};
        for (int s = 0; s < 6; s++) drag(a, s, v[s]);
        click(a, R.id.cb_ring); // ring not selected: left as it is
        click(a, R.id.mb_vib);
        click(a, R.id.save);
        h.applyPreset(777);
        h.applyChanges();
        // Trace: stream 2 (ring) was unticked, so it keeps 3; every other stream takes its entry
        // from v, for example stream 3 (media) becomes 10.
        for (int s = 0; s < 6; s++) assertEquals("stream " + s, s == 2 ? 3 : v[s], am.getStreamVolume(s));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, am.getRingerMode());
        // The preset was saved in vibrate mode, so the ringer follows it and index 0 reports
        // vibrate setting 1.
        assertEquals(1, h.getVibrateMode(0));
    }
}
