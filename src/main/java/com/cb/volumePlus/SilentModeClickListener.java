package com.cb.volumePlus;

import android.view.View;

final class SilentModeClickListener implements View.OnClickListener {

    private main owner;

    SilentModeClickListener(main theOwner) {
	owner = theOwner;
    }
	
    /**
     * Switches the ringer to silent and mutes the media, alarm and in-call streams as the auto-mute
     * settings require.
     */
    public final void onClick(View v) {
	int lastRingerMode = owner.volumeController.audioManager.getRingerMode();
	// The previous mode's button is cleared only when leaving another mode, so repeated clicks
	// keep silent lit.
	if (lastRingerMode != owner.modeSilent) {
	    owner.clearRingerModeBg(owner.volumeController.audioManager.getRingerMode());
	}
	owner.volumeController.clearOverride();
	if (lastRingerMode == owner.modeNormal)
	    owner.volumeController.saveVolumes();
	owner.volumeController.setRingerMode(owner.modeSilent);
	if (owner.autoVibe) {
	    owner.volumeController.setVibrateLink(false);
	}
	owner.setRingerModeBg(owner.modeSilent);
		
	// Toggles run only on nonzero volumes, so they only ever mute. silent_all mutes all three
	// streams, otherwise only the auto-muted ones.
	if (owner.silentAll) {
	    if (owner.volumeController.getVolume(owner.mediaStream) != 0)
		owner.volumeController.muteStreamToggle(owner.mediaStream);
	    if (owner.volumeController.getVolume(owner.alarmStream) != 0)
		owner.volumeController.muteStreamToggle(owner.alarmStream);
	    if (owner.volumeController.getVolume(owner.incallStream) != 0)
		owner.volumeController.muteStreamToggle(owner.incallStream);
	} else {
	    if (owner.mediaAutoMute)
		if (owner.volumeController.getVolume(owner.mediaStream) != 0)
		    owner.volumeController.muteStreamToggle(owner.mediaStream);
	    if (owner.alarmAutoMute)
		if (owner.volumeController.getVolume(owner.alarmStream) != 0)
		    owner.volumeController.muteStreamToggle(owner.alarmStream);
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
