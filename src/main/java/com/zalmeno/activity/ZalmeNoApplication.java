/*
 * Initializes the Scoreloop manager singleton with the stored game string after the parent
 * application's onCreate, and destroys the singleton after the parent's onTerminate.
 */
package com.zalmeno.activity;

import android.app.Application;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class ZalmeNoApplication extends Myapp {

    String secretString = "YOUR_SCORELOOP_GAME_SECRET";
	@Override
    public void onCreate() {
        super.onCreate();
        ScoreloopManagerSingleton.init(this, secretString);
    }
	
	@Override
    public void onTerminate() {
        super.onTerminate();
        ScoreloopManagerSingleton.destroy();
    }
}
