// Stand-in for the Chartboost ad SDK's delegate (an ad service, not rebuilt here): the callbacks
// MainActivity overrides.
package com.chartboost.sdk;

public interface ChartboostDelegate {
	boolean shouldRequestMoreApps();
	boolean shouldRequestInterstitialsInFirstSession();
	boolean shouldRequestInterstitial(String location);
	boolean shouldDisplayMoreApps();
	boolean shouldDisplayLoadingViewForMoreApps();
	boolean shouldDisplayInterstitial(String location);
	void didShowMoreApps();
	void didShowInterstitial(String location);
	void didFailToLoadMoreApps();
	void didFailToLoadInterstitial(String location);
	void didDismissMoreApps();
	void didDismissInterstitial(String location);
	void didClickMoreApps();
	void didClickInterstitial(String location);
	void didCloseMoreApps();
	void didCloseInterstitial(String location);
	void didCacheMoreApps();
	void didCacheInterstitial(String location);
}
