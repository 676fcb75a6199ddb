package com.cb.volumePlus;

import android.view.View;

final class VibrateModeClickListener implements View.OnClickListener {

    private main owner;

    VibrateModeClickListener(main theOwner) {
	owner = theOwner;
    }
	
    /**
     * Switches the ringer to vibrate and adjusts the ring, notification and system streams to
     * match.
     */
    public final void onClick(View v) {
	int lastRingerMode = owner.volumeHelper.audioManager.getRingerMode();
	// The previous mode is saved only when leaving another mode, so repeated clicks do not
	// overwrite it with vibrate.
	if (lastRingerMode != owner.ringerModeVibrate) {
	    owner.saveRingerMode(owner.volumeHelper.audioManager.getRingerMode());
	}
	owner.volumeHelper.clearOverride();
	// Solo is left only when coming from normal mode.
	if (lastRingerMode == owner.ringerModeNormal) 
	    owner.volumeHelper.leaveSolo();
		
	owner.volumeHelper.setRingerMode(owner.ringerModeVibrate);
	if (owner.vibrateEnabled) {
	    owner.volumeHelper.setVibrateLink(true);
	}
	owner.syncRingerMode(owner.ringerModeVibrate);
		
	// muteStreamToggle flips state, so the volume checks decide the direction: nonzero streams are
	// muted here, zero ones raised in the else branch.
	if ((!owner.linkStreams) || (lastRingerMode != 0)) {
	    if (owner.linkedRing)
		if (owner.volumeHelper.getVolume(owner.ringStream) != 0) {
		    owner.volumeHelper.muteStreamToggle(owner.ringStream); }
	    if (owner.linkedNotification)
		if (owner.volumeHelper.getVolume(owner.notificationStream) != 0) {
		    owner.volumeHelper.muteStreamToggle(owner.notificationStream); }
	} else {
	    if (!owner.linkedRing)
		if (owner.volumeHelper.getVolume(owner.ringStream) == 0) {
		    owner.volumeHelper.muteStreamToggle(owner.ringStream); }
	    if (!owner.linkedNotification)
		if (owner.volumeHelper.getVolume(owner.notificationStream) == 0) {
		    owner.volumeHelper.muteStreamToggle(owner.notificationStream); }
	    if (owner.volumeHelper.getVolume(owner.systemStream) == 0)
		owner.volumeHelper.muteStreamToggle(owner.systemStream);	
	}
	
	// All six bars are resynced because several streams may have changed.
	for (int i = 0; i<6; i++) {
	    owner.syncSeekBar(i);
	}
	owner.updateDisplay();
	owner.updateVisibility();
	if (owner.dialogMode == 2) {
	    owner.markRinger();
	    owner.markRingerAudible(false);
	}
    }
}
