// Stand-in for the Chartboost ad SDK (an ad service, not rebuilt here). There is no ad source:
// each request asks the delegate, then reports that nothing could be loaded.
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {
	private static final String DEFAULT_LOCATION = "Default";
	private static Chartboost instance;
	private ChartboostDelegate delegate;

	public static synchronized Chartboost sharedChartboost() {
		if (instance == null) {
			instance = new Chartboost();
		}
		return instance;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		this.delegate = delegate;
	}

	public void startSession() {
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void showInterstitial() {
		if (delegate.shouldRequestInterstitial(DEFAULT_LOCATION)) {
			delegate.didFailToLoadInterstitial(DEFAULT_LOCATION);
		}
	}

	public void cacheMoreApps() {
	}

	public void showMoreApps() {
		if (delegate.shouldRequestMoreApps()) {
			delegate.didFailToLoadMoreApps();
		}
	}

	/** No ad view is ever open, so Back is never taken. */
	public boolean onBackPressed() {
		return false;
	}
}
