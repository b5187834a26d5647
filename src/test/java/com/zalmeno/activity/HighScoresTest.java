/*
 * Checks that the high score screen reads the times kept in MyPrefsFile, and that the leaderboard
 * button submits a score only once the terms of service are accepted, going by what
 * LeaderboardsScreenActivity lists, highest first.
 */
package com.zalmeno.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class HighScoresTest extends AppTest {

	static void keep(String key, long millis) {
		// Writes straight to the preferences file that PlayActivity and HighScores use; mode 0 is
		// MODE_PRIVATE.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit().putLong(key, millis).commit();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Presses Leaderboard and answers the terms of service. */
	static MainActivity leaderboard(int answer) {
		MainActivity main = launch();
		press(main.findViewById(R.id.leaderboard));
		AlertDialog terms = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// answer is a DialogInterface button constant; idle lets the work the click starts finish
		// before the next intent is read.
		terms.getButton(answer).performClick();
		idle(0);
		return main;
	}

	static String leaderboardText(MainActivity main) throws Exception {
		Activity board = next(main);
		assertTrue(board instanceof LeaderboardsScreenActivity);
		// The leaderboard screen sets a single TextView as its content, so it is child 0 of the
		// content frame.
		return ((TextView) ((ViewGroup) board.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}

	@Test
	public void highScoresShowTheKeptTimes() throws Exception {
		// 83000 shows as 01:23 and 125400 as 02:05; keys never written show the NO_TIME reading of
		// 99:59.
		keep("FP1", 83000);
		keep("TC3", 125400);
		MainActivity main = launch();
		press(main.findViewById(R.id.highscores));
		HighScores scores = next(main);
		assertEquals("01:23", text(scores, R.id.type1));
		assertEquals("99:59", text(scores, R.id.type2));
		assertEquals("99:59", text(scores, R.id.difficulty1));
		assertEquals("02:05", text(scores, R.id.difficulty3));
	}

	@Test
	public void theLeaderboardGetsTheScoreOfTheBestFlagTime() throws Exception {
		keep("FP1", 40999);
		assertTrue(leaderboardText(leaderboard(DialogInterface.BUTTON_POSITIVE)).contains("1. 50000.0"));
	}

	@Test
	public void noFlagTimeSubmitsZero() throws Exception {
		assertTrue(leaderboardText(leaderboard(DialogInterface.BUTTON_POSITIVE)).contains("1. 0.0"));
	}

	@Test
	public void decliningTheTermsSubmitsNothing() {
		keep("FP1", 40000);
		// Declining starts no leaderboard screen, even with a time kept.
		assertNull(shadowOf(leaderboard(DialogInterface.BUTTON_NEGATIVE)).getNextStartedActivity());
	}
}
