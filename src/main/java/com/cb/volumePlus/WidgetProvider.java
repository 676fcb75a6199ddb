/*
 * Drives a home-screen widget that shows one volume-level icon per audio stream and, in its mode
 * styles, the current ringer mode. onUpdate and the update or ringer-changed broadcasts rebuild
 * the same RemoteViews for every placed widget from the "PrefWidget" colour, style and icon-colour
 * settings. Taps send the widget's own broadcasts back into onReceive, which cycles the ringer
 * mode or opens the main activity. scheduleUpdates sets or cancels a repeating refresh broadcast
 * based on the chosen interval.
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

public class WidgetProvider extends AppWidgetProvider
{
	
	private int iconBackground;
	private int iconLogo;
	private int iconLine;
	
	private String openAction = "cb.action.OPEN";
	private String updateAction = "cb.action.UPDATE";
	private String ringerModeAction = "cb.action.RINGERMODE";
	private String ringerChangedAction = "android.media.RINGER_MODE_CHANGED";

	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		
	}
	
	@Override
	public void onDisabled(Context context)
	{
		// Builds the component from the package name and a class string, while onEnabled uses the
		// class object.
		ComponentName componentName = new ComponentName(context.getPackageName(), ".WidgetProvider");
		PackageManager packageManager = context.getPackageManager();
		packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}

	@Override
	public void onEnabled(Context context)
	{	
		ComponentName componentName = new ComponentName(context, WidgetProvider.class);
		PackageManager packageManager = context.getPackageManager();
		packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		final String action = intent.getAction();
		
		// A widget tap on the mode icon arrives here and cycles the ringer mode. The resulting
		// system RINGER_MODE_CHANGED broadcast, if delivered to this receiver, is handled by the
		// refresh branch below.
		if (action.equals(ringerModeAction))
		{
			new AudioHelper(context).cycleRingerMode();
		}
		
		else if ((action.equals(updateAction)) || (action.equals(ringerChangedAction)))
		{
			
			final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		    final ComponentName widgetComponent = new ComponentName(context, WidgetProvider.class);
		    // Every placed instance gets a freshly built view, because the look comes from shared
		    // preferences and not from per-widget state.
		    final int[] widgetIds = appWidgetManager.getAppWidgetIds(widgetComponent);
		   
		    for (int appWidgetId : widgetIds)
		    {
		        final RemoteViews views = buildViews(context);
		        
		        appWidgetManager.updateAppWidget(appWidgetId, views);
		    }
		    
		}

		else if (action.equals(openAction))
		{
			final Intent intent2 = new Intent(context, main.class);
			// The activity is started by sending a PendingIntent created here, since a plain
			// broadcast receiver has no activity context. FLAG_CANCEL_CURRENT replaces any earlier
			// one.
			PendingIntent openPI = PendingIntent.getActivity(context, 0, intent2, PendingIntent.FLAG_CANCEL_CURRENT);
			try
			{
				openPI.send();
			} catch (PendingIntent.CanceledException e) {
				e.printStackTrace();
			}
		}
		
		// Lets AppWidgetProvider dispatch the standard widget broadcasts to onUpdate, onEnabled
		// and the other callbacks.
		super.onReceive(context, intent);
	}
	

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
    	final int N = appWidgetIds.length;
    	
    	// The refresh alarm is reset on each update, so a changed Interval setting takes effect
    	// here.
    	scheduleUpdates(context);
        
        for (int i=0; i<N; i++)
        {
            int appWidgetId = appWidgetIds[i];
            
    		final RemoteViews views = buildViews(context);
            
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
    
    private PendingIntent pendingIntentFor(Context context, int index2)
    {
    	// Choice 0 opens the app through the OPEN broadcast, 1 cycles the ringer mode, and 2 opens
    	// WidgetSetting. Any other value returns null. The two broadcasts share request code 0 but
    	// stay distinct because their actions differ.
    	PendingIntent retPending = null;
    	
    	switch (index2)
    	{
    	
    		case 0:
    			retPending = PendingIntent.getBroadcast(context, 0, new Intent(openAction), PendingIntent.FLAG_UPDATE_CURRENT);
    			break;
    			
    		case 1:
    			retPending = PendingIntent.getBroadcast(context, 0, new Intent(ringerModeAction), PendingIntent.FLAG_UPDATE_CURRENT);
    			break;

    		case 2:
    			retPending = PendingIntent.getActivity(context, 0, new Intent(context, WidgetSetting.class), PendingIntent.FLAG_CANCEL_CURRENT);
    			break;
    			
    	}
    	
    	return retPending;
    }
    
    
    private RemoteViews buildViews(Context context)
    {
    	SharedPreferences prefs = context.getSharedPreferences("PrefWidget", Context.MODE_PRIVATE);
    	
    	int style = prefs.getInt("Style", 0);
    	int bgColor = prefs.getInt("BgColor", 0);
        int iconColor = prefs.getInt("Color", 0);
    
        // Only bgColor values 0 to 2 set the three drawables. They are fields, so any other value
        // leaves whatever the previous build set.
        switch (bgColor)
        {
	        case 0:
	        	iconBackground = R.drawable.w_bg_wh;
	        	iconLogo = R.drawable.logo_wh;
	        	iconLine = R.drawable.line_wh;
	        	break;
	        
	        case 1:
	        	iconBackground = R.drawable.w_bg_bk;
	        	iconLogo = R.drawable.logo_bk;
	        	iconLine = R.drawable.line_bk;
	        	break;

	        case 2:
	        	iconBackground = R.drawable.p00;
	        	iconLogo = R.drawable.p00;
	        	iconLine = R.drawable.p00;
	        	break;
        }
        
        AudioHelper rm = new AudioHelper(context);
        
        String mPackageName = context.getPackageName();
        
        int widgetLayout = 0;
        
        // Styles 1 and 2 use the same layout, with a separate variant for bgColor 2. Only style 0
        // omits the mode icon and divider line.
        switch (style)
        {
	        case 0:
	        	widgetLayout = R.layout.widget4x1;
	        	break;
	        
	        case 1:
	        	if (bgColor == 2)
	        	{
	        		widgetLayout = R.layout.widget4x1_mode_tr;
	        	}
	        	else
	        	{
	        		widgetLayout = R.layout.widget4x1_mode;
	        	}
	        	break;

	        case 2:
	        	if (bgColor == 2)
	        	{
	        		widgetLayout = R.layout.widget4x1_mode_tr;
	        	}
	        	else
	        	{
	        		widgetLayout = R.layout.widget4x1_mode;
	        	}
	        	break;
        }
        
        final RemoteViews views = new RemoteViews(mPackageName, widgetLayout);
        
        views.setImageViewResource(R.id.bg, iconBackground);
        views.setImageViewResource(R.id.logo, iconLogo);
        
        views.setImageViewResource(R.id.media, iconForVolume(AudioManager.STREAM_MUSIC, iconColor, rm));
        views.setImageViewResource(R.id.ring, iconForVolume(AudioManager.STREAM_RING, iconColor, rm));
        views.setImageViewResource(R.id.noti, iconForVolume(AudioManager.STREAM_NOTIFICATION, iconColor, rm));
        views.setImageViewResource(R.id.incall, iconForVolume(AudioManager.STREAM_VOICE_CALL, iconColor, rm));
        views.setImageViewResource(R.id.alarm, iconForVolume(AudioManager.STREAM_ALARM, iconColor, rm));
        views.setImageViewResource(R.id.system, iconForVolume(AudioManager.STREAM_SYSTEM, iconColor, rm));

        views.setOnClickPendingIntent(R.id.mainview, pendingIntentFor(context, 0));
        
        // The line and ringer mode views are set only for styles other than 0, whose layout is
        // widget4x1.
        if (style != 0)
        {
        	views.setImageViewResource(R.id.line, iconLine);
        	
        	int iconRingerMode = 0;
        	
        	switch (rm.audioManager.getRingerMode())
        	{
        	
        		case AudioManager.RINGER_MODE_SILENT:
        			iconRingerMode = R.drawable.widget_mode_silent; 
        			break;
        			
        		case AudioManager.RINGER_MODE_VIBRATE:
        			iconRingerMode = R.drawable.widget_mode_vibe;
        			break;

        		case AudioManager.RINGER_MODE_NORMAL:
        			iconRingerMode = R.drawable.widget_mode_norm;
        			break;
        	}
        	
        	views.setImageViewResource(R.id.mode, iconRingerMode);
        	
        	views.setOnClickPendingIntent(R.id.mode, pendingIntentFor(context, 1));
        }

    	return views;
    }
    

    private static int iconForVolume(int streamNum, int fontSc, AudioHelper audioHelper)
    {
    	int retVal = R.drawable.p00;
    	
        // Scales the volume to tenths and rounds. For example, 7 of 15 gives 4.67, which rounds to
        // 5 and picks p50Icons. A result of 0 keeps the p00 drawable. fontSc, the stored icon
        // colour, indexes the chosen table.
        double cur = (double) audioHelper.getVolume(streamNum);
        double max = (double) audioHelper.getMaxVolume(streamNum);
        int num = (int) Math.round((cur / max) * 10);
        
        if (num != 0)
        {
	        switch (num)
	        {
	        
	        	case 10 :
	        		retVal = IconTables.p100Icons[fontSc];
	        		break;
	        		
	        	case 9 :
	        		retVal = IconTables.p90Icons[fontSc];
	        		break;
	
	        	case 8 :
	        		retVal = IconTables.p80Icons[fontSc];
	        		break;
	
	        	case 7 :
	        		retVal = IconTables.p70Icons[fontSc];
	        		break;
	
	        	case 6 :
	        		retVal = IconTables.p60Icons[fontSc];
	        		break;
	
	        	case 5 :
	        		retVal = IconTables.p50Icons[fontSc];
	        		break;
	
	        	case 4 :
	        		retVal = IconTables.p40Icons[fontSc];
	        		break;
	
	        	case 3 :
	        		retVal = IconTables.p30Icons[fontSc];
	        		break;
	
	        	case 2 :
	        		retVal = IconTables.p20Icons[fontSc];
	        		break;
	
	        	case 1 :
	        		retVal = IconTables.p10Icons[fontSc];
	        		break;
	        }
        }

    	return retVal;
    }
    
    public final void scheduleUpdates(Context context)
    {   
        // Indexed by the "Interval" preference. For example, 2 gives 30 minutes. Index 0 means no
        // periodic refresh.
        long[] updateInterval = {0, 15 * 60 * 1000, 30 * 60 * 1000, 60 * 60 * 1000, 120 * 60 * 1000, 240 * 60 * 1000, 480 * 60 * 1000, 720 * 60 * 1000};
        
        SharedPreferences prefs = context.getSharedPreferences("PrefWidget", Context.MODE_PRIVATE);
        
        PendingIntent updateIntent = PendingIntent.getBroadcast(context, 0, new Intent(updateAction), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)(context.getSystemService(Context.ALARM_SERVICE));
        
        int refNum = 0;
        
        try
        {
        	// If "Interval" was stored as a type other than int, the exception leaves refNum at 0,
        	// which cancels the refresh.
        	refNum = prefs.getInt("Interval", 0);
        }
        catch (ClassCastException e)
        {
        	//do nothing
        }
        
        // A value of 0, or 8 and above, cancels the alarm. Any value that passes uses
        // ELAPSED_REALTIME starting now, so the first refresh is immediate and the alarm does not
        // wake the device.
        if ((refNum != 0) && (refNum < 8))
        {
	        am.setRepeating(AlarmManager.ELAPSED_REALTIME,
	        				SystemClock.elapsedRealtime(),
	        				updateInterval[refNum],
	        				updateIntent);
        }
        else
        {
        	am.cancel(updateIntent);
        }
        
        Log.i("VCP", "Widget interval : " + updateInterval[refNum]);
    }

}
