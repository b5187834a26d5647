// Stand-in for the Flurry analytics SDK (an analytics service; the served one no longer has
// this call): a session start is only logged.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	public static void onStartSession(Context context, String apiKey) {
		Log.i("FlurryAgent", "session started for " + context.getClass().getSimpleName());
	}
}
