// Stand-in for the Scoreloop client's leaderboard screen (a game's server, not served): the
// scores submitted in this run, highest first.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LeaderboardsScreenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<Double> scores = new ArrayList<Double>(ScoreloopManagerSingleton.get().scores);
		Collections.sort(scores, Collections.reverseOrder());
		StringBuilder text = new StringBuilder("Leaderboard\n");
		for (int i = 0; i < scores.size(); i++) {
			text.append(i + 1).append(". ").append(scores.get(i)).append('\n');
		}
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}
