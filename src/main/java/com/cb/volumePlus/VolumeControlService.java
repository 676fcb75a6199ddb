/*
 * Runs a background service that holds selected stream volumes and the ringer mode at saved
 * values, applies timed volume presets, and switches to a preset while a wired or Bluetooth
 * headset is connected. onCreate reads the preferences, restores any backup left by an earlier
 * instance, and builds one intent filter from the enabled features. It then registers a
 * VolumeEventReceiver that is given this service. Volumes saved before a schedule or plug preset
 * are kept in scheduledVolumes and presetVolumes, and are written back when the schedule ends or
 * the last tracked device is unplugged. onDestroy saves those arrays only while such a restore is
 * still pending, so the next onCreate can finish it.
 */
package com.cb.volumePlus;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class VolumeControlService extends Service
{   
	//for backward compatibility
	private static final Class[] startForegroundSignature = new Class[] { int.class, Notification.class };
	private static final Class[] stopForegroundSignature = new Class[] { boolean.class };

	/**
	 * Filled in onCreate by reflective lookup with the two signatures above. Both are set to null
	 * when either lookup throws NoSuchMethodException.
	 */
	private Method startForegroundMethod;
	private Method stopForegroundMethod;
	
	AudioHelper audioHelper;
	SharedPreferences soundPrefs;
	private SharedPreferences defaultPrefs;
	
	private boolean lockIcon;
	private boolean notiSchedule;
	/**
	 * Ringer mode read from the "modSaved" key of soundPrefs, refreshed by syncRingerMode before
	 * each comparison.
	 */
	private int savedRingerMode;

	//plug state
	
	private boolean wiredPlugged = false;
	private boolean bluetoothPlugged = false;
	/**
	 * True while a device that was already connected when the service started is still connected.
	 * No preset is applied for such a device and nothing is restored when it is unplugged.
	 */
	private boolean pluggedAtStart = false;
	
	//schedule
	
	private boolean scheduleEnded = false;
    /**
     * Repeat period in milliseconds of the tick alarm set by startTickAlarm.
     */
    long tickInterval = 2000;
    
	/**
	 * End time of the running schedule in the same "H:mm" form that checkSchedules compares
	 * against the clock. It is null when no schedule is running or the running one has no end
	 * time.
	 */
	private String scheduleEndTime = null;
    
    
    private ArrayList schedules;
    /**
     * Both arrays have nine slots to match the nine keys written and read by saveBackup and
     * restoreBackup. Slots are filled by audioHelper.backupVolumes before a preset and read back
     * by restoreVolumes.
     */
    private int[] presetVolumes = new int[9];
    private int[] scheduledVolumes = new int[9];
    
    //volume lock

    boolean locked;
    boolean lockedOnCreate;
    boolean autoMute;
    
    private int lockedCount = 0;
    /**
     * Stream indices 0 to 5 whose isLocked_ preference is set. Only the first lockedCount entries
     * are valid.
     */
    private int[] lockedStreams = new int[6];
    
    boolean modLocked;
    
    //receivers
    
	private BroadcastReceiver volumeReceiver;
    private IntentFilter intentFilter;
    
    //alarm
    
    AlarmManager alarmManager;
    PendingIntent tickIntent;
    
    private boolean usePresetForPlug;
    private boolean scheduled;
    
    private NotificationManager notificationManager;
    
    private Object[] startForegroundArgs = new Object[2];
    private Object[] stopForegroundArgs = new Object[1];
    
	//methods
    
   
	public final void restoreVolumes()
	{
		// Does nothing unless the lock is on. locked is cleared while the saved volumes are
		// written and set again afterwards.
		if (locked)
		{
			locked = false;
			for (int i = 0; i < lockedCount; i++)
			{
				// Each stream gets its own "volSaved<stream>" value, falling back to 1 when none
				// is stored.
				audioHelper.setVolume(lockedStreams[i], soundPrefs.getInt("volSaved" + lockedStreams[i], 1));
			}
			locked = true;
			Log.i("VCP", "volume restored");
		}
	}
	
	public final boolean hasVolumeChanged()
	{
		// Compares only the sum of the locked streams' volumes with "LockedValue". For example, a
		// locked ring at 5 and media at 3 sum to 8. If ring moves to 4 and media to 4, the sum is
		// still 8 and no change is reported. When the key is missing, the sum is compared with -1.
		int v = 0;
		
		for (int i = 0; i < lockedCount; i++)
		{
			v += audioHelper.getVolume(lockedStreams[i]);
		}

		if (v != soundPrefs.getInt("LockedValue", -1))
			return true;
		else
			return false;
	}

	
	public final void syncRingerMode()
	{
		if (locked && modLocked)
		{
			// Reread on every call, so a new value stored under "modSaved" takes effect without
			// restarting the service.
			savedRingerMode = soundPrefs.getInt("modSaved", 0);
			if (audioHelper.audioManager.getRingerMode() != savedRingerMode)
			{
				audioHelper.setRingerMode(savedRingerMode);
			}
		}
	}
	

	private static String formatTime(int time)
	{
        // Turns an hhmm integer into "H:mm". For example, 930 gives hour 9 and minute 30, so
        // "9:30", and 1405 gives "14:05". The minute is zero-padded so the result matches the
        // "H:mm" clock string in checkSchedules.
        int hour = time / 100;
        int minute = time - hour * 100;
        
        String pad = "";
        if (minute < 10) { pad = "0"; }
        
        return hour + ":" + pad + minute;
	}
	
	public final void loadSchedules()
	{
	    Date date = new Date();
	    int currentTime = Integer.parseInt(new SimpleDateFormat("Hmm").format(date));
	     
	    // Schedules are stored as numbered keys "S<j>_day", "S<j>_checked" and so on, with
	    // item_count giving how many exist. A missing count of -1 makes the loop below run zero
	    // times.
	    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("PrefSchedule", 0);
	    int count = sharedPreferences.getInt("item_count", -1);
	     
	    Calendar calendar = Calendar.getInstance();
	    int i = calendar.get(Calendar.DAY_OF_WEEK);
	    
	    // Maps Calendar.DAY_OF_WEEK to a 0-based digit position starting at Monday. Sunday (1)
	    // becomes 6, Monday (2) becomes 0, and Saturday (7) becomes 5.
	    if (i == 1)
	    {
	    	i = 6;
	    }
	    else 
	    {
	    	i--;
	    	i--;
	    }
	    
	    
	    //리스트 초기화 --> 중복 제거
	    
	    schedules.clear();
	    
	    for (int j = 0; j < count; j++)
	    {
	    	// A day value under 10 is taken as an index into the table below and replaced by its
	    	// seven-digit pattern. A digit '7' at the weekday's position marks the schedule as
	    	// active that day.
	    	int days = sharedPreferences.getInt("S" + j + "_day", -1);
	    	
	    	//단일 요일 인덱스를 요일 패턴으로 변환
	        if (days < 10)
	        {
	            int[] listOld = {7111111, 1711111, 1171111, 1117111, 1111711, 1111171, 1111117, 7777711, 1111177, 7777777};
	             days = listOld[days];
	        }
	        
	        boolean activeToday = (Integer.toString(days).charAt(i) == '7');
	        if (activeToday && (sharedPreferences.getBoolean("S" + j + "_checked", false)) )
	        {
	            int startTime = sharedPreferences.getInt("S" + j + "_startTime", -1);
	            int endTime = sharedPreferences.getInt("S" + j + "_endTime", -1);
	            
	            // Stays null when endTime is 7777, and checkSchedules then takes no backup and
	            // sets no end time.
	            String formattedEndTime = null;
	            
	            if (endTime != 7777)
				{
	            	formattedEndTime = formatTime(endTime);
				}
	            
	            Log.i("Schedule added : ", 			          			
	            		formatTime(startTime) + "-" +					
	            		formattedEndTime);

	            // The list is rebuilt from scratch on each call. key holds the formatted start
	            // time, value the end time or null, and index the preset number.
	            schedules.add(new VolumeItem(this,
	            		sharedPreferences.getString("S" + j + "_name", ""),
	            		formatTime(startTime),
	            		formattedEndTime,
	            		sharedPreferences.getInt("S" + j + "_numPreset", -1)));
	    
	        }
	    }
	    
	    Log.i("VCP", "schedule progressing : " + scheduleEnded + " / ET : " + scheduleEndTime);
	}
	
	public final void checkSchedules()
	{
		Date date = new Date();	
		SimpleDateFormat dateFormat = new SimpleDateFormat("H:mm");    
		// Matching is by minute string, so a schedule starts when a call lands in its start
		// minute. A match in that same minute on a later call applies it again.
		final String currentTime = dateFormat.format(date); 

		for (int i = 0; i < schedules.size(); i++)
		{   
		    if (currentTime.equals(((VolumeItem)schedules.get(i)).key))
		    {
		    	// Current volumes are saved before the preset only when an end time exists,
		    	// because only then is there a later point at which they are written back.
		    	if (((VolumeItem)schedules.get(i)).value != null)
		    	{
		    		scheduleEndTime = ((VolumeItem)schedules.get(i)).value;
		    		audioHelper.backupVolumes(scheduledVolumes);
		    	}
		    	else
		    	{
		    		scheduleEndTime = null;
		    	}
		    	
		    	audioHelper.applyPreset(((VolumeItem)schedules.get(i)).index);

		    	audioHelper.applyChanges();

		    		
	            
		        if (notiSchedule)
		        {   	
		    
				    // The time range is left out of the notification text when there is no end
				    // time or it is "77:77".
				    String timeRange = "";
				    
				    if (((VolumeItem)schedules.get(i)).value != null && !((VolumeItem)schedules.get(i)).value.equals("77:77"))
				    {
				    	timeRange = " ~ " + ((VolumeItem)schedules.get(i)).value;
				    }
			    
			    
			        String ticker = getString(R.string.v_schedule) + " - '" + ((VolumeItem)schedules.get(i)).name + "'";
			    
			        String title = getString(R.string.title_scheduler);
			    
			        String text = ((VolumeItem)schedules.get(i)).name + " / " + ((VolumeItem)schedules.get(i)).key + timeRange;
			    
			        PendingIntent nothing = PendingIntent.getActivity(VolumeControlService.this, 0, new Intent(VolumeControlService.this, main.class), 0);
			    
			        Notification noti2 = new Notification(R.drawable.icon_noti_scd, ticker, System.currentTimeMillis());
			        noti2.contentIntent = nothing;
			        noti2.extras.putCharSequence(Notification.EXTRA_TITLE, title);
			        noti2.extras.putCharSequence(Notification.EXTRA_TEXT, text);
			        noti2.flags = Notification.FLAG_AUTO_CANCEL;
			    
			        // Notification id 1 is shared by all schedule notifications, so a newer one
			        // replaces an older one. It is cancelled when the end time is reached.
			        notificationManager.notify(1, noti2);
			        
		        }
		        
		        Log.i("VCP", "schedule started" + ((VolumeItem)schedules.get(i)).index);
		   
		    }
		    
		}

		
		// Checked after the start loop, using the end time that any start in this call may have
		// just set. scheduleEndTime is cleared first so the restore runs once.
		if (currentTime.equals(scheduleEndTime))
		{
			scheduleEndTime = null;
			
			notificationManager.cancel(1);
			
			audioHelper.restoreVolumes(scheduledVolumes);
			audioHelper.applyChanges();
			Log.i("VCP", "schedule ended");
		}
	}

    

	/**
	 * i is 1 for a connection and 0 for a disconnection, and exp is 0 for wired and 1 for
	 * Bluetooth. A connection while any device is already tracked matches neither branch and is
	 * logged as ignored, so only the first device triggers a backup.
	 */
	public final void onPlugEvent(int i, int exp)
	{
		if (i == 1 && (!wiredPlugged) && (!bluetoothPlugged))
		{
			if (exp == 0)
				wiredPlugged = true;
			else
				bluetoothPlugged = true;
			
			// A device connected when the service started gets no backup or preset. Its unplug
			// restores nothing, and the last such unplug clears pluggedAtStart.
			if (!pluggedAtStart)
			{
				audioHelper.backupVolumes(presetVolumes);
				audioHelper.applyPreset(777);
				audioHelper.applyChanges();
				
				Toast.makeText(getApplicationContext(), getString(R.string.applyPreset) + " : " + getString(R.string.ht_plugged), Toast.LENGTH_SHORT).show();
				
			}
		}
		else if (i == 0)
		{
			// A disconnect for a device type not currently tracked is dropped.
			if ((exp == 0 && wiredPlugged) || (exp == 1 && bluetoothPlugged))
			{
				if (exp == 0)
					wiredPlugged = false;
				else
					bluetoothPlugged = false;
				
				if (pluggedAtStart)
				{
					pluggedAtStart = wiredPlugged || bluetoothPlugged;
				}
				else
				{
					// Volumes are restored only once both wired and Bluetooth are clear, so
					// unplugging one of two devices keeps the preset.
					if((wiredPlugged == false) && (bluetoothPlugged == false))
					{
						audioHelper.restoreVolumes(presetVolumes);
						audioHelper.applyChanges();
						
						Toast.makeText(getApplicationContext(), getString(R.string.restored) + " : " + getString(R.string.ht_unplugged), Toast.LENGTH_SHORT).show();
					}

				}
			}
		}
		else
		{
			Log.i("VCP", "Plug event ignored(" + i + ")");
		}
	}

    private void loadLockedStreams()
    {
        // Appends to lockedStreams at lockedCount without resetting it, so it relies on being
        // called once, from onCreate, while lockedCount is still 0.
        for (int i = 0; i < 6; i++)
    	{
    		if (defaultPrefs.getBoolean("isLocked_" + i, false))
    			lockedStreams[lockedCount++] = i;
    	}
    }
    
    
    public final void startTickAlarm()
    {
    	Intent tickIntent2 = new Intent("cb.action.TICK_TOCK");
    	// FLAG_UPDATE_CURRENT with request code 0 returns the same PendingIntent for the same
    	// action, which lets onDestroy cancel the alarm through tickIntent. The broadcast's action
    	// is in the service's intent filter.
    	tickIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, tickIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
    	
    	Calendar c = Calendar.getInstance();
    	
    	alarmManager = (AlarmManager)getApplicationContext().getSystemService(ALARM_SERVICE);
    	alarmManager.setRepeating(AlarmManager.RTC, c.getTimeInMillis(), tickInterval, tickIntent);		
    }

    
    private void showLockNotification()
    {
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(VolumeControlService.this);
    	
    	String ticker = getString(R.string.noti_lock_ticker);
    	
    	String title = getString(R.string.noti_lock_title);
    	
    	String text = getString(R.string.noti_lock_sum);
    	
    	// Positions 0 to 5 line up with the isLocked_<i> stream indices, and position 6 names the
    	// ringer mode lock.
    	String[] lockName = {
                getString(R.string.incall),
                getString(R.string.system),
                getString(R.string.ring),
                getString(R.string.media),
                getString(R.string.alarm),
                getString(R.string.noti),
                getString(R.string.ringermode)
    	};
    	
        for (int i = 0; i < 6; i++)
    	{
    		if (settings.getBoolean("isLocked_" + i, false))
    		text = text + lockName[i] + ",";
    	}
        
        if (settings.getBoolean("modLocked", false))
    	{
    		text = text + lockName[6];
    	}
        
        // Drops the trailing comma left by the loop. For example, "...ring,media," becomes
        // "...ring,media".
        if (text.charAt(text.length() - 1) == ',')
        {
    		text = text.substring(0, text.length() - 1);
        }
    	    
        PendingIntent nothing = PendingIntent.getActivity(VolumeControlService.this, 0, new Intent(this, main.class), 0);
        
        Notification noti2 = new Notification(R.drawable.icon_noti_lock, ticker, System.currentTimeMillis());

        noti2.contentIntent = nothing;
        noti2.extras.putCharSequence(Notification.EXTRA_TITLE, title);
        noti2.extras.putCharSequence(Notification.EXTRA_TEXT, text);
        
        noti2.flags = Notification.FLAG_ONGOING_EVENT;

        // Ongoing notification with id 0, which onDestroy cancels when lockIcon is set.
        notificationManager.notify(0, noti2);
    }
	
	@Override
	public void onCreate()
	{
		try {
	        startForegroundMethod = getClass().getMethod("startForeground", startForegroundSignature);
	        stopForegroundMethod = getClass().getMethod("stopForeground", stopForegroundSignature);
		} catch (NoSuchMethodException e) {
	        // Running on an older platform.
	        startForegroundMethod = stopForegroundMethod = null;
		}		
		
    	audioHelper                = new AudioHelper(getApplicationContext());
    	
    	
    	soundPrefs                 = getBaseContext().getSharedPreferences("PrefSound", MODE_PRIVATE);
    	defaultPrefs               = PreferenceManager.getDefaultSharedPreferences(this);

    	schedules                  = new ArrayList();
    	
    	usePresetForPlug = soundPrefs.getBoolean("use_preset_for_plug", false);
    	
		// Defaults to locked when no value has been saved. The value at creation is kept
		// separately because the alarm and lock notification exist only if it was true here.
		locked                     = soundPrefs.getBoolean("Locked", true);
		lockedOnCreate             = locked;	
    	savedRingerMode            = soundPrefs.getInt("modSaved", 0);
    	
    	scheduled             = soundPrefs.getBoolean("Scheduled", false);
    	
    	autoMute = !defaultPrefs.getBoolean("disable_automute", false);
    	
		modLocked                  = defaultPrefs.getBoolean("modLocked", true);
		
		lockIcon				   = defaultPrefs.getBoolean("lock_icon", true);
		notiSchedule			   = defaultPrefs.getBoolean("noti_schedule", true);
    	
    	notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
    	
		intentFilter = new IntentFilter();
		
        intentFilter.addAction("android.media.RINGER_MODE_CHANGED");
        intentFilter.addAction("cb.action.TICK_TOCK");
        intentFilter.addAction("cb.action.SWITCH_LOCK");
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        
        
        // Locked streams are loaded before the tick alarm starts, so the stream list is filled
        // when ticks arrive.
        if (locked)
        {
			Log.i("VCP", "Volume locked");

			loadLockedStreams();
			
			startTickAlarm();
			
			if (lockIcon)
			{
				showLockNotification();
			}
        }

        if (scheduled)
        {
			Log.i("VCP", "Using scheduler");
			
    		intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
    		intentFilter.addAction(Intent.ACTION_TIME_TICK);
    		intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
    		
    		// The earlier instance's schedule backup and end time must be restored before
    		// loadSchedules, so a schedule that was running can still be ended and its volumes
    		// restored.
    		restoreBackup(0, scheduledVolumes);
    		
        	loadSchedules();
        	
        }
        
        if (usePresetForPlug)
        {
			Log.i("VCP", "Monitoring plug");

    		intentFilter.addAction("android.intent.action.HEADSET_PLUG");
    		intentFilter.addAction("android.bluetooth.headset.action.STATE_CHANGED");
    		intentFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
    		intentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
    		
    		// Restores the saved plug flags before the connection check below, which compares them
    		// with the current device state.
    		restoreBackup(1, presetVolumes);
    		
        	// A device connected now but not tracked from a backup sets pluggedAtStart, so no
        	// preset is applied for it. Otherwise the restored flags are brought in line with the
        	// current state, at most one device per start; a tracked device unplugged while the
        	// service was stopped is unplugged now, which restores the backup.
        	if ((audioHelper.isBluetoothConnected() || audioHelper.audioManager.isWiredHeadsetOn()) && !wiredPlugged && !bluetoothPlugged)
        	{
				pluggedAtStart = true;

        		if (audioHelper.audioManager.isWiredHeadsetOn())
	        	wiredPlugged = true;
        		
				if (audioHelper.isBluetoothConnected())
				bluetoothPlugged = true;
        	}
        	else
        	{
            	if (audioHelper.audioManager.isWiredHeadsetOn() != wiredPlugged)
            	{
					if (wiredPlugged)
						onPlugEvent(0, 0);
					else
						wiredPlugged = true;
            	}
            	else if (audioHelper.isBluetoothConnected() != bluetoothPlugged)
            	{
					if (bluetoothPlugged)
						onPlugEvent(0, 1);
					else
						bluetoothPlugged = true;
            	}
        	}
        }

		// Registered only after every feature has added its actions, so the receiver gets the
		// complete filter.
		volumeReceiver = new VolumeEventReceiver(this);
		registerReceiver(volumeReceiver, intentFilter);	
		
	}
	

    
    private void restoreBackup(int mode, int[] intArray)
    {
    	// Mode 0 is the schedule backup and mode 1 the plug backup. Keys join the mode and slot,
    	// so mode 1 slot 3 is "vBackup_13". The exist flag is cleared after copying, so each
    	// backup is used by at most one start.
    	if (soundPrefs.getBoolean("exist_backup" + mode, false))
    	{
    		SharedPreferences.Editor editor = soundPrefs.edit();
    		
    		for (int i = 0; i < 9; i++)
    		{
    			intArray[i] = soundPrefs.getInt("vBackup_" + mode + i, 0);
    		}
    		
    		if (mode == 0)
    		{
    			scheduleEndTime = soundPrefs.getString("vBackup_endTime", null);
    			scheduleEnded = soundPrefs.getBoolean("vBackup_isEnd", false);
    		}
    		else
    		{
    			wiredPlugged = soundPrefs.getBoolean("vBackup_wp", false);
    			bluetoothPlugged = soundPrefs.getBoolean("vBackup_bp", false);
    		}
    		
    		//복사 완료 후에 백업한거 비활성화
    		editor.putBoolean("exist_backup" + mode, false);
    		editor.commit();
    		
    		
    	}
    }

    /**
     * Writes the same key layout that restoreBackup reads, then sets the exist flag last with a
     * synchronous commit.
     */
    private void saveBackup(int mode, int[] intArray)
    {
    	SharedPreferences.Editor editor = soundPrefs.edit();
    	
		for (int i = 0; i < 9; i++)
		{
			editor.putInt("vBackup_" + mode + i, intArray[i]);
		}
		
		if (mode == 0)
		{
			editor.putBoolean("vBackup_isEnd", (scheduleEndTime != null));
			editor.putString("vBackup_endTime", scheduleEndTime);
		}
		else
		{
			editor.putBoolean("vBackup_wp", wiredPlugged);
			editor.putBoolean("vBackup_bp", bluetoothPlugged);
		}		
		
		//복사 완료 한거 활성화
		editor.putBoolean("exist_backup" + mode, true);
		editor.commit();
    }

	@Override
	public void onDestroy()
	{
		unregisterReceiver(volumeReceiver);
		
		
		// alarmManager and tickIntent are only assigned when the lock was on in onCreate, so this
		// uses lockedOnCreate and not the current locked value.
		if (lockedOnCreate)
		{
        	if (lockIcon)
        	{
        		notificationManager.cancel(0);
        	}
			alarmManager.cancel(tickIntent);
		}
		
		// A backup is saved only while a restore is still pending: a schedule with an end time
		// running, or a device plugged since the start still plugged.
		if (scheduled && (scheduleEndTime != null))
		{
			saveBackup(0, scheduledVolumes);
		}
		
		if (usePresetForPlug && (wiredPlugged || bluetoothPlugged) && !pluggedAtStart)
		{
			saveBackup(1, presetVolumes);
		}  	   		
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		// Not bindable. The service is used only in its started form.
		return null;
	}
	
	
}
