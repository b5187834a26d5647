// Stand-in for the Scoreloop client (a game's server, not served): the terms of service are
// asked in a dialog and submitted scores are kept in memory for LeaderboardsScreenActivity.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.scoreloop.client.android.core.model.Continuation;

import java.util.ArrayList;
import java.util.List;

public class ScoreloopManagerSingleton {
	private static ScoreloopManagerSingleton instance;
	final List<Double> scores = new ArrayList<Double>();

	public static void init(Context context, String gameSecret) {
		instance = new ScoreloopManagerSingleton();
	}

	public static void destroy() {
		instance = null;
	}

	public static ScoreloopManagerSingleton get() {
		return instance;
	}

	public void askUserToAcceptTermsOfService(Activity activity, final Continuation<Boolean> continuation) {
		new AlertDialog.Builder(activity)
				.setMessage("Accept the leaderboard's terms of service?")
				.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						continuation.withValue(true, null);
					}
				})
				.setNegativeButton("Decline", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						continuation.withValue(false, null);
					}
				})
				.show();
	}

	public void onGamePlayEnded(Double score, Integer mode) {
		scores.add(score);
	}
}
