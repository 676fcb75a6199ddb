package com.cb.volumePlus;

import android.view.View;

final class SilentModeClickListener implements View.OnClickListener {

    private main owner;

    SilentModeClickListener(main theOwner) {
	owner = theOwner;
    }
	
    /**
     * Switches the ringer to silent and mutes the ring, notification and system streams as linking
     * requires.
     */
    public final void onClick(View v) {
	int lastRingerMode = owner.volumeHelper.audioManager.getRingerMode();
	// The previous mode is saved only when leaving another mode, so repeated clicks keep the
	// earlier one.
	if (lastRingerMode != owner.ringerModeSilent) {
	    owner.saveRingerMode(owner.volumeHelper.audioManager.getRingerMode());
	}
	owner.volumeHelper.clearOverride();
	if (lastRingerMode == owner.ringerModeNormal)
	    owner.volumeHelper.leaveSolo();
	owner.volumeHelper.setRingerMode(owner.ringerModeSilent);
	if (owner.vibrateEnabled) {
	    owner.volumeHelper.setVibrateLink(false);
	}
	owner.syncRingerMode(owner.ringerModeSilent);
		
	// Toggles run only on nonzero volumes, so they only ever mute. Linked mode mutes all three
	// streams, otherwise only the linked ones.
	if (owner.linkStreams) {
	    if (owner.volumeHelper.getVolume(owner.ringStream) != 0)
		owner.volumeHelper.muteStreamToggle(owner.ringStream);
	    if (owner.volumeHelper.getVolume(owner.notificationStream) != 0)
		owner.volumeHelper.muteStreamToggle(owner.notificationStream);
	    if (owner.volumeHelper.getVolume(owner.systemStream) != 0)
		owner.volumeHelper.muteStreamToggle(owner.systemStream);
	} else {
	    if (owner.linkedRing)
		if (owner.volumeHelper.getVolume(owner.ringStream) != 0)
		    owner.volumeHelper.muteStreamToggle(owner.ringStream);
	    if (owner.linkedNotification)
		if (owner.volumeHelper.getVolume(owner.notificationStream) != 0)
		    owner.volumeHelper.muteStreamToggle(owner.notificationStream);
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
