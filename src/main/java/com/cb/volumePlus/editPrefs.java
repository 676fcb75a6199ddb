/*
 * Shows the app's settings screen built from the editprefs XML resource and wires each preference
 * to its click or change listener. Two checkboxes are set from current system settings rather than
 * from stored preferences alone: whether notifications use the ring volume and whether sound
 * effects are on. The ringtone and notification entries show the current default sound titles as
 * summaries, read through an AudioHelper made from the base context. Defaults from the same XML
 * are applied last without replacing values already set.
 */
package com.cb.volumePlus;

import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.provider.Settings;

public class editPrefs extends PreferenceActivity {
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private ListPreference dialSensePref;
	private PreferenceScreen getProPref;
	private PreferenceScreen infoPref;
	private CheckBoxPreference automuteMediaPref;
	private CheckBoxPreference automuteAlarmPref;
	RingtonePreference notiPref;
	RingtonePreference ringPref;
	AudioHelper settingsHelper;
	CheckBoxPreference useRingPref;
	CheckBoxPreference soundEffectsPref;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before any findPreference call, since the lookups below need the inflated
		// preference hierarchy.
		addPreferencesFromResource(R.xml.editprefs);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		prefsEditor = prefs.edit();
		// Its context supplies the content resolver for the system settings reads further down.
		settingsHelper = new AudioHelper(getBaseContext());
		
		// noti use ring checkbox
		useRingPref = (CheckBoxPreference)getPreferenceManager().findPreference("noti_use_ring");
		useRingPref.setOnPreferenceClickListener(new NotifyRingVolumeClickListener(this));
		
		// sound effects checkbox
		soundEffectsPref = (CheckBoxPreference)getPreferenceManager().findPreference("se_enabled");
		soundEffectsPref.setOnPreferenceClickListener(new SoundEffectsClickListener(this));
		
		// media automute
		automuteMediaPref = (CheckBoxPreference)getPreferenceManager().findPreference("media_automute");
		automuteMediaPref.setOnPreferenceClickListener(new IdlePreferenceClickListener(this));

		// alarm automute
		automuteAlarmPref = (CheckBoxPreference)getPreferenceManager().findPreference("alarm_automute");
		automuteAlarmPref.setOnPreferenceClickListener(new EmptyPreferenceClickListener(this));
		
		// ring setting
		ringPref = (RingtonePreference)getPreferenceManager().findPreference("ring");
		ringPref.setOnPreferenceChangeListener(new RingtoneChangeListener(this));
		
		// noti setting
		notiPref = (RingtonePreference)getPreferenceManager().findPreference("noti");
		notiPref.setOnPreferenceChangeListener(new NotiSoundChangeListener(this));
		
		// dialsense
		dialSensePref = (ListPreference)getPreferenceManager().findPreference("dialsense");
		
		// get pro
		getProPref = (PreferenceScreen)getPreferenceManager().findPreference("getpro");
		getProPref.setOnPreferenceClickListener(new MarketLinkClickListener(this));
		
		// info
		infoPref = (PreferenceScreen)getPreferenceManager().findPreference("info");
		infoPref.setOnPreferenceClickListener(new InfoDialogClickListener(this));
		
		// 'use ring volume' system setting
		final boolean useRing = Settings.System.getInt(
				settingsHelper.context.getContentResolver(),
				"notifications_use_ring_volume", 0) == 1;
		// Only a stored value of exactly 1 counts as on; a missing setting falls back to 0,
		// leaving the box unchecked.
		if (useRing) useRingPref.setChecked(true);
		else useRingPref.setChecked(false);
		
		// sound effects
		final boolean enabledSE = Settings.System.getInt(
				settingsHelper.context.getContentResolver(),
				Settings.System.SOUND_EFFECTS_ENABLED, 0) == 1;
		// Same rule for sound effects: a missing setting or any value other than 1 leaves the box
		// unchecked.
		if (enabledSE) soundEffectsPref.setChecked(true);
		else soundEffectsPref.setChecked(false);

		// default sounds
        ringPref.setSummary(settingsHelper.getSoundTitle(RingtoneManager.TYPE_RINGTONE));
        notiPref.setSummary(settingsHelper.getSoundTitle(RingtoneManager.TYPE_NOTIFICATION));
		
		// readAgain is false, so XML defaults are written only once; later launches keep existing
		// values.
		PreferenceManager.setDefaultValues(this, R.xml.editprefs, false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
