/*
 * Edits one schedule, the entry at the "position" extra in "PrefSchedule", through a preference
 * screen. When the "type" extra is 1 the stored entry is loaded; otherwise the field defaults
 * stand, and after recreation the values come back from the saved bundle instead. Days are held as
 * a seven-digit number whose digit i is '7' when day i is on and '1' when off. Times are held as
 * hour*100+minute, with 7777 meaning not used.
 */
package com.cb.volumePlus;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class vSchedulerSetting extends PreferenceActivity {

	SharedPreferences schedulePrefs;
	SharedPreferences.Editor scheduleEditor;

	private SharedPreferences presetPrefs;
	int scheduleIndex;
	int scheduleType;
	EditTextPreference nameField;
	private PreferenceScreen presetPref;
	PreferenceScreen dayPref;
	PreferenceScreen startPref;
	PreferenceScreen endPref;
	private PreferenceScreen createPref;
	CheckBoxPreference dayPrefs[] = new CheckBoxPreference[7];
	
	/**
	 * Values of 0 or above name a stored preset; -1, -2 and -3 are the fixed ring modes that
	 * presetName labels.
	 */
	int presetNumber = -3;
	int presetIcon = -3;
	/**
	 * Every digit is '1', so a new schedule has no day on.
	 */
	int dayBits = 1111111;
	int startTime = 0; // 12:00am
	/**
	 * -1 marks an end time not yet chosen; showTimePicker then proposes one hour after the start.
	 */
	int endTime = -1;
	
	private boolean enabled = true;
	boolean dirty = false;
	boolean saved = false;
	boolean endPickerOpened = false;
	String scheduleName = "new schedule";
	
	private void loadSchedule() {
		presetNumber = schedulePrefs.getInt("S"+scheduleIndex+"_numPreset", -3);
		scheduleName = schedulePrefs.getString("S"+scheduleIndex+"_name", "");
		nameField.setSummary(scheduleName);
		dayBits = schedulePrefs.getInt("S"+scheduleIndex+"_day", 0);
		// The default of 0 also lands here and becomes 7111111, with only day 0 on.
		if (dayBits < 10) {
			// convert the old single-value day setting into the per-day digit code
			int[] codes = {7111111, 1711111, 1171111, 1117111, 1111711, 1111171, 
				1111117, 7777711, 1111177, 7777777};
			dayBits = codes[dayBits];
		}
		dayPref.setDefaultValue(dayBits);
		dayPref.setSummary(dayLabel(dayBits));
		startTime = schedulePrefs.getInt("S"+scheduleIndex+"_startTime", 0);
		startPref.setSummary(timeText(startTime));
		endTime = schedulePrefs.getInt("S"+scheduleIndex+"_endTime", 0);
		endPref.setSummary(timeText(endTime));
		presetPref.setSummary(presetName(presetNumber));
		for (int i=0;i<7;i++) {
			if (isDayOn(i, dayBits))
				dayPrefs[i].setChecked(true);
			else
				dayPrefs[i].setChecked(false);
		}
	}

	/**
	 * Reads digit pos of the decimal form, so days must have seven digits; for example, isDayOn(5,
	 * 1111171) is true and isDayOn(6, 1111171) is false.
	 */
	private static boolean isDayOn(int pos, int days) {
		if (Integer.toString(days).charAt(pos) == '7')
			return true;
		return false;
	}
	
	private String presetName(int preset) {
		String txt = "";
		// A stored preset's name is read from PrefPreset; a negative value other than -1, -2 or -3
		// gives an empty string.
		if (preset >= 0) {
			txt = presetPrefs.getString((new StringBuilder("P")).append(preset).append("_name").toString(), "");
		} else if (preset == -1) {
			txt = getString(R.string.rm_silent);
		} else if (preset == -2) {
			txt = getString(R.string.rm_vib);
		} else if (preset == -3) {
			txt = getString(R.string.rm_norm);
		}
		return txt;
	}
	
	private static int hourOf(int unit)
	{
		// Values over 2500, such as the 7777 marker, read as hour 0; otherwise integer division
		// gives the hour, so 1430 gives 14.
		if (unit > 2500){
			return 0;
		}else{
			return (int)Math.floor(unit/100);
		}
	}
	
	private static int minuteOf(int unit)
	{
		if (unit > 2500){
			return 0;
		}else{
			// For 1430 this is 1430 - 14*100 = 30.
			return unit-((int)Math.floor(unit/100))*100;
		}
	}
	
	public final String dayLabel(int i)
	{
		String s = "";
		// Three fixed codes have their own labels at dayNames 7 to 9. Any other code lists the
		// names of its on days, comma-separated with the trailing comma cut, so 7171111 gives the
		// names for days 0 and 2.
		if (i == 7777777) {
			s = getString(IconTables.dayNames[9]);
		}else if (i == 1111177) {
			s = getString(IconTables.dayNames[8]);
		}else if (i == 7777711) {
			s = getString(IconTables.dayNames[7]);
		} else {
			for (int ii=0; ii<7; ii++) {
				if (isDayOn(ii, i)) {
					s = (new StringBuilder(String.valueOf(s))).append(getString(IconTables.dayNames[ii])).append(",").toString();
				}
			}
			if (s.length() != 0)
				s = s.substring(0, s.length() - 1);
		}
		return s;
	}
	
	public final void showTimePicker(boolean isStart){
		int hour;
		int minute;
		// An end time not yet chosen opens at start plus one hour, so a start of 905 proposes
		// 10:05.
		if (!isStart && endTime == -1) {
			hour = hourOf(startTime) + 1;
			minute = minuteOf(startTime);
		} else {
			hour = hourOf(isStart ? startTime : endTime);
			minute = minuteOf(isStart ? startTime : endTime);
		}
		SchedulerTimeSetListener listener = new SchedulerTimeSetListener(this, isStart);		
		TimePickerDialog timepicker = new TimePickerDialog(this, listener, hour, minute, false);
		// Only the end picker gets a neutral button, labelled dont_use and handled by
		// ClearTimeClickListener.
		if (!isStart) {
			String s = getString(R.string.dont_use);
			ClearTimeClickListener l = new ClearTimeClickListener(this);
			timepicker.setButton(DialogInterface.BUTTON_NEUTRAL, s, l);
		}
		timepicker.show();
	}
	
	public final String timeText(int time)
	{
		String s;
		if (time == 7777)
		{
			s = getString(R.string.dont_use);
		} else
		{
			int hour = hourOf(time);
			int minute = minuteOf(time);
			String amPm = getString(hour < 12 ? R.string.am : R.string.pm);
			String pad = "";
			if (minute < 10)
			{
				pad = "0";
			}
			// 905 gives the am label then "9:05", 1430 the pm label then "2:30", and 5 the am label
			// then "12:05". Minutes under 10 get a leading zero.
			s = amPm + " " + ((hour + 11) % 12 + 1) + ":" + pad + minute;
		}
		return s;
	
	}

	@Override
	public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.schedulesetting);
		scheduleIndex = getIntent().getIntExtra("position", 0);
		scheduleType = getIntent().getIntExtra("type", 0);
        schedulePrefs = getSharedPreferences("PrefSchedule", 0);
		presetPrefs = getSharedPreferences("PrefPreset", 0);
        scheduleEditor = schedulePrefs.edit();
        nameField = (EditTextPreference)getPreferenceManager().findPreference("sname");
		nameField.setOnPreferenceChangeListener(new SchedulerPrefChangeListener(this));
        presetPref = (PreferenceScreen)getPreferenceManager().findPreference("spreset");
		presetPref.setOnPreferenceClickListener(new SchedulerPresetClickListener(this)); 
        dayPref = (PreferenceScreen)getPreferenceManager().findPreference("sday");
        startPref = (PreferenceScreen)getPreferenceManager().findPreference("sstart");
		startPref.setOnPreferenceClickListener(new StartTimeClickListener(this));
        endPref = (PreferenceScreen)getPreferenceManager().findPreference("send");
		endPref.setOnPreferenceClickListener(new EndTimeClickListener(this));
        createPref = (PreferenceScreen)getPreferenceManager().findPreference("create");
		createPref.setOnPreferenceClickListener(new SchedulerSaveClickListener(this));
        for (int i=0;i<7;i++) {
            dayPrefs[i] = (CheckBoxPreference)getPreferenceManager().findPreference("d"+i);
    		dayPrefs[i].setOnPreferenceClickListener(new DayToggleClickListener(this, i));     
        }
		// A non-null bundle means the screen was recreated, so the values saved by
		// onSaveInstanceState take priority over the stored entry.
		if (bundle != null){
	        scheduleName = bundle.getString("label");
	        presetNumber = bundle.getInt("numPreset");
	        dayBits = bundle.getInt("day");
	        startTime = bundle.getInt("startTime");
	        endTime = bundle.getInt("endTime");
	        nameField.setSummary(scheduleName);
	        dayPref.setSummary(dayLabel(dayBits));
	        startPref.setSummary(timeText(startTime));
	        // An end time not chosen yet (-1) has no summary, as before the rotation.
	        endPref.setSummary(endTime == -1 ? null : timeText(endTime));
	        presetPref.setSummary(presetName(presetNumber));
		}else{
			if (scheduleType == 1) {
				loadSchedule();
			}
		}
    }

	@Override
    public void onResume() {
    	super.onResume();
    	// While dirty is set, the stored preset number is read again, and if it differs from the
    	// field, the field and its summary take the stored value.
    	if (dirty) {
    		if (presetNumber != schedulePrefs.getInt("S"+scheduleIndex+"_numPreset", -3)) {
        		presetNumber = schedulePrefs.getInt("S"+scheduleIndex+"_numPreset", -3);    			
        		presetPref.setSummary(presetName(presetNumber));
    		}
    	}
    }

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		  // These keys match those read back in onCreate.
		  savedInstanceState.putString("label", scheduleName);
		  savedInstanceState.putInt("numPreset", presetNumber);
		  savedInstanceState.putInt("day", dayBits);
		  savedInstanceState.putInt("startTime", startTime);
		  savedInstanceState.putInt("endTime", endTime);
		  super.onSaveInstanceState(savedInstanceState);
	}
}
