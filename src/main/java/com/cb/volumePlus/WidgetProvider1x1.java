/*
 * Draws a home-screen widget that shows either six stream-volume icons or one ringer-mode icon,
 * and handles its clicks and timed refreshes. Each widget's style, color, background and interval
 * are read from the "PrefWidget1x1" preferences under keys suffixed with the widget id. onUpdate
 * schedules the refresh alarm and renders each widget through buildViews. onReceive cycles the
 * ringer mode, redraws every instance on an update or ringer-changed broadcast, or opens the main
 * activity. Clicks reach onReceive through broadcasts built by createPendingIntent.
 */
package com.cb.volumePlus;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.SystemClock;
import android.util.Log;
import android.widget.RemoteViews;

public class WidgetProvider1x1 extends AppWidgetProvider {
	private String ringerModeAction = "cb.1x1.action.RINGERMODE";
	private String updateAction = "cb.action.UPDATE";
	private String openAction = "cb.1x1.action.OPEN";
	private String ringerModeChangedAction = "android.media.RINGER_MODE_CHANGED";
	/**
	 * Set by buildViews on each call and read back in the same call; a bgColor outside 0..2 keeps
	 * the value left by the previous call, or 0 before any call.
	 */
	private int backgroundResId;
	private int logoResId;

	// Maps the stream's volume, scaled to 0..6 steps, to an icon of the chosen color.
	private static int getVolumeIcon(int audioStream, int color, AudioHelper helper) {
		// The volume is scaled to 0..6 and rounded, so volume 7 of max 15 gives 7/15*6 = 2.8,
		// which rounds to 3 and selects the 30% icon; only a full volume reaches 6 and the default
		// branch.
		int index = (int)Math.round(((double)helper.getVolume(audioStream) / helper.getMaxVolume(audioStream)) * 6);
		int iconId;
		switch(index) {
		case 0:
			iconId =  R.drawable.p00_dot;
			break;
		case 1:
			iconId =  IconTables.p10DotIcons[color];
			break;
		case 2:
			iconId =  IconTables.p20DotIcons[color];
			break;
		case 3:
			iconId =  IconTables.p30DotIcons[color];
			break;
		case 4:
			iconId =  IconTables.p40DotIcons[color];
			break;
		case 5:
			iconId =  IconTables.p50DotIcons[color];
			break;
		default:
			iconId =  IconTables.p100DotIcons[color];
			break;
		};
		return iconId;
	}
	
	private RemoteViews buildViews(Context context, int widgetId) {
		SharedPreferences prefs = context.getSharedPreferences("PrefWidget1x1", Context.MODE_PRIVATE);
		int style = prefs.getInt("style"+ widgetId, 0);
		int color = prefs.getInt("color"+widgetId, 0);
		int bgColor = prefs.getInt("bgColor"+ widgetId, 0);
		switch(bgColor) {
		case 0:
			backgroundResId = R.drawable.w_bg_wh;
			logoResId = R.drawable.logo_ws;
			break;
		case 1:
			backgroundResId = R.drawable.w_bg_bk;
			logoResId = R.drawable.logo_ws_bk;
			break;
		case 2:
			backgroundResId = R.drawable.p00;
			logoResId = R.drawable.p00;
			break;
		};
		AudioHelper helper = new AudioHelper(context);
		// Style 0 uses the transparent layout when bgColor is 2 and the plain 1x1 layout
		// otherwise; any other style uses the mode layout.
		RemoteViews views = new RemoteViews(context.getPackageName(), style == 0?(bgColor == 2?R.layout.widget1x1_tr:R.layout.widget1x1):R.layout.widget1x1_mode);
		views.setImageViewResource(R.id.bg, backgroundResId);
		switch(style) {
		case 0:
			views.setImageViewResource(R.id.logo, logoResId);
			views.setImageViewResource(R.id.media, getVolumeIcon(AudioManager.STREAM_MUSIC, color, helper));
			views.setImageViewResource(R.id.ring, getVolumeIcon(AudioManager.STREAM_RING, color, helper));
			views.setImageViewResource(R.id.noti, getVolumeIcon(AudioManager.STREAM_NOTIFICATION, color, helper));
			views.setImageViewResource(R.id.incall, getVolumeIcon(AudioManager.STREAM_VOICE_CALL, color, helper));
			views.setImageViewResource(R.id.alarm, getVolumeIcon(AudioManager.STREAM_ALARM, color, helper));
			views.setImageViewResource(R.id.system, getVolumeIcon(AudioManager.STREAM_SYSTEM, color, helper));
			views.setOnClickPendingIntent(R.id.mainview, createPendingIntent(context, 0));
			break;
		case 1:
			// An unmatched ringer mode leaves the uncolored normal icon chosen just above.
			int rm = helper.audioManager.getRingerMode();
			int id = R.drawable.widget_mode_norm;
			switch(rm) {
			case AudioManager.RINGER_MODE_SILENT:
				id = IconTables.widgetSilentIcons[color];
				break;
			case AudioManager.RINGER_MODE_VIBRATE:
				id = IconTables.widgetVibeIcons[color];
				break;
			case AudioManager.RINGER_MODE_NORMAL:
				id = IconTables.widgetNormIcons[color];
				break;
			};
			views.setImageViewResource(R.id.mode, id);
			views.setOnClickPendingIntent(R.id.mainview, createPendingIntent(context, 1));
			break;
		}
		return views;
	}
	
	/**
	 * Both intents use request code 0 but differ in action, so they yield separate PendingIntents;
	 * any action other than 0 or 1 returns null.
	 */
	private PendingIntent createPendingIntent(Context context, int action) {
		PendingIntent pi = null;
		switch(action) {
		case 0:
			pi = PendingIntent.getBroadcast(context, 0, new Intent(openAction), PendingIntent.FLAG_UPDATE_CURRENT);
			break;
		case 1:
			pi = PendingIntent.getBroadcast(context, 0, new Intent(ringerModeAction), PendingIntent.FLAG_UPDATE_CURRENT);
			break;
		};
		return pi;
	}
	
	public final void scheduleUpdate(Context context, int widgetId) {
		// Update periods indexed by the stored interval choice; index 0 means no periodic update.
		long interval[] = new long[8];
		interval[1] = 15 * 60000;
		interval[2] = 30 * 60000;
		interval[3] = 60 * 60000;
		interval[4] = 60 * 60000 * 2;
		interval[5] = 60 * 60000 * 4;
		interval[6] = 60 * 60000 * 8;
		interval[7] = 60 * 60000 * 12;
		SharedPreferences prefs = context.getSharedPreferences("PrefWidget1x1", Context.MODE_PRIVATE);
		// Falls back to the interval last saved from the settings screen when this widget has no
		// interval of its own.
		int last = prefs.getInt("interval_last", 0);
		int which = 0;
		try {
			// A non-int value under this key throws ClassCastException, and which stays 0, so no
			// alarm is set.
			which = prefs.getInt("interval"+widgetId, last);
		} catch (ClassCastException ce) {}
		Intent intent = new Intent(updateAction);
		// Only the mode-free style 0 gets periodic refreshes, since the ringer-mode style is
		// redrawn on ringer changes instead. For example, which = 4 repeats every 7,200,000 ms,
		// which is two hours.
		if(which != 0 && which < interval.length) {
			if(prefs.getInt("style"+widgetId, 0) == 0) {
				// Every widget builds the same intent with the same request code, so they share
				// one PendingIntent, and the latest setRepeating call sets the one alarm for all
				// of them.
				PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				// ELAPSED_REALTIME does not wake the device, and the first firing is due at once.
				manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), interval[which], pi);
			}
		}
		Log.i("VCP", "Widget interval : " + interval[which]);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetId) {
		// Removes the four settings keys stored for the first id in the array.
		int widgetId = appWidgetId[0];
		SharedPreferences prefs1x1 = context.getSharedPreferences("PrefWidget1x1", Context.MODE_PRIVATE);
		SharedPreferences.Editor eprefs1x1 = prefs1x1.edit();
		eprefs1x1.remove("interval"+widgetId);
		eprefs1x1.remove("color"+widgetId);
		eprefs1x1.remove("bgColor"+widgetId);
		eprefs1x1.remove("style"+widgetId);
		eprefs1x1.commit();
	}

	@Override
	public void onDisabled(Context context) {
		// DONT_KILL_APP keeps the app's process running while the component state changes.
		context.getPackageManager().setComponentEnabledSetting(new ComponentName(context.getPackageName(), ".WidgetProvider1x1"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}

	@Override
	public void onEnabled(Context context) {
		context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, WidgetProvider1x1.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		// Only cycles the mode; the widget is redrawn by the branch below when a ringer-changed or
		// update broadcast arrives.
		if(intentAction.equals(ringerModeAction)) {
			new AudioHelper(context).cycleRingerMode();
		}
		if(intentAction.equals(updateAction) || intentAction.equals(ringerModeChangedAction)) {
			AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
			// Rebuilds every placed instance, because the shared alarm does not say which widget
			// it is for.
			for(int id: widgetManager.getAppWidgetIds(new ComponentName(context, WidgetProvider1x1.class))) {
				widgetManager.updateAppWidget(id, buildViews(context, id));
			}
		}
		if(intentAction.equals(openAction)) {
			// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's context.
			PendingIntent pint = PendingIntent.getActivity(context, 0, new Intent(context, main.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
			try {
				pint.send();
			} catch (PendingIntent.CanceledException e) {
				e.printStackTrace();
			}
		}
		// Lets AppWidgetProvider route the standard widget broadcasts to onUpdate, onDeleted,
		// onEnabled and onDisabled.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Scheduling before rendering means each widget's interval choice reaches the shared
		// alarm.
		for(int id : appWidgetIds) {
			scheduleUpdate(context, id);
			appWidgetManager.updateAppWidget(id, buildViews(context, id));
		}
	}
}
