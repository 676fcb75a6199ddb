package com.cb.volumePlus;

import android.view.View;

final class NormalModeClickListener implements View.OnClickListener {

    private main owner;

    NormalModeClickListener(main theOwner) {
	owner = theOwner;
    }
	
    /**
     * Switches the ringer to normal and raises zero-volume streams as linking requires.
     */
    public final void onClick(View v) {
			// The previous mode is saved only when leaving another mode.
			if (owner.volumeHelper.audioManager.getRingerMode() != owner.ringerModeNormal)
			owner.saveRingerMode(owner.volumeHelper.audioManager.getRingerMode());
		owner.volumeHelper.setRingerMode(owner.ringerModeNormal);
		if (owner.vibrateEnabled) {
		    owner.volumeHelper.muteAll();
		}
		owner.syncRingerMode(owner.ringerModeNormal);
	// Toggles run only on zero volumes, so they only ever unmute. The linked case also clears solo
	// on stream 1.
	if (owner.linkStreams) {
	    
	    if (owner.volumeHelper.getVolume(owner.ringStream) == 0)
		owner.volumeHelper.muteStreamToggle(owner.ringStream);
	    if (owner.volumeHelper.getVolume(owner.notificationStream) == 0)
		owner.volumeHelper.muteStreamToggle(owner.notificationStream);
	    if (owner.volumeHelper.getVolume(owner.systemStream) == 0)
		owner.volumeHelper.muteStreamToggle(owner.systemStream);
	    
	    owner.volumeHelper.audioManager.setStreamSolo(1, false);
	} else {
	    if (owner.linkedRing)
		if (owner.volumeHelper.getVolume(owner.ringStream) == 0)
		    owner.volumeHelper.muteStreamToggle(owner.ringStream);
	    if (owner.linkedNotification)
		if (owner.volumeHelper.getVolume(owner.notificationStream) == 0)
		    owner.volumeHelper.muteStreamToggle(owner.notificationStream);
	}
	// With lockFlag set, the solo flag is cleared as well.
	if (owner.lockFlag) 
	    owner.volumeHelper.setSoloFlag(false);
	
	for (int i = 0; i<6; i++) {
	    owner.syncSeekBar(i);
	}
	owner.updateDisplay();

	owner.updateVisibility();
	if (owner.dialogMode == 2) {
	    owner.markRinger();
	    owner.markRingerAudible(true);
	}
    }
}
