package com.cb.volumePlus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;

public class main extends Activity {

    /**
     * Package-visible aliases of the AudioManager stream and ringer-mode constants. The listener
     * classes and the rest of this class compare against these names. On Android the stream values
     * are voice call 0, system 1, ring 2, music 3, alarm 4 and notification 5, which is why the
     * 0..5 loops here cover every stream.
     */
    static int ringStream = AudioManager.STREAM_RING;
    static int systemStream = AudioManager.STREAM_SYSTEM;
    static int notiStream = AudioManager.STREAM_NOTIFICATION;
    static int incallStream = AudioManager.STREAM_VOICE_CALL;
    static int mediaStream = AudioManager.STREAM_MUSIC;
    static int alarmStream = AudioManager.STREAM_ALARM;
    static int modeNormal = AudioManager.RINGER_MODE_NORMAL;
    static int modeVibrate = AudioManager.RINGER_MODE_VIBRATE;
    static int modeSilent = AudioManager.RINGER_MODE_SILENT;

    //////////////////////////
    // Properties
    //////////////////////////

    // 1. Common objects
    AudioHelper volumeController;
    /**
     * statePrefs ("PrefSound") holds screen state such as STREAM, COLOR, CONTROL, Locked and
     * rotateDeg, all written through stateEditor. settingsPrefs holds the user settings that
     * onCreate and onResume read.
     */
    private SharedPreferences statePrefs;
    private SharedPreferences settingsPrefs;
    private SharedPreferences.Editor stateEditor;
    private Display display;
    /**
     * The stream the dial controls and whose title, value text and gauge are shown in the
     * single-stream dial view. It is saved as "STREAM" in onPause and onDestroy.
     */
    int stream;
    private float density;  // To support difference of screen densities

    // 2. Common button
    private ImageButton mediaButton;
    private ImageButton ringButton;
    private ImageButton notiButton;
    private ImageButton incallButton;
    private ImageButton alarmButton;
    private ImageButton systemButton;
    private ImageButton normalModeButton;
    private ImageButton vibeModeButton;
    private ImageButton silentModeButton;
    private ImageButton presetButton;

    // 3. Common imageView
    private ImageView vibeRingIcon;
    private ImageView vibeNotiIcon;
    private ImageView muteMediaIcon;
    private ImageView muteIncallIcon;
    private ImageView muteAlarmIcon;
    private ImageView muteSystemIcon;
    private ImageView gauge0;
    private ImageView gauge1;
    private ImageView gauge2;
    private ImageView gauge3;
    private ImageView gauge4;
    private ImageView gauge5;

    // 4. Common textView
    private TextView incallLabel;
    private TextView systemLabel;
    private TextView ringLabel;
    private TextView mediaLabel;
    private TextView alarmLabel;
    private TextView notiLabel;
    private TextView errorText;

    // 5. Dial
    private TextView rotateText;
    private TextView titleText;
    private TextView valueText;
    private ImageView dialImage;
    private ImageView dialBgImage;
    private ImageView dialIndicator;
    private ImageView vibeModeIcon;
    private ImageView muteIcon;
    private ImageView gaugeImage;
    private ImageView line02Image;
    private ImageView dialLogoImage;
    /**
     * The unrotated logo bitmap. Every rotation starts from this bitmap, so rounding errors do not
     * build up over successive drags.
     */
    private Bitmap dialLogoBitmap;
    /**
     * Touch area of the dial in content-view pixels. onCreate sets one value and refreshUi
     * replaces it for the unrotated dial layout; isInTouchRing and the angle maths use its centre.
     */
    private Rect dialRect;
    /**
     * Angles in degrees in the range [0, 360): 0 points right of the dial centre, 90 up, 180 left
     * and 270 down. previousAngle is the reference that a drag must pass by dialSense before a
     * volume step is taken.
     */
    private double previousAngle;
    private double currentAngle;

    // 6. Button
    private ImageButton mediaPlusButton;
    private ImageButton ringPlusButton;
    private ImageButton notiPlusButton;
    private ImageButton incallPlusButton;
    private ImageButton alarmPlusButton;
    private ImageButton systemPlusButton;
    private ImageButton mediaMuteButton;
    private ImageButton ringMuteButton;
    private ImageButton notiMuteButton;
    private ImageButton incallMuteButton;
    private ImageButton alarmMuteButton;
    private ImageButton systemMuteButton;

    // 7. SeekBar
    private SeekBar mediaSeek;
    SeekBar ringSeek;
    SeekBar notiSeek;
    private SeekBar incallSeek;
    private SeekBar alarmSeek;
    private SeekBar systemSeek;
    private Drawable mediaBar;
    private Drawable ringBar;
    private Drawable notiBar;
    private Drawable incallBar;
    private Drawable alarmBar;
    private Drawable systemBar;

    // 8. Variables
    int colorIndex = 0;
    /**
     * 0 = dial, 1 = buttons, 2 = seek bars. This picks the layout in onCreate and decides which
     * view fields are bound, so code touching gauges, seek bars or dial views must first check it.
     */
    int controlMode = 0;
    /**
     * Degrees of drag needed for one volume step. The logo also turns by this many degrees per
     * step.
     */
    private int dialSense = 30;
    private int dialStart = 0;
    private double dragAngle = 0.0;
    /**
     * Accumulated rotation of the dial logo, changed by plus or minus dialSense on each step. It
     * is stored under "rotateDeg" so the logo keeps its angle across restarts.
     */
    private int rotateDeg = 0;
    private boolean dialOn = true;
    /**
     * True while the volume of stream sits at 0 (min) or at its maximum (max). These flags stop
     * the logo from turning on drags that cannot change the volume.
     */
    private boolean atMinEdge = false;
    private boolean atMaxEdge = false;

    boolean mediaAutoMute = false;
    boolean alarmAutoMute = false;
    boolean autoVibe;
    /**
     * When true, the next onPause skips saving state and starting the service. Set before opening
     * dialogs, other activities or a restart; onResume clears it.
     */
    boolean skipSave = false;
    boolean restoreVolume = false;
    boolean silentAll = false;
    private boolean locked = false;
    /**
     * Set by onPause, onUserLeaveHint and the HOME key; cleared in onResume.
     */
    private boolean exiting = false;
    private boolean useService = true;
    private boolean notiForShort = false;

    //////////////////////////
    // Utility functions
    //////////////////////////

    private static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);

        // The rotation matrix is applied while copying, with filtering on. For angles that are not
        // multiples of 90 the result is the bounding box of the turned image: a 100x100 logo at 45
        // degrees comes out about 141x141.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Builds a single-choice dialog whose rows come from the string array textId, with icons from
     * the array iconId. The row click goes to a listener that receives this activity.
     */
    private void showPicker(int textId, int iconId, int dialogType) {
        ArrayList<String> pickerItems = null;
        String pickerTitle = null;
        DialogInterface.OnClickListener listenerAction = null;

        pickerItems = new ArrayList<String>(Arrays.asList(getResources().getStringArray(textId)));

        IconListAdapter pickerAdapter =
            new IconListAdapter(this, pickerItems, iconId);

        // dialogType 1 uses the colour title and listener, and 2 uses the control-mode ones. Any
        // other value leaves both null.
        if (dialogType == 1) // Color dialog
        {
            pickerTitle = getString(R.string.title_color);
            listenerAction = new ColorChoiceClickListener(this);
        }
        else if (dialogType == 2) // Control dialog
        {
            pickerTitle = getString(R.string.ctype);
            listenerAction = new ControlModeClickListener(this);
        }

        new AlertDialog.Builder(this)
            .setTitle(pickerTitle)
            .setAdapter(pickerAdapter, listenerAction)
            .show();
    }

    private boolean isInTouchRing(int x, int y) {
        // A touch counts only if it is inside dialRect and its squared distance from the centre
        // exceeds 1000 * density. At density 1.5 the limit is 1500, so points within about 38 px
        // of the centre are ignored. Only the dial layout has a dial to touch.
        int dx = dialRect.centerX() - x; // Offset from the dial center
        int dy = dialRect.centerY() - y;
        int distanceSquared = (dx * dx) + (dy * dy);
        int minDistanceSquared = (int) (1000 * density);
        if (controlMode == 0 && dialRect.contains(x, y) && (distanceSquared > minDistanceSquared)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Posts or cancels the shortcut notification under id 2. The cancel call must use that same
     * id.
     */
    private void showNotification(boolean show) {
        NotificationManager notiManager
            = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (show) {
            CharSequence notiName = getString(R.string.app_main);
            CharSequence notiText = getString(R.string.shortcut_text);
            Intent intent = new Intent(this, main.class);
            // Request code 0 and flags 0. Tapping the notification opens this activity again.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

            Notification noti = new Notification(IconTables.colorIcons[colorIndex], null, System.currentTimeMillis());

            noti.contentIntent = pendingIntent;
            noti.extras.putCharSequence(Notification.EXTRA_TITLE, notiName);
            noti.extras.putCharSequence(Notification.EXTRA_TEXT, notiText);
            // An ongoing notification stays in place until cancelled; onResume cancels it through
            // showNotification(false).
            noti.flags = Notification.FLAG_ONGOING_EVENT;
            notiManager.notify(2, noti);
        } else {
            notiManager.cancel(2);
        }
    }

    /**
     * Redraws the whole screen from volumeController's current readings and re-finds the views of
     * the active layout. It uses presetButton and the ringer-mode buttons, so it can only run
     * after onCreate has bound them.
     */
    void refreshUi() {
        setRingerModeBg(volumeController.audioManager.getRingerMode());

        // The preset button image is composed on the fly. The plug overlay is drawn unscaled at
        // (0,0) over btn_mode, into a new bitmap of btn_mode's size. A wired headset takes
        // precedence over Bluetooth, and with neither the unplugged overlay is used.
        Bitmap btnMode = BitmapFactory.decodeResource(getResources(), R.drawable.btn_mode);
        Bitmap presetTop;

        if (volumeController.audioManager.isWiredHeadsetOn()) {
            presetTop = BitmapFactory.decodeResource(getResources(), IconTables.plgIcons[colorIndex]);
        } else {
            if (volumeController.isBluetoothConnected()) {
                presetTop = BitmapFactory.decodeResource(getResources(), R.drawable.plg_bt_plugged);
            } else {
                presetTop = BitmapFactory.decodeResource(getResources(), R.drawable.plg_unplugged);
            }
        }

        Bitmap resultBitmap = Bitmap.createBitmap(btnMode.getWidth(), btnMode.getHeight(),
            Bitmap.Config.ARGB_8888);

        Canvas tempCanvas = new Canvas(resultBitmap);
        tempCanvas.drawBitmap(btnMode, 0, 0, null);
        tempCanvas.drawBitmap(presetTop, 0, 0, null);
        presetButton.setBackgroundDrawable(new BitmapDrawable(resultBitmap));

        // Only the dial layout has these views, so they are looked up only for controlMode 0.
        if (controlMode == 0) {
            titleText = (TextView) findViewById(R.id.text);
            valueText = (TextView) findViewById(R.id.text_value);
            dialImage = (ImageView) findViewById(R.id.dial);
            dialBgImage = (ImageView) findViewById(R.id.dial_bg);
            dialIndicator = (ImageView) findViewById(R.id.dial_indi);
            vibeModeIcon = (ImageView) findViewById(R.id.vibemode);
            muteIcon = (ImageView) findViewById(R.id.mute);
            gaugeImage = (ImageView) findViewById(R.id.gauge);
            line02Image = (ImageView) findViewById(R.id.line02);
            dialLogoImage = (ImageView) findViewById(R.id.dial_logo);
            dialLogoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dial_logo);

            // The edge flags are derived from the live volume here. A dial drag at 0 or at maximum
            // then leaves the logo still from the first move.
            atMinEdge = atMaxEdge = false;
            if (volumeController.getVolume(stream) == 0) {
                atMinEdge = true;
            } else if (volumeController.getVolume(stream) == volumeController.getMaxVolume(stream)) {
                atMaxEdge = true;
            }

            if (dialOn) {
                dialLogoImage.setImageBitmap(rotateBitmap(dialLogoBitmap, rotateDeg));
            } else {
                dialLogoImage.setVisibility(View.GONE);
            }

            if (!isRotated()) {
                titleText.setVisibility(View.GONE);
                valueText.setVisibility(View.GONE);
                gaugeImage.setVisibility(View.GONE);

                // This layout hides the single-stream title, value and gauge and shows all six
                // streams. Its dial spans 200 dp: at density 1.5 dialRect becomes (465, 30, 765,
                // 330).
                dialRect = new Rect((int) (310 * density), (int) (20 * density),
                    (int) (510 * density), (int) (220 * density));

                // On screens with density 1 or lower, the dial is reduced to 250x250 px with a 220
                // px left margin, the four mode and preset buttons are hidden, and dialRect is
                // moved to match the new position.
                if (density <= 1) // Low-density (160 dpi) screens
                {
                    normalModeButton.setVisibility(View.GONE);
                    vibeModeButton.setVisibility(View.GONE);
                    silentModeButton.setVisibility(View.GONE);
                    presetButton.setVisibility(View.GONE);

                    RelativeLayout.LayoutParams dialParams =
                        new RelativeLayout.LayoutParams(250, 250);

                    dialParams.setMargins(220, 0, 0, 0);

                    dialBgImage.setLayoutParams(dialParams);
                    dialImage.setLayoutParams(dialParams);
                    dialIndicator.setLayoutParams(dialParams);
                    dialLogoImage.setLayoutParams(dialParams);

                    dialRect = new Rect((int) (240 * density), (int) (30 * density),
                        (int) (440 * density), (int) (230 * density));
                }

                vibeRingIcon = (ImageView) findViewById(R.id.vibemode_ring);
                vibeNotiIcon = (ImageView) findViewById(R.id.vibemode_noti);
                muteMediaIcon = (ImageView) findViewById(R.id.mute_media);
                muteIncallIcon = (ImageView) findViewById(R.id.mute_incall);
                muteAlarmIcon = (ImageView) findViewById(R.id.mute_alarm);
                muteSystemIcon = (ImageView) findViewById(R.id.mute_system);
                incallLabel = (TextView) findViewById(R.id.txt_inc1);
                systemLabel = (TextView) findViewById(R.id.txt_sys1);
                ringLabel = (TextView) findViewById(R.id.txt_rin1);
                mediaLabel = (TextView) findViewById(R.id.txt_med1);
                alarmLabel = (TextView) findViewById(R.id.txt_ala1);
                notiLabel = (TextView) findViewById(R.id.txt_not1);
                gauge0 = (ImageView) findViewById(R.id.g0);
                gauge1 = (ImageView) findViewById(R.id.g1);
                gauge2 = (ImageView) findViewById(R.id.g2);
                gauge3 = (ImageView) findViewById(R.id.g3);
                gauge4 = (ImageView) findViewById(R.id.g4);
                gauge5 = (ImageView) findViewById(R.id.g5);

                // 0..5 covers every stream constant, so all six labels and gauges are refreshed.
                for (int s = 0; s < 6; s++) {
                    updateVolumeLabel(s);
                }

                updateStreamIcon(stream);
            } else {
                // The rotated dial layout shows only the selected stream as "volume/max", for
                // example "5/15".
                valueText.setText(volumeController.getVolume(stream) + "/"
                    + volumeController.getMaxVolume(stream));
                updateVolumeLabel(stream);
            }
        } else {
            // The button and seek-bar layouts use the ids with the "1" suffix. Only the button
            // layout has gauge views; in seek-bar mode the gauge fields stay unset, and setColor
            // and updateVolumeLabel skip them there.
            vibeRingIcon = (ImageView) findViewById(R.id.vibemode_ring1);
            vibeNotiIcon = (ImageView) findViewById(R.id.vibemode_noti1);
            muteMediaIcon = (ImageView) findViewById(R.id.mute_media1);
            muteIncallIcon = (ImageView) findViewById(R.id.mute_incall1);
            muteAlarmIcon = (ImageView) findViewById(R.id.mute_alarm1);
            muteSystemIcon = (ImageView) findViewById(R.id.mute_system1);
            incallLabel = (TextView) findViewById(R.id.txt_inc11);
            systemLabel = (TextView) findViewById(R.id.txt_sys11);
            ringLabel = (TextView) findViewById(R.id.txt_rin11);
            mediaLabel = (TextView) findViewById(R.id.txt_med11);
            alarmLabel = (TextView) findViewById(R.id.txt_ala11);
            notiLabel = (TextView) findViewById(R.id.txt_not11);

            if (controlMode == 1) {
                gauge0 = (ImageView) findViewById(R.id.g10);
                gauge1 = (ImageView) findViewById(R.id.g11);
                gauge2 = (ImageView) findViewById(R.id.g12);
                gauge3 = (ImageView) findViewById(R.id.g13);
                gauge4 = (ImageView) findViewById(R.id.g14);
                gauge5 = (ImageView) findViewById(R.id.g15);
            }

            for (int s = 0; s < 6; s++) {
                updateVolumeLabel(s);
            }
        }

        updateVibeIcons();
        updateMuteIcons();
        setColor(colorIndex);

        // Seek bar layout
        if (controlMode == 2) {
            // setMax comes before setProgress because a SeekBar clamps progress to its current
            // max, so a volume above the old max would otherwise be cut.
            mediaSeek.setMax(volumeController.getMaxVolume(mediaStream));
            mediaSeek.setProgress(volumeController.getVolume(mediaStream));
            ringSeek.setMax(volumeController.getMaxVolume(ringStream));
            ringSeek.setProgress(volumeController.getVolume(ringStream));
            notiSeek.setMax(volumeController.getMaxVolume(notiStream));
            notiSeek.setProgress(volumeController.getVolume(notiStream));
            incallSeek.setMax(volumeController.getMaxVolume(incallStream));
            incallSeek.setProgress(volumeController.getVolume(incallStream));
            alarmSeek.setMax(volumeController.getMaxVolume(alarmStream));
            alarmSeek.setProgress(volumeController.getVolume(alarmStream));
            systemSeek.setMax(volumeController.getMaxVolume(systemStream));
            systemSeek.setProgress(volumeController.getVolume(systemStream));
            // Ring, notification and system bars can be dragged only while the ringer is in normal
            // mode.
            setSeekBarsEnabled(volumeController.audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL);
        }
    }

    /**
     * Returns false only when the layout's "rotate" text view reads 1, and true for any other
     * number. A non-numeric text throws NumberFormatException. It looks the view up every time, so
     * it follows whichever layout is current.
     */
    private boolean isRotated() {
        rotateText = (TextView) findViewById(R.id.rotate);

        if (Integer.parseInt(rotateText.getText().toString()) == 1) {
            return false;
        } else {
            return true;
        }
    }

    /////////////////////////////////
    // UI Functions
    /////////////////////////////////

    public final void refreshVolumeDisplay() {
        // Light refresh after a volume step. In dial mode only the selected stream's label and
        // gauge are redrawn; the vibrate and mute icons are always redrawn.
        if (controlMode == 0) {
            updateVolumeLabel(stream);
        }

        updateVibeIcons();
        updateMuteIcons();
    }

    /**
     * Dial mode only. Sets the title for streamType and lights that stream's button in the current
     * colour. Callers turn the previously selected button off with setStreamIconOff.
     */
    public final void updateStreamIcon(int streamType) {
        if (controlMode == 0) {
            switch (streamType) {
            case AudioManager.STREAM_VOICE_CALL:
                titleText.setText(R.string.incall);
                incallButton.setImageResource(IconTables.incallIcons[colorIndex]);
                break;
            case AudioManager.STREAM_MUSIC:
                titleText.setText(R.string.media);
                mediaButton.setImageResource(IconTables.mediaIcons[colorIndex]);
                break;
            case AudioManager.STREAM_ALARM:
                titleText.setText(R.string.alarm);
                alarmButton.setImageResource(IconTables.alarmIcons[colorIndex]);
                break;
            case AudioManager.STREAM_NOTIFICATION:
                titleText.setText(R.string.noti);
                notiButton.setImageResource(IconTables.notiIcons[colorIndex]);
                break;
            case AudioManager.STREAM_RING:
                titleText.setText(R.string.ring);
                ringButton.setImageResource(IconTables.ringIcons[colorIndex]);
                break;
            case AudioManager.STREAM_SYSTEM:
                titleText.setText(R.string.system);
                systemButton.setImageResource(IconTables.systemIcons[colorIndex]);
                break;
            }

            // The vibrate icon is shown only while ring or notification is selected, since only
            // those two have a vibrate setting.
            if (controlMode == 0 && (streamType == ringStream || streamType == notiStream)) {
                vibeModeIcon.setVisibility(ImageView.VISIBLE);
            } else {
                vibeModeIcon.setVisibility(ImageView.GONE);
            }
        }
    }

    /**
     * Enables or disables the ring, notification and system bars together. Media, in-call and
     * alarm bars are left unchanged.
     */
    public final void setSeekBarsEnabled(boolean normalMode) {
        ringSeek.setEnabled(normalMode);
        notiSeek.setEnabled(normalMode);
        systemSeek.setEnabled(normalMode);
    }

    // Vibrate mode (0 = ring, 1 = notification):
    //      0 -> Don't vibrate;
    //      1 -> vibrate always;
    //      2 -> vibrate silent mode only.
    public final void updateVibeIcons() {
        // In the rotated dial layout only the selected stream's single icon exists; other layouts
        // show separate ring and notification icons.
        if (isRotated() && controlMode == 0) {
            if (stream == ringStream) {
                // && binds tighter than ||, so the icon lights when the mode is 1, or when it is 2
                // and the ringer is silent. Mode 2 with the ringer in normal or vibrate mode shows
                // the off icon.
                if (volumeController.getVibrateMode(0) == 1
                    || volumeController.getVibrateMode(0) == 2
                    && volumeController.audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                    vibeModeIcon.setImageResource(IconTables.vibemodeIcons[colorIndex]);
                } else {
                    vibeModeIcon.setImageResource(R.drawable.vibemode_off);
                }
            } else if (stream == notiStream) {
                if (volumeController.getVibrateMode(1) == 1
                    || volumeController.getVibrateMode(1) == 2
                    && volumeController.audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                    vibeModeIcon.setImageResource(IconTables.vibemodeIcons[colorIndex]);
                } else {
                    vibeModeIcon.setImageResource(R.drawable.vibemode_off);
                }
            }
        } else {
            if (volumeController.getVibrateMode(0) == 1
                || volumeController.getVibrateMode(0) == 2
                && volumeController.audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                vibeRingIcon.setImageResource(IconTables.vibemodeIcons[colorIndex]);
            } else {
                vibeRingIcon.setImageResource(R.drawable.vibemode_off);
            }

            if (volumeController.getVibrateMode(1) == 1
                || volumeController.getVibrateMode(1) == 2
                && volumeController.audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                vibeNotiIcon.setImageResource(IconTables.vibemodeIcons[colorIndex]);
            } else {
                vibeNotiIcon.setImageResource(R.drawable.vibemode_off);
            }
        }
    }

    /**
     * Gives the button of ringerMode its off background. setRingerModeBg never resets the other
     * buttons, so this is the way to turn off the previously highlighted one.
     */
    public final void clearRingerModeBg(int ringerMode) {
        switch (ringerMode) {
        case AudioManager.RINGER_MODE_SILENT:
            silentModeButton.setBackgroundResource(R.drawable.silent_off);
            break;
        case AudioManager.RINGER_MODE_VIBRATE:
            vibeModeButton.setBackgroundResource(R.drawable.vibe_off);
            break;
        case AudioManager.RINGER_MODE_NORMAL:
            normalModeButton.setBackgroundResource(R.drawable.norm_off);
            break;
        }
    }

    /**
     * Shows a mute icon for each stream whose volume is 0. In the rotated dial layout only the
     * selected stream is checked, and ring and notification never show it.
     */
    public final void updateMuteIcons() {
        if (isRotated() && controlMode == 0) {
            if (volumeController.getVolume(stream) == 0
                && stream != ringStream
                && stream != notiStream) {
                // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
                // when it toggles.
                muteIcon.setVisibility(ImageView.VISIBLE);
            } else {
                muteIcon.setVisibility(ImageView.INVISIBLE);
            }
        } else {
            // Visits s = 0, 1, 3, 4: after s == 1 the increment below plus the loop's own skip 2.
            // With the bound s < 5, the notification stream (5) is never visited. The switch then
            // maps call 0, system 1, music 3 and alarm 4 to their icons.
            for (int s = 0; s < 5; s++) {
                switch (s) {
                case AudioManager.STREAM_ALARM:
                    if (volumeController.getVolume(alarmStream) == 0) {
                        muteAlarmIcon.setVisibility(ImageView.VISIBLE);
                    } else {
                        muteAlarmIcon.setVisibility(ImageView.INVISIBLE);
                    }
                    break;
                case AudioManager.STREAM_MUSIC:
                    if (volumeController.getVolume(mediaStream) == 0) {
                        muteMediaIcon.setVisibility(ImageView.VISIBLE);
                    } else {
                        muteMediaIcon.setVisibility(ImageView.INVISIBLE);
                    }
                    break;
                case AudioManager.STREAM_SYSTEM:
                    if (volumeController.getVolume(systemStream) == 0) {
                        muteSystemIcon.setVisibility(ImageView.VISIBLE);
                    } else {
                        muteSystemIcon.setVisibility(ImageView.INVISIBLE);
                    }
                    break;
                case AudioManager.STREAM_VOICE_CALL:
                    if (volumeController.getVolume(incallStream) == 0) {
                        muteIncallIcon.setVisibility(ImageView.VISIBLE);
                    } else {
                        muteIncallIcon.setVisibility(ImageView.INVISIBLE);
                    }
                    break;
                }

                // The ring stream has no mute icon
                if (s == 1) {
                    s++;
                }
            }
        }
    }

    /**
     * Sets each bar's progress from the live volume. The max values are set only in refreshUi.
     */
    public final void syncSeekBars() {
        mediaSeek.setProgress(volumeController.getVolume(mediaStream));
        ringSeek.setProgress(volumeController.getVolume(ringStream));
        notiSeek.setProgress(volumeController.getVolume(notiStream));
        incallSeek.setProgress(volumeController.getVolume(incallStream));
        alarmSeek.setProgress(volumeController.getVolume(alarmStream));
        systemSeek.setProgress(volumeController.getVolume(systemStream));
    }

    /**
     * Gives one stream button its grey, unselected image. Used with updateStreamIcon when the
     * selection moves.
     */
    public final void setStreamIconOff(int streamType) {
        switch (streamType) {
        case AudioManager.STREAM_VOICE_CALL:
            incallButton.setImageResource(R.drawable.incall_off);
            break;
        case AudioManager.STREAM_MUSIC:
            mediaButton.setImageResource(R.drawable.media_off);
            break;
        case AudioManager.STREAM_ALARM:
            alarmButton.setImageResource(R.drawable.alarm_off);
            break;
        case AudioManager.STREAM_NOTIFICATION:
            notiButton.setImageResource(R.drawable.noti_off);
            break;
        case AudioManager.STREAM_RING:
            ringButton.setImageResource(R.drawable.ring_off);
            break;
        case AudioManager.STREAM_SYSTEM:
            systemButton.setImageResource(R.drawable.system_off);
            break;
        }
    }

    // Saves the color and restarts the activity.
    public final void saveAndRestart() {
        // Keeps the onPause caused by finish() from saving state and starting the service during
        // the restart. The new instance reads COLOR in onCreate, because EXIST is already 1 by
        // then.
        skipSave = true;
        stateEditor.putString("COLOR", "" + colorIndex);
        stateEditor.commit();
        startActivity(new Intent(this, main.class));
        finish();
    }

    /**
     * Writes the "volume/max" text and resizes the gauge for one stream.
     */
    public final void updateVolumeLabel(int streamType) {
        if (isRotated() && controlMode == 0) {
            // In the rotated dial layout the text always shows the field stream, not streamType,
            // while the gauge below uses streamType, so callers pass stream here.
            valueText.setText(volumeController.getVolume(stream) + "/"
                + volumeController.getMaxVolume(stream));
        } else {
            switch (streamType) {
            case AudioManager.STREAM_VOICE_CALL:
                incallLabel.setText(volumeController.getVolume(incallStream) + "/"
                    + volumeController.getMaxVolume(incallStream));
                break;
            case AudioManager.STREAM_MUSIC:
                mediaLabel.setText(volumeController.getVolume(mediaStream) + "/"
                    + volumeController.getMaxVolume(mediaStream));
                break;
            case AudioManager.STREAM_ALARM:
                alarmLabel.setText(volumeController.getVolume(alarmStream) + "/"
                    + volumeController.getMaxVolume(alarmStream));
                break;
            case AudioManager.STREAM_NOTIFICATION:
                notiLabel.setText(volumeController.getVolume(notiStream) + "/"
                    + volumeController.getMaxVolume(notiStream));
                break;
            case AudioManager.STREAM_RING:
                ringLabel.setText(volumeController.getVolume(ringStream) + "/"
                    + volumeController.getMaxVolume(ringStream));
                break;
            case AudioManager.STREAM_SYSTEM:
                systemLabel.setText(volumeController.getVolume(systemStream) + "/"
                    + volumeController.getMaxVolume(systemStream));
                break;
            }
        }

        // The seek-bar layout has no gauges.
        if (controlMode != 2) {
            // Fraction of the maximum, from 0.0 to 1.0, computed in double so integer division
            // does not round it to 0.
            double rate = ((double) volumeController.getVolume(streamType))
                    / volumeController.getMaxVolume(streamType);

            if (isRotated() && controlMode == 0) {
                // The gauge image is cropped by its right padding. With density 2: rate 1 gives
                // (320 - 300) * 2 = 40 px, equal to the 40 px left padding, and rate 0 gives 640
                // px. Adding 0.5 rounds to the nearest pixel.
                gaugeImage.setPadding((int) (density * 20 + 0.5), 0,
                    (int) ((320 - 300 * rate) * density + 0.5), 0);
                gaugeImage.invalidate();
            } else {
                if (streamType == 0) {
                    // Same cropping for the 136 dp gauges, indexed by stream constant (gauge0 is
                    // voice call, gauge1 is system, and so on). At density 1.5 and rate 0.5: (142
                    // - 68) * 1.5 + 0.5 = 111.5, which truncates to 111 px.
                    gauge0.setPadding((int) (density * 8 + 0.5), 0,
                        (int) ((142 - 136 * rate) * density + 0.5), 0);
                    gauge0.invalidate();
                } else if (streamType == 1) {
                    gauge1.setPadding((int) (density * 8 + 0.5), 0,
                        (int) ((142 - 136 * rate) * density + 0.5), 0);
                    gauge1.invalidate();
                } else if (streamType == 2) {
                    gauge2.setPadding((int) (density * 8 + 0.5), 0,
                        (int) ((142 - 136 * rate) * density + 0.5), 0);
                    gauge2.invalidate();
                } else if (streamType == 3) {
                    gauge3.setPadding((int) (density * 8 + 0.5), 0,
                        (int) ((142 - 136 * rate) * density + 0.5), 0);
                    gauge3.invalidate();
                } else if (streamType == 4) {
                    gauge4.setPadding((int) (density * 8 + 0.5), 0,
                        (int) ((142 - 136 * rate) * density + 0.5), 0);
                    gauge4.invalidate();
                } else if (streamType == 5) {
                    gauge5.setPadding((int) (density * 8 + 0.5), 0,
                        (int) ((142 - 136 * rate) * density + 0.5), 0);
                    gauge5.invalidate();
                }
            }
        }
    }

    /**
     * Opens the preset chooser as a separate activity.
     */
    public final void openPreset() {
        startActivity(new Intent(this, vPresetDialog.class));
    }

    /**
     * Applies colour set index to every coloured view of the active layout, then commits it as
     * "COLOR". index must be valid for every IconTables array used here.
     */
    public final void setColor(int index) {
        colorIndex = index;

        if (controlMode == 0) {
            dialImage.setImageResource(IconTables.dialIcons[colorIndex]);
        }

        if (isRotated() && controlMode == 0) {
            muteIcon.setImageResource(IconTables.muteIcons[colorIndex]);
            gaugeImage.setImageResource(IconTables.gaugeIcons[colorIndex]);
        } else {
            muteMediaIcon.setImageResource(IconTables.muteIcons[colorIndex]);
            muteIncallIcon.setImageResource(IconTables.muteIcons[colorIndex]);
            muteAlarmIcon.setImageResource(IconTables.muteIcons[colorIndex]);
            muteSystemIcon.setImageResource(IconTables.muteIcons[colorIndex]);

            if (controlMode == 2) {
                // Each bar gets its own Drawable instance, because a progress drawable's level and
                // bounds belong to the instance and one shared object would mirror every bar.
                mediaBar = this.getResources().getDrawable(IconTables.seekbarIcons[colorIndex]);
                ringBar = this.getResources().getDrawable(IconTables.seekbarIcons[colorIndex]);
                notiBar = this.getResources().getDrawable(IconTables.seekbarIcons[colorIndex]);
                incallBar = this.getResources().getDrawable(IconTables.seekbarIcons[colorIndex]);
                alarmBar = this.getResources().getDrawable(IconTables.seekbarIcons[colorIndex]);
                systemBar = this.getResources().getDrawable(IconTables.seekbarIcons[colorIndex]);
            } else {
                gauge0.setImageResource(IconTables.gaugeIcons[colorIndex]);
                gauge1.setImageResource(IconTables.gaugeIcons[colorIndex]);
                gauge2.setImageResource(IconTables.gaugeIcons[colorIndex]);
                gauge3.setImageResource(IconTables.gaugeIcons[colorIndex]);
                gauge4.setImageResource(IconTables.gaugeIcons[colorIndex]);
                gauge5.setImageResource(IconTables.gaugeIcons[colorIndex]);
            }
        }

        updateStreamIcon(stream);

        updateVibeIcons();
        updateMuteIcons();
        setRingerModeBg(volumeController.audioManager.getRingerMode());

        if (controlMode == 2) {
            mediaSeek.setProgressDrawable(mediaBar);
            ringSeek.setProgressDrawable(ringBar);
            notiSeek.setProgressDrawable(notiBar);
            incallSeek.setProgressDrawable(incallBar);
            alarmSeek.setProgressDrawable(alarmBar);
            systemSeek.setProgressDrawable(systemBar);
        }

        // Committed immediately, so the colour survives even if onPause is skipped through
        // skipSave.
        stateEditor.putString("COLOR", "" + colorIndex);
        stateEditor.commit();
    }

    /**
     * Highlights the button of ringerMode in the current colour. Any unknown mode writes "error"
     * plus the raw mode to errorText.
     */
    public final void setRingerModeBg(int ringerMode) {
        switch (ringerMode) {
        case AudioManager.RINGER_MODE_NORMAL:
            normalModeButton.setBackgroundResource(IconTables.normIcons[colorIndex]);
            break;
        case AudioManager.RINGER_MODE_SILENT:
            silentModeButton.setBackgroundResource(IconTables.silentIcons[colorIndex]);
            break;
        case AudioManager.RINGER_MODE_VIBRATE:
            vibeModeButton.setBackgroundResource(IconTables.vibeIcons[colorIndex]);
            break;
        default:
            errorText.setText("error"+volumeController.audioManager.getRingerMode());
            break;
        }
    }

    /**
     * Updates one bar from the live volume of streamType. Other values fall through the switch and
     * change nothing.
     */
    public final void syncSeekBar(int streamType) {
        switch (streamType) {
        case AudioManager.STREAM_ALARM:
            alarmSeek.setProgress(volumeController.getVolume(alarmStream));
            break;
        case AudioManager.STREAM_MUSIC:
            mediaSeek.setProgress(volumeController.getVolume(mediaStream));
            break;
        case AudioManager.STREAM_NOTIFICATION:
            notiSeek.setProgress(volumeController.getVolume(notiStream));
            break;
        case AudioManager.STREAM_RING:
            ringSeek.setProgress(volumeController.getVolume(ringStream));
            break;
        case AudioManager.STREAM_SYSTEM:
            systemSeek.setProgress(volumeController.getVolume(systemStream));
            break;
        case AudioManager.STREAM_VOICE_CALL:
            incallSeek.setProgress(volumeController.getVolume(incallStream));
            break;
        }
    }

    /**
     * CONTROL is committed before saveAndRestart, so the restarted instance builds the chosen
     * layout in onCreate.
     */
    public final void setControlMode(int value) {
        controlMode = value;
        stateEditor.putString("CONTROL", "" + controlMode);
        stateEditor.commit();
        saveAndRestart();
    }

    // vibeIndex: 0 = ring, 1 = notification
    public final void showVibeDialog(int vibeIndex) {
        // Single-choice dialog for the ring (vibeIndex 0) or notification (vibeIndex 1) vibrate
        // setting.
        AlertDialog.Builder vibDialog = new AlertDialog.Builder(this);
        vibDialog.setTitle(vibeIndex == 0 ? getString(R.string.vib_ring)
            : getString(R.string.vib_noti));
        vibDialog.setIcon(R.drawable.vibemode_off);
        // The rows are in the same order as the mode values 0, 1 and 2, so the current mode can be
        // passed directly as the checked row.
        vibDialog.setSingleChoiceItems(new CharSequence[] { getString(R.string.viboff),
            getString(R.string.alwayson), getString(R.string.onlyforsilent) }, vibeIndex == 0 ? volumeController
            .getVibrateMode(0) : volumeController.getVibrateMode(1),
            new MainVibrateChoiceListener(this, vibeIndex));
        vibDialog.show();
    }

    //////////////////////////////////
    // Overriden methods
    //////////////////////////////////

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds the screen. State is loaded, the layout is picked by controlMode, the listeners are
     * bound, then refreshUi runs, followed by one-time setup and the banner.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        display = ((WindowManager) getSystemService(WINDOW_SERVICE))
                .getDefaultDisplay();

        volumeController = new AudioHelper(this);
        statePrefs = getSharedPreferences("PrefSound", 0);
        settingsPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        stateEditor = statePrefs.edit();

        // density is needed here because the starting dialRect is given in dp. At density 2 it is
        // (200, 460, 600, 860).
        density = getResources().getDisplayMetrics().density;
        dialRect = new Rect((int) (100 * density), (int) (230 * density),
            (int) (300 * density), (int) (430 * density));

        // EXIST is "1" after the first launch. Until then the fields keep their initial values;
        // the settings-backed flags are read again in onResume.
        if (Integer.parseInt(statePrefs.getString("EXIST", "0")) == 1) {
            stream = Integer.parseInt(statePrefs.getString("STREAM", "" + systemStream));
            colorIndex = Integer.parseInt(statePrefs.getString("COLOR", "0"));
            controlMode = Integer.parseInt(statePrefs.getString("CONTROL", "0"));
            dialSense = Integer.parseInt(settingsPrefs.getString("dialsense", "30"));
            rotateDeg = statePrefs.getInt("rotateDeg", 0);
            dialOn = settingsPrefs.getBoolean("dial_onoff", true);
            mediaAutoMute = settingsPrefs.getBoolean("media_automute", false);
            alarmAutoMute = settingsPrefs.getBoolean("alarm_automute", false);
            locked = statePrefs.getBoolean("Locked", false);
            restoreVolume = settingsPrefs.getBoolean("vol_restore", false);
            silentAll = settingsPrefs.getBoolean("silent_all", false);
            useService = settingsPrefs.getBoolean("use_service", true);
            notiForShort = settingsPrefs.getBoolean("use_noti_for_short", false);
            autoVibe = !settingsPrefs.getBoolean("disable_autovib", false);
        } else {
            // First launch: media stream, colour 0 and seek-bar mode. EXIST is committed at once,
            // so this branch runs only once.
            stream = mediaStream;
            colorIndex = 0;
            controlMode = 2;
            dialSense = 30;
            rotateDeg = 0;

            stateEditor.putString("EXIST", "1");
            stateEditor.commit();

            // clearVibrateMode runs only when the ringer is in normal mode at first launch.
            if (volumeController.audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                volumeController.clearVibrateMode();
            }
        }

        // isRotated must follow setContentView because it reads the layout just set. In button and
        // seek-bar modes, a rotated layout on a density of 1 or lower is replaced by its d160
        // variant.
        switch (controlMode) {
        case 0:
            setContentView(R.layout.main);
            break;
        case 1:
            setContentView(R.layout.main_btn);

            if (isRotated() && density <= 1) {
                setContentView(R.layout.main_btn_d160);
            }
            break;
        case 2:
            setContentView(R.layout.main_seek);

            if (isRotated() && density <= 1) {
                setContentView(R.layout.main_seek_d160);
            }
        }

        // Button layout
        if (controlMode == 1) {
            // Only the button layout has plus and mute buttons, so they are bound only in
            // controlMode 1.
            mediaMuteButton = (ImageButton) findViewById(R.id.mm);
            mediaMuteButton.setOnClickListener(new MediaMuteClick(this));
            ringMuteButton = (ImageButton) findViewById(R.id.rm);
            ringMuteButton.setOnClickListener(new RingMuteClick(this));
            notiMuteButton = (ImageButton) findViewById(R.id.nm);
            notiMuteButton.setOnClickListener(new NotiMuteClick(this));
            incallMuteButton = (ImageButton) findViewById(R.id.im);
            incallMuteButton.setOnClickListener(new IncallMuteClick(this));
            alarmMuteButton = (ImageButton) findViewById(R.id.am);
            alarmMuteButton.setOnClickListener(new AlarmMuteClick(this));
            systemMuteButton = (ImageButton) findViewById(R.id.sm);
            systemMuteButton.setOnClickListener(new SystemMuteClick(this));
            mediaPlusButton = (ImageButton) findViewById(R.id.mp);
            mediaPlusButton.setOnClickListener(new MediaPlusClick(this));
            ringPlusButton = (ImageButton) findViewById(R.id.rp);
            ringPlusButton.setOnClickListener(new RingPlusClick(this));
            notiPlusButton = (ImageButton) findViewById(R.id.np);
            notiPlusButton.setOnClickListener(new NotiPlusClick(this));
            incallPlusButton = (ImageButton) findViewById(R.id.ip);
            incallPlusButton.setOnClickListener(new IncallPlusClick(this));
            alarmPlusButton = (ImageButton) findViewById(R.id.ap);
            alarmPlusButton.setOnClickListener(new AlarmPlusClick(this));
            systemPlusButton = (ImageButton) findViewById(R.id.sp);
            systemPlusButton.setOnClickListener(new SystemPlusClick(this));
        }

        // Only the seek-bar layout has these bars. refreshUi, setColor and syncSeekBars use them
        // only when controlMode is 2.
        if (controlMode == 2) {
            // Seek bar layout
            mediaSeek = (SeekBar) findViewById(R.id.ms);
            mediaSeek.setOnSeekBarChangeListener(new MediaSeekBarListener(this));
            ringSeek = (SeekBar) findViewById(R.id.rs);
            ringSeek.setOnSeekBarChangeListener(new RingSeekBarListener(this));
            notiSeek = (SeekBar) findViewById(R.id.ns);
            notiSeek.setOnSeekBarChangeListener(new NotiSeekBarListener(this));
            incallSeek = (SeekBar) findViewById(R.id.is);
            incallSeek.setOnSeekBarChangeListener(new IncallSeekBarListener(this));
            alarmSeek = (SeekBar) findViewById(R.id.as);
            alarmSeek.setOnSeekBarChangeListener(new AlarmSeekBarListener(this));
            systemSeek = (SeekBar) findViewById(R.id.ss);
            systemSeek.setOnSeekBarChangeListener(new SystemSeekBarListener(this));
        }

        // Every layout has the stream selectors, the three ringer-mode buttons and the preset
        // button, and refreshUi needs them bound before it runs.
        mediaButton = (ImageButton) findViewById(R.id.media);
        mediaButton.setOnClickListener(new MediaSelectClickListener(this));
        ringButton = (ImageButton) findViewById(R.id.ring);
        ringButton.setOnClickListener(new RingSelectClickListener(this));
        notiButton = (ImageButton) findViewById(R.id.noti);
        notiButton.setOnClickListener(new NotiSelectClickListener(this));
        incallButton = (ImageButton) findViewById(R.id.incall);
        incallButton.setOnClickListener(new IncallSelectClickListener(this));
        alarmButton = (ImageButton) findViewById(R.id.alarm);
        alarmButton.setOnClickListener(new AlarmSelectClickListener(this));
        systemButton = (ImageButton) findViewById(R.id.system);
        systemButton.setOnClickListener(new SystemSelectClickListener(this));
        normalModeButton = (ImageButton) findViewById(R.id.normal);
        normalModeButton.setOnClickListener(new NormalModeClickListener(this));
        vibeModeButton = (ImageButton) findViewById(R.id.vibe);
        vibeModeButton.setOnClickListener(new VibrateModeClickListener(this));
        silentModeButton = (ImageButton) findViewById(R.id.silent);
        silentModeButton.setOnClickListener(new SilentModeClickListener(this));
        presetButton = (ImageButton) findViewById(R.id.btnPreset);
        presetButton.setOnClickListener(new PresetButtonClickListener(this));

        refreshUi();

        // Runs once. LockSetted defaults to true, the lock settings are turned on, and the flag is
        // then committed as false.
        if (statePrefs.getBoolean("LockSetted", true)) {
            SharedPreferences.Editor preferenceEditor = settingsPrefs.edit();

            preferenceEditor.putBoolean("isLocked_2", true);
            preferenceEditor.putBoolean("modLocked", true);
            preferenceEditor.commit();

            stateEditor.putBoolean("LockSetted", false);
            stateEditor.commit();
        }

        // saveVolumes runs here only when the ringer is in normal mode.
        if (volumeController.audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            volumeController.saveVolumes();
        }

        // The ad unit id is the aid string, the digit 2 and the bid string joined together. The
        // banner is anchored to the bottom of the root layout.
        AdView adView = new AdView(this, AdSize.BANNER, getString(R.string.aid) + 2 + getString(R.string.bid));
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainapp);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // In the unrotated dial layout the banner sits to the right of line01 instead of spanning
        // the bottom.
        if (controlMode == 0 && !isRotated())
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.line01);

        adView.setLayoutParams(lp);
        mainLayout.addView(adView);

        // No ad is requested only when the layout is unrotated and in button mode.
        if (isRotated() || controlMode != 1) {
            AdRequest request = new AdRequest();
            adView.loadAd(request);
        }
    }

    /**
     * No items are added here. onPrepareOptionsMenu rebuilds them each time the menu opens.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Saves the dial state even when onPause skipped saving.
     */
    @Override
    public void onDestroy() {
        stateEditor.putString("STREAM", "" + stream);
        stateEditor.putInt("rotateDeg", rotateDeg);
        stateEditor.putBoolean("dial_onoff", dialOn);
        stateEditor.commit();
        super.onDestroy();
    }

    /**
     * Volume keys change volume through this screen and return true, so the event is consumed
     * here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returner = true;

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (controlMode == 0) {
                volumeController.increaseVolume(stream);
                refreshVolumeDisplay();
            } else {
                // Outside dial mode a key press raises every stream 0..5 one step, then all labels
                // and, in seek-bar mode, all bars are redrawn.
                for (int s = 0; s < 6; s++) {
                    volumeController.audioManager.adjustStreamVolume(s, AudioManager.ADJUST_RAISE, AudioManager.FLAG_VIBRATE);
                }
                refreshVolumeDisplay();
                for (int i = 0; i < 6; i++) {
                    updateVolumeLabel(i);
                }
                if (controlMode == 2)
                {
                    syncSeekBars();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (controlMode == 0) {
                volumeController.decreaseVolume(stream);
                refreshVolumeDisplay();
            } else {
                for (int s = 0; s < 6; s++) {
                    volumeController.audioManager.adjustStreamVolume(s, AudioManager.ADJUST_LOWER, AudioManager.FLAG_VIBRATE);
                }
                refreshVolumeDisplay();
                for (int i = 0; i < 6; i++) {
                    updateVolumeLabel(i);
                }
                if (controlMode == 2) {
                    syncSeekBars();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            exiting = true;
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // Other keys keep their default handling.
            returner = super.onKeyDown(keyCode, event);
        }

        return returner;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
        case 1:
            // Lock
            locked = !locked;
            break;
        case 4:
            // Color
            skipSave = true;
            showPicker(R.array.pick_color, R.array.pick_color_icon, 1);
            break;
        case 5:
            // Control
            skipSave = true;
            showPicker(R.array.pick_control, R.array.pick_control_icon, 2);
            break;
        case 2:
        case 3:
            // Scheduler
            skipSave = true;
            startActivity(new Intent(this, vScheduler.class));
            break;
        case 6:
            // Preferences
            skipSave = true;
            startActivity(new Intent(this, editPrefs.class));
            break;
        case 7:
            // Help
            skipSave = true;
            Uri hURI = Uri.parse(getString(R.string.url_help));
            startActivity(new Intent(Intent.ACTION_VIEW, hURI));
            break;
        }

        return result;
    }

    /**
     * Unless skipSave is set, saves screen state, calls volumeController's save, restore and
     * ringer-restore in that order, then posts the notification and starts the service if those
     * settings are on.
     */
    @Override
    public void onPause() {
        exiting = true;

        // exiting is set just above, so only skipSave decides whether this block runs.
        if (exiting && !skipSave) {
            stateEditor.putString("STREAM", "" + stream);
            stateEditor.putString("COLOR", "" + colorIndex);
            stateEditor.putString("CONTROL", "" + controlMode);
            stateEditor.putBoolean("Locked", locked);
            stateEditor.commit();
            volumeController.saveVolumes();
            volumeController.restoreVolumes();
            volumeController.restoreRingerMode();

            if (notiForShort) {
                showNotification(true);
            }

            if (useService) {
                volumeController.context.startService(new Intent(volumeController.context, VolumeControlService.class));
            }
        }

        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt each time so the lock label and icon match the current locked value.
        // The ids used here are the cases handled in onOptionsItemSelected.
        menu.clear();
        int lockText = locked ? R.string.menu_vol_unlock : R.string.menu_vol_lock;
        int lockIcon = locked ? R.drawable.icon_unlock
                : R.drawable.icon_lock;
        menu.add(0, 4, 0, R.string.color).setIcon(R.drawable.icon_color);
        menu.add(0, 5, 0, R.string.ctype).setIcon(R.drawable.icon_control);

        // Lock and scheduler are offered only while the service setting is on.
        if (useService) {
            menu.add(0, 1, 0, lockText).setIcon(lockIcon);
            menu.add(0, 3, 0, R.string.scheduler).setIcon(R.drawable.icon_scheduler);
        }

        menu.add(0, 7, 0, R.string.help).setIcon(android.R.drawable.ic_menu_help);
        menu.add(0, 6, 0, R.string.setting).setIcon(android.R.drawable.ic_menu_preferences);
        return true;
    }

    /**
     * Redraws from the live volumes, rereads every setting and undoes what onPause set up: it
     * stops the service and cancels the notification.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isRotated() && controlMode == 0) {
            updateVolumeLabel(stream);
        } else {
            if (controlMode == 2) {
                syncSeekBars();
            }
            for (int i = 0; i < 6; i++) {
                updateVolumeLabel(i);
            }
        }

        // The dial setting is reread here, so a change made in the preferences screen shows on
        // return.
        if (controlMode == 0) {
            dialOn = settingsPrefs.getBoolean("dial_onoff", true);

            if (dialOn) {
                dialLogoImage.setImageBitmap(rotateBitmap(dialLogoBitmap, rotateDeg));
                dialLogoImage.setVisibility(View.VISIBLE);
            } else {
                dialLogoImage.setVisibility(View.GONE);
            }
        }

        updateVibeIcons();
        updateMuteIcons();

        // Parsed from a string preference; a value that is not an integer throws
        // NumberFormatException.
        dialSense = Integer.parseInt(settingsPrefs.getString("dialsense", "30"));
        mediaAutoMute = settingsPrefs.getBoolean("media_automute", false);
        alarmAutoMute = settingsPrefs.getBoolean("alarm_automute", false);
        silentAll = settingsPrefs.getBoolean("silent_all", false);
        useService = settingsPrefs.getBoolean("use_service", true);
        notiForShort = settingsPrefs.getBoolean("use_noti_for_short", false);
        autoVibe = !settingsPrefs.getBoolean("disable_autovib", false);
        restoreVolume = settingsPrefs.getBoolean("vol_restore", false);
        // Presets are enabled only while the service setting is on.
        presetButton.setEnabled(useService);

        // useService was just reread, so the service is stopped only when the current setting is
        // on.
        if (useService) {
            volumeController.context.stopService(new Intent(volumeController.context, VolumeControlService.class));
        }

        showNotification(false);

        // Clearing skipSave lets the next ordinary onPause save again.
        if (skipSave) {
            skipSave = false;
        }

        if (exiting) {
            exiting = false;
        }
    }

    /**
     * Turns a circular drag on the dial into volume steps. Every event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean valueResult = true;

        // dialRect is in the content view's coordinates, which start below the action bar; the
        // event's are the window's.
        int[] contentOrigin = new int[2];
        findViewById(android.R.id.content).getLocationInWindow(contentOrigin);
        event.offsetLocation(-contentOrigin[0], -contentOrigin[1]);

        // A drag starts only inside the touch ring. Moves outside it are ignored and previousAngle
        // keeps its last value.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isInTouchRing((int) event.getX(),
            (int) event.getY())) {
            // atan2 takes the x offset first, so a touch right of centre gives 90 - 90 = 0
            // degrees, above gives 90, left gives 180 and below gives -90, which becomes 270.
            previousAngle = Math.atan2(((int) event.getX() - dialRect.centerX()),
                ((int) event.getY() - dialRect.centerY()))
                * 180 / Math.PI - 90;

            // Brings negative results into [0, 360).
            if (previousAngle < 0) {
                previousAngle += 360;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && isInTouchRing((int) event.getX(),
            (int) event.getY())) {
            currentAngle = Math.atan2(((int) event.getX() - dialRect.centerX()),
                ((int) event.getY() - dialRect.centerY()))
                * 180 / Math.PI - 90;

            if (currentAngle < 0) {
                currentAngle += 360;
            }

            // Handle wrap-around past 0/360 degrees
            if ((previousAngle - currentAngle) > 300) {
                // Moves the reference across the 0/360 seam. Previous 350 and current 10 differ by
                // 340, so previous becomes -10; a 20-degree move then stays below the default 30
                // and takes no step.
                previousAngle -= 360;
            } else if ((currentAngle - previousAngle) > 300) {
                previousAngle += 360;
            }

            // Counter-clockwise movement past dialSense lowers the volume by one step, and
            // clockwise movement raises it. The reference jumps to the current angle, so each
            // further dialSense of travel takes another step.
            if (previousAngle + dialSense < currentAngle) {
                volumeController.decreaseVolume(stream);
                previousAngle = currentAngle;

                // At the minimum the volume cannot fall further, so the logo stays still.
                if (!atMinEdge) {
                    rotateDeg -= dialSense;
                    dialLogoImage.setImageBitmap(rotateBitmap(dialLogoBitmap, rotateDeg));
                }

                // Sets the minimum flag when the volume reaches 0. Any step that leaves 0 frees
                // the maximum edge.
                if (volumeController.getVolume(stream) == 0) {
                    atMinEdge = true;
                } else if (atMaxEdge) {
                    atMaxEdge = false;
                }

                refreshVolumeDisplay();
            } else if (previousAngle - dialSense > currentAngle) {
                volumeController.increaseVolume(stream);
                previousAngle = currentAngle;

                // At the maximum the volume cannot rise further, so the logo stays still.
                if (!atMaxEdge) {
                    rotateDeg += dialSense;
                    dialLogoImage.setImageBitmap(rotateBitmap(dialLogoBitmap, rotateDeg));
                }

                if (volumeController.getVolume(stream) == volumeController.getMaxVolume(stream)) {
                    atMaxEdge = true;
                } else if (atMinEdge) {
                    atMinEdge = false;
                }

                refreshVolumeDisplay();
            }
        }

        return valueResult;
    }

    /**
     * Marks the activity as exiting when the user leaves it.
     */
    @Override
    public void onUserLeaveHint() {
        // The user is leaving the activity (e.g. HOME button).
        exiting = true;
    }
}
