package com.cb.volumePlus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

/**
 * Wraps AudioManager for the screens, the service and the widgets. Its own records live in
 * PrefSound: the levels muted by muteStreamToggle ("muteSaved<stream>"), the app's vibrate modes
 * ("vibMode<type>") and the levels the lock holds (volSaved0..5, LockedValue, modSaved).
 */
public class AudioHelper {
	public Context context;
	public AudioManager audioManager;
	private SharedPreferences soundPrefs;
	/**
	 * The state applyChanges writes: six volumes by stream number, then the ringer mode and the
	 * ring and notification vibrate modes.
	 */
	private int[] pending = new int[9];

	public AudioHelper(Context context) {
		this.context = context;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		soundPrefs = context.getSharedPreferences("PrefSound", 0);
	}

	public int getVolume(int stream) {
		return audioManager.getStreamVolume(stream);
	}

	public int getMaxVolume(int stream) {
		return audioManager.getStreamMaxVolume(stream);
	}

	public void setVolume(int stream, int volume) {
		audioManager.setStreamVolume(stream, volume, 0);
	}

	public void setRingerMode(int mode) {
		audioManager.setRingerMode(mode);
	}

	public void increaseVolume(int stream) {
		setVolume(stream, Math.min(getVolume(stream) + 1, getMaxVolume(stream)));
	}

	public void decreaseVolume(int stream) {
		setVolume(stream, Math.max(getVolume(stream) - 1, 0));
	}

	/**
	 * A sounding stream is muted and its level remembered; a muted one gets that level back, or 1.
	 */
	public void muteStreamToggle(int stream) {
		int volume = getVolume(stream);
		if (volume > 0) {
			soundPrefs.edit().putInt("muteSaved" + stream, volume).commit();
			setVolume(stream, 0);
		} else {
			setVolume(stream, soundPrefs.getInt("muteSaved" + stream, 1));
		}
	}

	// type 0 ring, 1 notification; mode 0 off, 1 always, 2 only in silent.
	public int getVibrateMode(int type) {
		return soundPrefs.getInt("vibMode" + type, 2);
	}

	public void setVibrateSetting(int type, int mode) {
		soundPrefs.edit().putInt("vibMode" + type, mode).commit();
		audioManager.setVibrateSetting(type, mode);
	}

	public void clearVibrateMode() {
		setVibrateLink(false);
	}

	public void setVibrateLink(boolean on) {
		setVibrateSetting(0, on ? 1 : 0);
		setVibrateSetting(1, on ? 1 : 0);
	}

	/**
	 * Records the levels and ringer mode the lock service holds. LockedValue is the sum of the
	 * streams locked in the settings.
	 */
	public void saveVolumes() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = soundPrefs.edit();
		int lockedValue = 0;
		for (int i = 0; i < 6; i++) {
			int volume = getVolume(i);
			editor.putInt("volSaved" + i, volume);
			if (settings.getBoolean("isLocked_" + i, false)) {
				lockedValue += volume;
			}
		}
		editor.putInt("LockedValue", lockedValue);
		editor.putInt("modSaved", audioManager.getRingerMode());
		editor.commit();
	}

	public void restoreVolumes() {
		for (int i = 0; i < 6; i++) {
			setVolume(i, soundPrefs.getInt("volSaved" + i, getVolume(i)));
		}
	}

	public void restoreRingerMode() {
		setRingerMode(soundPrefs.getInt("modSaved", audioManager.getRingerMode()));
	}

	public void clearOverride() {
		audioManager.setStreamSolo(AudioManager.STREAM_SYSTEM, false);
	}

	public boolean isBluetoothConnected() {
		return audioManager.isBluetoothA2dpOn() || audioManager.isBluetoothScoOn();
	}

	public boolean shouldRestore() {
		return !isBluetoothConnected();
	}

	public void backupVolumes(int[] state) {
		for (int i = 0; i < 6; i++) {
			state[i] = getVolume(i);
		}
		state[6] = audioManager.getRingerMode();
		state[7] = getVibrateMode(0);
		state[8] = getVibrateMode(1);
	}

	public void restoreVolumes(int[] state) {
		System.arraycopy(state, 0, pending, 0, 9);
	}

	/**
	 * Preset n >= 0 is read from PrefPreset as vPresetDialog saves it, a missing key with the
	 * default the preset screen shows; streams it does not select keep their level. -1, -2 and -3
	 * change only the ringer mode: silent, vibrate, normal.
	 */
	public void applyPreset(int n) {
		backupVolumes(pending);
		if (n < 0) {
			pending[6] = -n - 1;
			return;
		}
		SharedPreferences presets = context.getSharedPreferences("PrefPreset", 0);
		String[] names = {"incall", "system", "ring", "media", "alarm", "noti"};
		for (int i = 0; i < 6; i++) {
			if (presets.getBoolean("P" + n + "_selected_" + i, true)) {
				pending[i] = presets.getInt("P" + n + "_" + names[i], 1);
			}
		}
		pending[6] = presets.getInt("P" + n + "_mode", 2);
		pending[7] = presets.getInt("P" + n + "_vibring", 2);
		pending[8] = presets.getInt("P" + n + "_vibnoti", 2);
	}

	public void applyChanges() {
		for (int i = 0; i < 6; i++) {
			setVolume(i, pending[i]);
		}
		setRingerMode(pending[6]);
		setVibrateSetting(0, pending[7]);
		setVibrateSetting(1, pending[8]);
	}

	/**
	 * The main screen's ringer-button rules for a ringer change made elsewhere: vibrate on only in
	 * vibrate mode, auto-muted streams (all three with silent_all, outside vibrate) muted outside
	 * normal mode and brought back in it.
	 */
	public void applyRingerMode() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		int mode = audioManager.getRingerMode();
		boolean silentAll = settings.getBoolean("silent_all", false) && mode != AudioManager.RINGER_MODE_VIBRATE;
		if (!settings.getBoolean("disable_autovib", false)) {
			setVibrateLink(mode == AudioManager.RINGER_MODE_VIBRATE);
		}
		int[] streams = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_ALARM, AudioManager.STREAM_VOICE_CALL};
		boolean[] autoMuted = {settings.getBoolean("media_automute", false), settings.getBoolean("alarm_automute", false), false};
		for (int i = 0; i < 3; i++) {
			if ((autoMuted[i] || silentAll) && (getVolume(streams[i]) == 0) == (mode == AudioManager.RINGER_MODE_NORMAL)) {
				muteStreamToggle(streams[i]);
			}
		}
	}

	public void cycleRingerMode() {
		switch (audioManager.getRingerMode()) {
		case AudioManager.RINGER_MODE_NORMAL:
			setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			setRingerMode(AudioManager.RINGER_MODE_SILENT);
			break;
		default:
			setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			break;
		}
	}

	public void refresh() {
		context.sendBroadcast(new Intent("cb.action.UPDATE"));
	}

	// type 1 ringtone, 2 notification sound, as RingtoneManager numbers them. The title is read
	// from the sound's media entry; a sound with none has an empty title.
	public String getSoundTitle(int type) {
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, type);
		Cursor cursor = uri == null ? null : context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.TITLE}, null, null, null);
		String title = "";
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				title = cursor.getString(0);
			}
			cursor.close();
		}
		return title;
	}

	public void setSoundUri(int type, Uri uri) {
		RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
	}
}
