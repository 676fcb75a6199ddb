package com.cb.volumePlus;

import android.view.View;

final class NormalModeClickListener implements View.OnClickListener {

    private main owner;

    NormalModeClickListener(main theOwner) {
	owner = theOwner;
    }
	
    /**
     * Switches the ringer to normal and brings back the streams the auto-mute settings muted.
     */
    public final void onClick(View v) {
			// The previous mode's button is cleared only when leaving another mode.
			if (owner.volumeController.audioManager.getRingerMode() != owner.modeNormal)
			owner.clearRingerModeBg(owner.volumeController.audioManager.getRingerMode());
		owner.volumeController.setRingerMode(owner.modeNormal);
		if (owner.autoVibe) {
		    owner.volumeController.clearVibrateMode();
		}
		owner.setRingerModeBg(owner.modeNormal);
	// Toggles run only on zero volumes, so they only ever unmute. The silent_all case also clears solo
	// on stream 1.
	if (owner.silentAll) {
	    
	    if (owner.volumeController.getVolume(owner.mediaStream) == 0)
		owner.volumeController.muteStreamToggle(owner.mediaStream);
	    if (owner.volumeController.getVolume(owner.alarmStream) == 0)
		owner.volumeController.muteStreamToggle(owner.alarmStream);
	    if (owner.volumeController.getVolume(owner.incallStream) == 0)
		owner.volumeController.muteStreamToggle(owner.incallStream);
	    
	    owner.volumeController.audioManager.setStreamSolo(1, false);
	} else {
	    if (owner.mediaAutoMute)
		if (owner.volumeController.getVolume(owner.mediaStream) == 0)
		    owner.volumeController.muteStreamToggle(owner.mediaStream);
	    if (owner.alarmAutoMute)
		if (owner.volumeController.getVolume(owner.alarmStream) == 0)
		    owner.volumeController.muteStreamToggle(owner.alarmStream);
	}
	// With vol_restore set, the recorded levels come back as well.
	if (owner.restoreVolume) 
	    owner.volumeController.restoreVolumes();
	
	for (int i = 0; i<6; i++) {
	    owner.updateVolumeLabel(i);
	}
	owner.refreshVolumeDisplay();

	owner.updateMuteIcons();
	if (owner.controlMode == 2) {
	    owner.syncSeekBars();
	    owner.setSeekBarsEnabled(true);
	}
    }
}
