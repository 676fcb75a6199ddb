/*
 * Stand-in for the ad service's banner view, so the app builds and runs without it: a plain View
 * that takes no space and shows no ad.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		setVisibility(GONE);
	}

	public void loadAd(AdRequest request) {
	}
}
