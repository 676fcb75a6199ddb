/*
 * Sends each broadcast to VolumeControlService according to its action string. The
 * cb.action.TICK_TOCK tick restores volumes when they have changed. TIME_TICK and TIMEZONE_CHANGED
 * rerun checkSchedules, and DATE_CHANGED reloads the schedules. Headset and Bluetooth events call
 * onPlugEvent with 1 for connect or 0 for disconnect, plus a second argument of 0 for the wired
 * broadcast and 1 for Bluetooth ones. Screen on and off switch the tick interval.
 */
package com.cb.volumePlus;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VolumeEventReceiver extends BroadcastReceiver {
	private VolumeControlService service;

	VolumeEventReceiver(VolumeControlService service) {
		super();
		this.service = service;
		return;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		VolumeControlService service = this.service;
		String action = intent.getAction();
		if (action.equals("cb.action.TICK_TOCK")) {
			if (service.hasVolumeChanged()) { service.restoreVolumes(); }
		} else if (!action.equals("android.intent.action.TIMEZONE_CHANGED") && !action.equals("android.intent.action.TIME_TICK")) {
			if (action.equals("android.media.RINGER_MODE_CHANGED")) {
				// Unless both locked and modLocked are set, a mode that differs from the saved
				// modSaved value goes to applyRingerMode, and only when autoMute is on; with both
				// locks set, syncRingerMode runs instead.
				if (!service.locked || !service.modLocked) {
					// A missing extra counts as 2, which is AudioManager.RINGER_MODE_NORMAL.
					int mode = intent.getIntExtra("android.media.EXTRA_RINGER_MODE", 2);
					if (mode != service.soundPrefs.getInt("modSaved", 0) && service.autoMute) {
						service.audioHelper.applyRingerMode();
					}
				} else {
					service.syncRingerMode();
				}
			} else if (action.equals("cb.action.SWITCH_LOCK")) {
				// The lock switch takes effect only when lockedOnCreate is set, and a missing
				// LOCK_STATE extra unlocks.
				if (service.lockedOnCreate) {
					service.locked = intent.getBooleanExtra("LOCK_STATE", false);
				}
			} else if (action.equals("android.intent.action.DATE_CHANGED")) {
				service.loadSchedules();
			} else if (action.equals("android.intent.action.HEADSET_PLUG")) {
				service.onPlugEvent(intent.getIntExtra("state", 0), 0);
			} else if (action.equals("android.bluetooth.device.action.ACL_CONNECTED")) {
				// 1024 is BluetoothClass.Device.Major.AUDIO_VIDEO, so only audio/video devices
				// count as a Bluetooth connect.
				if (((BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE")).getBluetoothClass().getMajorDeviceClass() == 1024) {
					service.onPlugEvent(1, 1);
				}
			} else if (action.equals("android.bluetooth.device.action.ACL_DISCONNECTED")) {
				if (((BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE")).getBluetoothClass().getMajorDeviceClass() == 1024) {
					service.onPlugEvent(0, 1);
				}
			} else if (action.equals("android.bluetooth.headset.action.STATE_CHANGED") || action.equals("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED")) {
				// Both headset state broadcasts are treated as a Bluetooth disconnect, and only
				// when shouldRestore returns true.
				if (service.audioHelper.shouldRestore()) {
					service.onPlugEvent(0, 1);
				}
			} else if (action.equals("android.intent.action.SCREEN_OFF")) {
				if (service.lockedOnCreate) {
					// The pending tick is cancelled before the interval changes; startTickAlarm
					// then reschedules it every 300000 ms, which is 5 minutes, while the screen is
					// off.
					service.alarmManager.cancel(service.tickIntent);
					service.tickInterval = 300000L;
					service.startTickAlarm();
				}
			} else if (action.equals("android.intent.action.SCREEN_ON")) {
				if (service.lockedOnCreate) {
					// Screen on cancels the pending tick and restarts it every 2000 ms, which is 2
					// seconds.
					service.alarmManager.cancel(service.tickIntent);
					service.tickInterval = 2000L;
					service.startTickAlarm();
				}
			}
		} else {
			service.checkSchedules();
		}
		return;
	}
}
