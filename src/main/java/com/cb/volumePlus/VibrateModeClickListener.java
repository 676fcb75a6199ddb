package com.cb.volumePlus;

import android.view.View;

final class VibrateModeClickListener implements View.OnClickListener {

    private main owner;

    VibrateModeClickListener(main theOwner) {
	owner = theOwner;
    }
	
    /**
     * Switches the ringer to vibrate and adjusts the media, alarm and in-call streams to
     * the auto-mute settings.
     */
    public final void onClick(View v) {
	int lastRingerMode = owner.volumeController.audioManager.getRingerMode();
	// The previous mode's button is cleared only when leaving another mode, so repeated
	// clicks keep vibrate lit.
	if (lastRingerMode != owner.modeVibrate) {
	    owner.clearRingerModeBg(owner.volumeController.audioManager.getRingerMode());
	}
	owner.volumeController.clearOverride();
	// Volumes are recorded only when coming from normal mode.
	if (lastRingerMode == owner.modeNormal) 
	    owner.volumeController.saveVolumes();
		
	owner.volumeController.setRingerMode(owner.modeVibrate);
	if (owner.autoVibe) {
	    owner.volumeController.setVibrateLink(true);
	}
	owner.setRingerModeBg(owner.modeVibrate);
		
	// muteStreamToggle flips state, so the volume checks decide the direction: nonzero streams are
	// muted here, zero ones raised in the else branch.
	if ((!owner.silentAll) || (lastRingerMode != 0)) {
	    if (owner.mediaAutoMute)
		if (owner.volumeController.getVolume(owner.mediaStream) != 0) {
		    owner.volumeController.muteStreamToggle(owner.mediaStream); }
	    if (owner.alarmAutoMute)
		if (owner.volumeController.getVolume(owner.alarmStream) != 0) {
		    owner.volumeController.muteStreamToggle(owner.alarmStream); }
	} else {
	    if (!owner.mediaAutoMute)
		if (owner.volumeController.getVolume(owner.mediaStream) == 0) {
		    owner.volumeController.muteStreamToggle(owner.mediaStream); }
	    if (!owner.alarmAutoMute)
		if (owner.volumeController.getVolume(owner.alarmStream) == 0) {
		    owner.volumeController.muteStreamToggle(owner.alarmStream); }
	    if (owner.volumeController.getVolume(owner.incallStream) == 0)
		owner.volumeController.muteStreamToggle(owner.incallStream);	
	}
	
	// All six bars are resynced because several streams may have changed.
	for (int i = 0; i<6; i++) {
	    owner.updateVolumeLabel(i);
	}
	owner.refreshVolumeDisplay();
	owner.updateMuteIcons();
	if (owner.controlMode == 2) {
	    owner.syncSeekBars();
	    owner.setSeekBarsEnabled(false);
	}
    }
}
