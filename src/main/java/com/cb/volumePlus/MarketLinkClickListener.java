/*
 * Sends an ACTION_VIEW intent for a market details URI with a fixed package id, started from the
 * preferences activity.
 */
package com.cb.volumePlus;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

final class MarketLinkClickListener implements
		Preference.OnPreferenceClickListener {

	private editPrefs owner;

	MarketLinkClickListener(editPrefs theOwner) {
		owner = theOwner;
	}

	public final boolean onPreferenceClick(Preference p) {
		// The id in the URI is fixed and does not depend on this app's own package.
		Uri uri = Uri.parse("market://details?id=com.cb.volumePlusPro");
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		owner.startActivity(i);

		return false;
	}
}
