/*
 * Lists the saved schedules. On each resume it rebuilds the list from the "PrefSchedule"
 * preferences, reading entry i from keys such as "S<i>_name" and "S<i>_numPreset" for i below the
 * stored item_count. On destroy it records in "PrefSound" whether any schedule is active.
 */
package com.cb.volumePlus;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

public class vScheduler extends Activity {

    private SharedPreferences schedulePrefs;
	private SharedPreferences presetPrefs;
    private SharedPreferences.Editor scheduleEditor;
	private ArrayList items;
	private ScheduleListAdapter adapter;
	int itemCount;
	private int selectedIndex;
	private ListView listView;
	private Button addButton;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scheduler);
		listView = (ListView)findViewById(R.id.s_list);
        schedulePrefs = getSharedPreferences("PrefSchedule", 0);
		presetPrefs = getSharedPreferences("PrefPreset", 0);
        scheduleEditor = schedulePrefs.edit();
		items = new ArrayList();
		adapter = new ScheduleListAdapter(this, items);
		selectedIndex = 0;
		addButton = (Button)findViewById(R.id.btn_add);
		addButton.setOnClickListener(new ScheduleAddClickListener(this));
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		SharedPreferences.Editor editor = getSharedPreferences("PrefSound", 0).edit();
		int checkedCount = 0;
		for (int i = 0; i < items.size(); i++) {
			if (schedulePrefs.getBoolean("S"+i+"_checked", true)) {
				checkedCount++;
			}
		}
		// Scheduled is true only when at least one entry has its checked flag set, and a missing
		// flag counts as checked, as in onResume. For example, three entries with one checked give
		// true, and none checked gives false.
		editor.putBoolean("Scheduled", items.size()!=0 && checkedCount!=0);
		editor.commit();
	}
	
    @Override
    public void onResume() {
    	super.onResume();
    	// Cleared first so that returning from another screen rebuilds the list instead of
    	// appending a second copy.
    	items.clear();

    	itemCount = schedulePrefs.getInt("item_count", 0);
    	for (int each=0;each<itemCount;each++) {
    		ScheduleEntry item = new ScheduleEntry(schedulePrefs.getString("S"+each+"_name", ""),
    				schedulePrefs.getInt("S"+each+"_numPreset", -1),
    				schedulePrefs.getInt("S"+each+"_icon", -1),
    				schedulePrefs.getInt("S"+each+"_day", -1),
    				schedulePrefs.getInt("S"+each+"_startTime", -1),
    				schedulePrefs.getInt("S"+each+"_endTime", -1),
    				schedulePrefs.getBoolean("S" + each + "_checked", true));
    		items.add(item);
    	}
		listView.setAdapter(new ScheduleListAdapter(this, items));
    }
}
