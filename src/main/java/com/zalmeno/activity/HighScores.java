package com.zalmeno.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The best times kept by PlayActivity: free play Flag, Fruits and Total Mix, then time
 * challenge Easy, Medium and Hard.
 */
public class HighScores extends Activity {
	private static final String PREFS_NAME = "MyPrefsFile";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.highscore);

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		int[] views = {R.id.type1, R.id.type2, R.id.type3, R.id.difficulty1, R.id.difficulty2, R.id.difficulty3};
		String[] keys = {"FP1", "FP2", "FP3", "TC1", "TC2", "TC3"};
		for (int i = 0; i < views.length; i++) {
			((TextView) findViewById(views[i])).setText(PlayActivity.formatTime(settings.getLong(keys[i], PlayActivity.NO_TIME)));
		}
	}
}
