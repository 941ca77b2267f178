package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the old AdMob SDK's banner, which can't be had here: a plain grey strip, as wide as
 * its parent and 50dp high, that logs the ad unit id it loads and shows no ad.
 */
public class AdView extends View {

	private final String mAdUnitId;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		mAdUnitId = adUnitId;
		setBackgroundColor(Color.DKGRAY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
	}

	public void loadAd(AdRequest request) {
		Log.i("AdView", "load ad for " + mAdUnitId);
	}
}
