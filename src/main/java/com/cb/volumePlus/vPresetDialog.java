/*
 * Edits one volume preset, stored in the "PrefPreset" preferences under keys built as "P" +
 * presetId + a suffix, together with the use_preset_for_plug flag kept in "PrefSound". onCreate
 * loads the six stream volumes, the two vibrate settings, the per-stream selection flags and the
 * ring mode. It then binds the widgets and registers a separate listener object on each one, each
 * constructed with this activity. setStreamEnabled, applyMode and setAllEnabled together decide
 * which seek bars are live: selection enables a bar, and the mode then locks the system, ring and
 * noti bars outside normal mode. updateVibIcons and updateMuteIcons redraw the indicators from the
 * same fields.
 */
package com.cb.volumePlus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class vPresetDialog extends Activity {
	
	private int spareInt1;
	private int spareInt2;
	private int spareInt3;
	private int spareInt4;
	private ImageView mediaMuteIcon;
	private ImageView alarmMuteIcon;
	private ImageView incallMuteIcon;
	private ImageView systemMuteIcon;
	private ImageView ringVibIcon;
	private ImageView notiVibIcon;
	private TextView mediaText;
	private TextView ringText;
	private TextView notiText;
	private TextView incallText;
	private TextView alarmText;
	private TextView systemText;
	private SeekBar mediaSeek;
	private SeekBar ringSeek;
	private SeekBar notiSeek;
	private SeekBar incallSeek;
	private SeekBar alarmSeek;
	private SeekBar systemSeek;
	private Drawable mediaDrawable;
	private Drawable ringDrawable;
	private Drawable notiDrawable;
	private Drawable incallDrawable;
	private Drawable alarmDrawable;
	private Drawable systemDrawable;
	private CheckBox mediaCheck;
	private CheckBox ringCheck;
	private CheckBox notiCheck;
	private CheckBox incallCheck;
	private CheckBox alarmCheck;
	private CheckBox systemCheck;
	private CheckBox useCheck;
	private ImageButton vibButton;
	private ImageButton normalButton;
	private ImageButton silentButton;
	private ImageButton ringVibButton;
	private ImageButton notiVibButton;
	private Button saveButton;
	private AudioHelper audioHelper;
	SharedPreferences soundPrefs;
	private SharedPreferences presetPrefs;
	SharedPreferences.Editor presetEditor;
	private Display display;
	private float density;
	private int ringMax;
	private int mediaMax;
	private int notiMax;
	private int incallMax;
	private int alarmMax;
	private int systemMax;
	int mediaVolume;
	int ringVolume;
	int notiVolume;
	int incallVolume;
	int alarmVolume;
	int systemVolume;
	String deviceName;
	/**
	 * Holds 0, 1 or 2, matching the order of the three choices that showVibDialog builds, so the
	 * value doubles as the checked position in that dialog.
	 */
	int ringVibMode;
	int notiVibMode;
	/**
	 * Ring mode of the preset: applyMode highlights silent for 0, vibrate for 1 and normal for 2;
	 * onCreate defaults it to 2.
	 */
	int mode;
	/**
	 * Vibrate settings held back while vibrate mode forces both to 1; they are only meaningful
	 * while overrideActive is true, and applyMode restores them when leaving mode 1.
	 */
	private int savedRingVib = 0;
	private int savedNotiVib = 0;
	private boolean overrideActive = false;
	/**
	 * Index into every IconTables array used here, read from the COLOR sound preference in
	 * onCreate; a value outside an array's range throws at the first table lookup.
	 */
	private int colorIndex = 0;
	/**
	 * Per-stream selection, indexed 0 incall, 1 system, 2 ring, 3 media, 4 alarm, 5 noti, the same
	 * order used by updateVolumeText, setStreamEnabled and the check boxes.
	 */
	boolean[] selected = new boolean[6]; 
	boolean usePresetForPlug = false;
	/**
	 * Preset slot edited by this screen; onCreate sets it to 777 again before building keys such
	 * as "P777_media".
	 */
	int presetId = 777;
	
	
	/**
	 * Shows a mute icon for each of the incall, system, media and alarm streams whose volume field
	 * is 0. The loop visits indexes 0, 1, 3 and 4: after index 1 the extra i++ and the loop's own
	 * step land on 3, and the bound of 5 leaves out 5 (noti), which has no mute icon here.
	 */
	private void updateMuteIcons() {
		for (int i = 0; i < 5; i++) {
			switch(i) {
				case 0:
					if (incallVolume == 0)
						incallMuteIcon.setVisibility(View.VISIBLE);
					else
						incallMuteIcon.setVisibility(View.INVISIBLE);
					break;
				case 1:
					if (systemVolume == 0) {
						systemMuteIcon.setVisibility(View.VISIBLE);
						break;
					}
					systemMuteIcon.setVisibility(View.INVISIBLE);
					break;
				case 3:
					if (mediaVolume == 0)
						mediaMuteIcon.setVisibility(View.VISIBLE);
					else
						mediaMuteIcon.setVisibility(View.INVISIBLE);
					break;
				case 4:
					if (alarmVolume == 0)
						alarmMuteIcon.setVisibility(View.VISIBLE);
					else
						alarmMuteIcon.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
			}
			// stream 2 (ring) has no mute icon, so it is skipped
			if (i == 1)
				i++;
		}
	}
	
	/**
	 * Vibrate icons depend on mode and the two vib settings, and mute icons depend on the volume
	 * fields; call this after changing any of them.
	 */
	public final void refreshIcons() {
		updateVibIcons();
		updateMuteIcons();
	}
	
	/**
	 * Writes "volume/max" into the count label of stream i, e.g. "5/15" for a volume of 5 and a
	 * max of 15; an index outside 0..5 changes nothing. It reads the fields, so set the volume
	 * field before calling.
	 */
	public final void updateVolumeText(int i) {
		switch(i) {
			case 0:
				incallText.setText((new StringBuilder()).append(incallVolume).append("/").append(incallMax).toString());
				break;
			case 1:
				systemText.setText((new StringBuilder()).append(systemVolume).append("/").append(systemMax).toString());
				break;
			case 2:
				ringText.setText((new StringBuilder()).append(ringVolume).append("/").append(ringMax).toString());
				break;
			case 3:
				mediaText.setText((new StringBuilder()).append(mediaVolume).append("/").append(mediaMax).toString());
				break;
			case 4:
				alarmText.setText((new StringBuilder()).append(alarmVolume).append("/").append(alarmMax).toString());
				break;
			case 5:
				notiText.setText((new StringBuilder()).append(notiVolume).append("/").append(notiMax).toString());
				break;
			default:
				break;
		}
	}
	
	/**
	 * Enabling reloads the bar from the stored volume field rather than keeping its current
	 * position; the system, ring and notification bars stay locked outside normal mode. Disabling
	 * shows 0 and hides the count. An index outside 0..5 is ignored either way.
	 */
	public final void setStreamEnabled(int i, boolean flag) {
		if (flag) {
			switch(i) {
				case 0:
					incallSeek.setProgress(incallVolume);
					incallSeek.setEnabled(true);
					incallText.setVisibility(View.VISIBLE);
					break;
				case 1:
					systemSeek.setProgress(systemVolume);
					systemSeek.setEnabled(mode == 2);
					systemText.setVisibility(View.VISIBLE);
					break;
				case 2:
					ringSeek.setProgress(ringVolume);
					ringSeek.setEnabled(mode == 2);
					ringText.setVisibility(View.VISIBLE);
					break;
				case 3:
					mediaSeek.setProgress(mediaVolume);
					mediaSeek.setEnabled(true);
					mediaText.setVisibility(View.VISIBLE);
					break;
				case 4:
					alarmSeek.setProgress(alarmVolume);
					alarmSeek.setEnabled(true);
					alarmText.setVisibility(View.VISIBLE);
					break;
				case 5:
					notiSeek.setProgress(notiVolume);
					notiSeek.setEnabled(mode == 2);
					notiText.setVisibility(View.VISIBLE);
					break;
				default:
					return;
			}
		} else {
			switch(i) {
				case 0:
					incallSeek.setProgress(0);
					incallSeek.setEnabled(false);
					incallText.setVisibility(View.INVISIBLE);
					return;
				case 1:
					systemSeek.setProgress(0);
					systemSeek.setEnabled(false);
					systemText.setVisibility(View.INVISIBLE);
					return;
				case 2:
					ringSeek.setProgress(0);
					ringSeek.setEnabled(false);
					ringText.setVisibility(View.INVISIBLE);
					return;
				case 3:
					mediaSeek.setProgress(0);
					mediaSeek.setEnabled(false);
					mediaText.setVisibility(View.INVISIBLE);
					return;
				case 4:
					alarmSeek.setProgress(0);
					alarmSeek.setEnabled(false);
					alarmText.setVisibility(View.INVISIBLE);
					return;
				case 5:
					notiSeek.setProgress(0);
					notiSeek.setEnabled(false);
					notiText.setVisibility(View.INVISIBLE);
					return;
			}
		}
	}
	
	/**
	 * Order matters here. Every selected stream is enabled first, and applyMode then locks the bars
	 * its mode forbids. Disabling clears all three mode highlights.
	 */
	public final void setAllEnabled(boolean flag) {
		for (int i = 0; i < 6; i++) {
			// A stream's bar is enabled only when the whole preset is enabled and that stream is
			// selected; unselected streams are zeroed and hidden even when flag is true.
			setStreamEnabled(i, flag && selected[i]);
		}
        // Check boxes and mode buttons follow flag alone, so a stream can be reselected while its
        // bar is off.
        mediaCheck.setEnabled(flag);
        ringCheck.setEnabled(flag);
        notiCheck.setEnabled(flag);
        incallCheck.setEnabled(flag);
        alarmCheck.setEnabled(flag);
        systemCheck.setEnabled(flag);
        normalButton.setEnabled(flag);
        vibButton.setEnabled(flag);
        silentButton.setEnabled(flag);
        ringVibButton.setEnabled(flag);
        notiVibButton.setEnabled(flag);
		if (flag) {
			applyMode(mode);		
			return;
		} else {
			normalButton.setBackgroundResource(R.drawable.norm_off);
			vibButton.setBackgroundResource(R.drawable.vibe_off);
			silentButton.setBackgroundResource(R.drawable.silent_off);
			return;
		}
	}

	public final void updateVibIcons() {
		// Vib setting 1 always lights the icon; setting 2 lights it only while the preset is in
		// silent (mode 0). For example, ringVibMode 2 with mode 2 shows vibemode_off, and the same
		// setting with mode 0 shows the coloured icon.
		if (ringVibMode == 1 || mode == 0 && ringVibMode == 2)
			ringVibIcon.setImageResource(IconTables.vibemodeIcons[colorIndex]);
		else
			ringVibIcon.setImageResource(R.drawable.vibemode_off);
		if (notiVibMode == 1 || mode == 0 && notiVibMode == 2)
			notiVibIcon.setImageResource(IconTables.vibemodeIcons[colorIndex]);
		else
			notiVibIcon.setImageResource(R.drawable.vibemode_off);
	}
	
	public final void applyMode(int i) {
		// All three highlights are cleared first so only the button of the new mode ends up
		// coloured; a mode outside 0..2 leaves none highlighted and the bars unchanged.
		normalButton.setBackgroundResource(R.drawable.norm_off);
		vibButton.setBackgroundResource(R.drawable.vibe_off);
		silentButton.setBackgroundResource(R.drawable.silent_off);
		switch(i) {
			case 0: 
				// Leaving vibrate puts back the settings stashed on entry. For example,
				// ringVibMode 2, then vibrate saves 2 and forces 1, then silent brings it back to
				// 2.
				if (overrideActive) {
					overrideActive = false;
					ringVibMode = savedRingVib;
					notiVibMode = savedNotiVib;
				}
				systemSeek.setEnabled(false);
				ringSeek.setEnabled(false);
				notiSeek.setEnabled(false);
				silentButton.setBackgroundResource(IconTables.silentIcons[colorIndex]);
				break;
			case 1:
				// Stashed only on entering vibrate, so a second click keeps the earlier choices.
				if (!overrideActive) {
					savedRingVib = ringVibMode;
					savedNotiVib = notiVibMode;
				}
				overrideActive = true;
				ringVibMode = 1;
				notiVibMode = 1;
				systemSeek.setEnabled(false);
				ringSeek.setEnabled(false);
				notiSeek.setEnabled(false);
				vibButton.setBackgroundResource(IconTables.vibeIcons[colorIndex]);
				break;
			case 2:
				if (overrideActive) {
					overrideActive = false;
					ringVibMode = savedRingVib;
					notiVibMode = savedNotiVib;
				}
				// Only selected streams are unlocked, so a bar that setStreamEnabled zeroed stays
				// disabled.
				if (selected[1])
					systemSeek.setEnabled(true);
				if (selected[2])
					ringSeek.setEnabled(true);
				if (selected[5])
					notiSeek.setEnabled(true);
				normalButton.setBackgroundResource(IconTables.normIcons[colorIndex]);
				break;
		}
		updateVibIcons();
	}
	
	/**
	 * i picks the setting: 0 edits ringVibMode and any other value edits notiVibMode. The listener
	 * is built with this activity and i, and the current value is passed as the checked position.
	 */
	public final void showVibDialog(int i) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String title;
		if (i == 0) {
			title = getString(R.string.vib_ring);
		} else {
			title = getString(R.string.vib_noti);
		}
        builder.setTitle(title);
        builder.setIcon(R.drawable.vibemode_off);
        CharSequence sequence[] = new CharSequence[3];
        sequence[0] = getString(R.string.viboff);
        sequence[1] = getString(R.string.alwayson);
        sequence[2] = getString(R.string.onlyforsilent);
		int j;
		if (i == 0) {
	        j = ringVibMode;
		} else { 
	        j = notiVibMode;
		}
		PresetVibrateChoiceListener listener = new PresetVibrateChoiceListener(this, i);
        builder.setSingleChoiceItems(sequence, j, listener);
        builder.show();
	}
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}
	
 
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because the framework throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must be set before any findViewById below, which returns null until there is
		// content.
		setContentView(R.layout.preset_pluged);
		WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		audioHelper = new AudioHelper(this);
		// Mode 0 is MODE_PRIVATE. presetEditor is opened once here and kept in a field for the
		// life of the screen.
		presetPrefs = getSharedPreferences("PrefPreset", 0);
		soundPrefs = getSharedPreferences("PrefSound", 0);
		presetEditor = presetPrefs.edit();
		density = getResources().getDisplayMetrics().density;
		ringVibIcon = (ImageView)findViewById(R.id.vibemode_ring1);
		notiVibIcon = (ImageView)findViewById(R.id.vibemode_noti1);
		mediaMuteIcon = (ImageView)findViewById(R.id.mute_media1);
		incallMuteIcon = (ImageView)findViewById(R.id.mute_incall1);
		alarmMuteIcon = (ImageView)findViewById(R.id.mute_alarm1);
		systemMuteIcon = (ImageView)findViewById(R.id.mute_system1);
		incallText = (TextView)findViewById(R.id.txt_inc11);
		systemText = (TextView)findViewById(R.id.txt_sys11);
		ringText = (TextView)findViewById(R.id.txt_rin11);
		mediaText = (TextView)findViewById(R.id.txt_med11);
		alarmText = (TextView)findViewById(R.id.txt_ala11);
		notiText = (TextView)findViewById(R.id.txt_not11);
		mediaSeek = (SeekBar)findViewById(R.id.ps_media);
		ringSeek = (SeekBar)findViewById(R.id.ps_ring);
		notiSeek = (SeekBar)findViewById(R.id.ps_noti);
		incallSeek = (SeekBar)findViewById(R.id.ps_incall);
		alarmSeek = (SeekBar)findViewById(R.id.ps_alarm);
		systemSeek = (SeekBar)findViewById(R.id.ps_system);
		presetId = 777;
		// The colour is stored as a string, so parseInt throws NumberFormatException on a
		// non-numeric value; the default "2" picks the third entry of each IconTables array.
		colorIndex = Integer.parseInt(soundPrefs.getString("COLOR", "2"));
        // These device maxima become each bar's max and the right-hand side of the count text.
        mediaMax = audioHelper.getMaxVolume(AudioManager.STREAM_MUSIC);
        ringMax = audioHelper.getMaxVolume(AudioManager.STREAM_RING);
        notiMax = audioHelper.getMaxVolume(AudioManager.STREAM_NOTIFICATION);
        incallMax = audioHelper.getMaxVolume(AudioManager.STREAM_VOICE_CALL);
        alarmMax = audioHelper.getMaxVolume(AudioManager.STREAM_ALARM);
        systemMax = audioHelper.getMaxVolume(AudioManager.STREAM_SYSTEM);
        deviceName = "Headset/Bluetooth";
        usePresetForPlug = soundPrefs.getBoolean("use_preset_for_plug", false);
        // A missing key gives volume 1.
        mediaVolume = presetPrefs.getInt((new StringBuilder()).append("P").append(presetId).append("_media").toString(), 1);
        ringVolume = presetPrefs.getInt((new StringBuilder()).append("P").append(presetId).append("_ring").toString(), 1);
        notiVolume = presetPrefs.getInt((new StringBuilder()).append("P").append(presetId).append("_noti").toString(), 1);
        incallVolume = presetPrefs.getInt((new StringBuilder()).append("P").append(presetId).append("_incall").toString(), 1);
        alarmVolume = presetPrefs.getInt((new StringBuilder()).append("P").append(presetId).append("_alarm").toString(), 1);
        systemVolume = presetPrefs.getInt((new StringBuilder()).append("P").append(presetId).append("_system").toString(), 1);
		try {
	        // A missing vib key gives 2, the third choice in showVibDialog.
	        ringVibMode = presetPrefs.getInt((new StringBuilder()).append("P").append(presetId).append("_vibring").toString(), 2);
	        notiVibMode = presetPrefs.getInt((new StringBuilder()).append("P").append(presetId).append("_vibnoti").toString(), 2);
		} catch (ClassCastException e) {
			// older presets stored the vibrate settings as booleans
	        ringVibMode = presetPrefs.getBoolean((new StringBuilder()).append("P").append(presetId).append("_vibring").toString(), false) ? 1 : 0;
	        notiVibMode = presetPrefs.getBoolean((new StringBuilder()).append("P").append(presetId).append("_vibnoti").toString(), false) ? 1 : 0;
		}
		// Keys run from "P777_selected_0" to "P777_selected_5"; for a preset never saved, every
		// stream is selected.
		for (int i = 0; i < 6; i++) {
			selected[i] = presetPrefs.getBoolean((new StringBuilder()).append("P").append(presetId).append("_selected_").append(i).toString(), true);
		}
		// A missing mode gives 2, so a fresh preset starts in normal mode with every bar live.
		mode = presetPrefs.getInt((new StringBuilder()).append("P").append(presetId).append("_mode").toString(), 2);
		useCheck = (CheckBox)findViewById(R.id.cb_use);
		useCheck.setChecked(usePresetForPlug);
		PresetEnableCheckListener listener = new PresetEnableCheckListener(this);
		useCheck.setOnCheckedChangeListener(listener);
		mediaCheck = (CheckBox)findViewById(R.id.cb_media);
		mediaCheck.setChecked(selected[3]);
		PresetMediaCheckListener listener2 = new PresetMediaCheckListener(this);
		mediaCheck.setOnCheckedChangeListener(listener2);
		ringCheck = (CheckBox)findViewById(R.id.cb_ring);
		ringCheck.setChecked(selected[2]);
		PresetRingCheckListener listener3 = new PresetRingCheckListener(this);
		ringCheck.setOnCheckedChangeListener(listener3);
		notiCheck = (CheckBox)findViewById(R.id.cb_noti);
		notiCheck.setChecked(selected[5]);
		PresetNotiCheckListener listener4 = new PresetNotiCheckListener(this);
		notiCheck.setOnCheckedChangeListener(listener4);
		incallCheck = (CheckBox)findViewById(R.id.cb_incall);
		incallCheck.setChecked(selected[0]);
		PresetIncallCheckListener listener5 = new PresetIncallCheckListener(this);
		incallCheck.setOnCheckedChangeListener(listener5);
		alarmCheck = (CheckBox)findViewById(R.id.cb_alarm);
		alarmCheck.setChecked(selected[4]);
		PresetAlarmCheckListener listener6 = new PresetAlarmCheckListener(this);
		alarmCheck.setOnCheckedChangeListener(listener6);
		systemCheck = (CheckBox)findViewById(R.id.cb_system);
		systemCheck.setChecked(selected[1]);
		PresetSystemCheckListener listener7 = new PresetSystemCheckListener(this);
		systemCheck.setOnCheckedChangeListener(listener7);
		// Maxima are set before setStreamEnabled calls setProgress below, so a stored volume above
		// the device max is clamped on the bar while the volume field keeps the stored value.
		mediaSeek.setMax(mediaMax);
		PresetMediaSeekListener listener8 = new PresetMediaSeekListener(this);
		mediaSeek.setOnSeekBarChangeListener(listener8);
		ringSeek.setMax(ringMax);
		PresetRingSeekListener listener9 = new PresetRingSeekListener(this);
		ringSeek.setOnSeekBarChangeListener(listener9);
		notiSeek.setMax(notiMax);
		PresetNotiSeekListener listener10 = new PresetNotiSeekListener(this);
		notiSeek.setOnSeekBarChangeListener(listener10);
		incallSeek.setMax(incallMax);
		PresetIncallSeekListener listener11 = new PresetIncallSeekListener(this);
		incallSeek.setOnSeekBarChangeListener(listener11);
		alarmSeek.setMax(alarmMax);
		PresetAlarmSeekListener listener12 = new PresetAlarmSeekListener(this);
		alarmSeek.setOnSeekBarChangeListener(listener12);
		systemSeek.setMax(systemMax);
		PresetSystemSeekListener listener13 = new PresetSystemSeekListener(this);
		systemSeek.setOnSeekBarChangeListener(listener13);
		normalButton = (ImageButton)findViewById(R.id.mb_normal);
		PresetNormalModeListener listener14 = new PresetNormalModeListener(this);
		normalButton.setOnClickListener(listener14);
		vibButton = (ImageButton)findViewById(R.id.mb_vib);
		PresetVibrateModeListener listener15 = new PresetVibrateModeListener(this);
		vibButton.setOnClickListener(listener15);
		silentButton = (ImageButton)findViewById(R.id.mb_silent);
		PresetSilentModeListener listener16 = new PresetSilentModeListener(this);
		silentButton.setOnClickListener(listener16);
		ringVibButton = (ImageButton)findViewById(R.id.vb_ring);
		PresetRingVibListener listener17 = new PresetRingVibListener(this);
		ringVibButton.setOnClickListener(listener17);
		notiVibButton = (ImageButton)findViewById(R.id.vb_noti);
		PresetNotiVibListener listener18 = new PresetNotiVibListener(this);
		notiVibButton.setOnClickListener(listener18);
		saveButton = (Button)findViewById(R.id.save);
		PresetSaveListener listener19 = new PresetSaveListener(this);
		saveButton.setOnClickListener(listener19);
		mediaMuteIcon.setImageResource(IconTables.muteIcons[colorIndex]);
		incallMuteIcon.setImageResource(IconTables.muteIcons[colorIndex]);
		alarmMuteIcon.setImageResource(IconTables.muteIcons[colorIndex]);
		systemMuteIcon.setImageResource(IconTables.muteIcons[colorIndex]);
		// Each bar gets its own drawable, loaded from the same colour entry, instead of sharing
		// one object.
		mediaDrawable = getResources().getDrawable(IconTables.seekbarIcons[colorIndex]);
        ringDrawable = getResources().getDrawable(IconTables.seekbarIcons[colorIndex]);
        notiDrawable = getResources().getDrawable(IconTables.seekbarIcons[colorIndex]);
        incallDrawable = getResources().getDrawable(IconTables.seekbarIcons[colorIndex]);
        alarmDrawable = getResources().getDrawable(IconTables.seekbarIcons[colorIndex]);
        systemDrawable = getResources().getDrawable(IconTables.seekbarIcons[colorIndex]);
		mediaSeek.setProgressDrawable(mediaDrawable);
		ringSeek.setProgressDrawable(ringDrawable);
		notiSeek.setProgressDrawable(notiDrawable);
		incallSeek.setProgressDrawable(incallDrawable);
		alarmSeek.setProgressDrawable(alarmDrawable);
		systemSeek.setProgressDrawable(systemDrawable);
		updateVibIcons();
		updateMuteIcons();
		// Count text is filled for every stream, including unselected ones whose label
		// setStreamEnabled then hides.
		for (int counter = 0; counter < 6; counter++) {
			updateVolumeText(counter);
			setStreamEnabled(counter, selected[counter]);
		}
		// applyMode runs after the loop so it can lock the bars the loop just enabled; in mode 1
		// it also forces both vib settings to 1, which is why the icons are refreshed afterwards.
		applyMode(mode);
		updateVibIcons();
		updateMuteIcons();
		// setAllEnabled(false) zeroes and disables the bars but leaves the volume fields
		// untouched, so a later setAllEnabled(true) reloads the bars from them.
		if (!usePresetForPlug)
			setAllEnabled(false);
    }
	
	@Override
	public void onDestroy() {
        // Writes the current usePresetForPlug field back to PrefSound each time the screen is
        // destroyed; commit writes synchronously.
        SharedPreferences.Editor editor = soundPrefs.edit();
        editor.putBoolean("use_preset_for_plug", usePresetForPlug);
        editor.commit();
        super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyevent)
	{
		// Back closes the screen, and the event is still passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(keyCode, keyevent);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
}
