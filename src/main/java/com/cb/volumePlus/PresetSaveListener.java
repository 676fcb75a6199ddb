/*
 * Saves the preset dialog's state when its save button is clicked, then finishes the dialog. The
 * use-preset-for-plug flag is always written to soundPrefs, while the preset values go through
 * presetEditor only when that flag is true, so turning the flag off leaves earlier stored preset
 * values unchanged.
 */
package com.cb.volumePlus;

import android.content.SharedPreferences;
import android.view.View;

final class PresetSaveListener implements View.OnClickListener {
	private vPresetDialog presetDialog;
	PresetSaveListener(vPresetDialog dialog) {
		presetDialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		vPresetDialog vPresetDialog = presetDialog;
		SharedPreferences.Editor soundPrefsEditor = vPresetDialog.soundPrefs.edit();
		soundPrefsEditor.putBoolean("use_preset_for_plug", vPresetDialog.usePresetForPlug);
		// Committed on its own before the preset block, so the flag is stored even when the preset
		// values are not.
		soundPrefsEditor.commit();
		if (vPresetDialog.usePresetForPlug) {
			// Keys follow P<id>_<field>; for example preset id 3 writes P3_name, P3_media, P3_ring
			// and so on.
			vPresetDialog.presetEditor.putString("P" + vPresetDialog.presetId + "_name", vPresetDialog.deviceName);
			vPresetDialog.presetEditor.putInt("P" + vPresetDialog.presetId + "_media", vPresetDialog.mediaVolume);
			vPresetDialog.presetEditor.putInt("P" + vPresetDialog.presetId + "_ring", vPresetDialog.ringVolume);
			vPresetDialog.presetEditor.putInt("P" + vPresetDialog.presetId + "_noti", vPresetDialog.notiVolume);
			vPresetDialog.presetEditor.putInt("P" + vPresetDialog.presetId + "_incall", vPresetDialog.incallVolume);
			vPresetDialog.presetEditor.putInt("P" + vPresetDialog.presetId + "_alarm", vPresetDialog.alarmVolume);
			vPresetDialog.presetEditor.putInt("P" + vPresetDialog.presetId + "_system", vPresetDialog.systemVolume);
			vPresetDialog.presetEditor.putInt("P" + vPresetDialog.presetId + "_vibring", vPresetDialog.ringVibMode);
			vPresetDialog.presetEditor.putInt("P" + vPresetDialog.presetId + "_vibnoti", vPresetDialog.notiVibMode);
			vPresetDialog.presetEditor.putInt("P" + vPresetDialog.presetId + "_mode", vPresetDialog.mode);
			// Six flags, indices 0 to 5, stored as P<id>_selected_0 through _5; selected must hold
			// at least six entries.
			for (int i=0; i<6; i++) vPresetDialog.presetEditor.putBoolean("P" + vPresetDialog.presetId + "_selected_" + i, vPresetDialog.selected[i]);
			vPresetDialog.presetEditor.commit();
		}
        
        // Runs in both cases, so a save with the flag off just stores the flag and closes.
        presetDialog.finish();
	}
}
