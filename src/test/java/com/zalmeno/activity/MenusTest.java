/*
 * Checks each free play and time challenge button: it shows its pressed image while held, then
 * starts PlayActivity with the mode and type extras and finishes the menu.
 */
package com.zalmeno.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

public class MenusTest extends AppTest {

	/** Opens the menu afresh from the main menu, presses one of its buttons and checks the game it starts. */
	static void assertStartsGame(int menuButton, int button, int pressed, int normal, int mode, int type) throws Exception {
		// The menu finishes once it starts a game, so each call opens a new one from a fresh main
		// menu.
		MainActivity main = launch();
		press(main.findViewById(menuButton));
		Activity menu = next(main);
		View view = menu.findViewById(button);
		touch(view, MotionEvent.ACTION_DOWN);
		assertEquals(pressed, shadowOf(view.getBackground()).getCreatedFromResId());
		touch(view, MotionEvent.ACTION_UP);
		assertEquals(normal, shadowOf(view.getBackground()).getCreatedFromResId());

		Intent game = shadowOf(menu).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), game.getComponent().getClassName());
		// Missing extras read as 0 and fail. 100 and 200 are the free play and time challenge
		// modes, 1000 to 1002 are Flag, Fruits and Total Mix, and 10000 to 10002 are Easy, Medium
		// and Hard, as PlayActivity defines them.
		assertEquals(mode, game.getIntExtra("mode", 0));
		assertEquals(type, game.getIntExtra("type", 0));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void freePlayStartsEachTypeOfGame() throws Exception {
		assertStartsGame(R.id.freeplay, R.id.flag, R.drawable.x_flag, R.drawable.flag, 100, 1000);
		assertStartsGame(R.id.freeplay, R.id.fruits, R.drawable.x_fruits, R.drawable.fruits, 100, 1001);
		assertStartsGame(R.id.freeplay, R.id.totalmix, R.drawable.x_total_mix, R.drawable.total_mix, 100, 1002);
	}

	@Test
	public void timeChallengeStartsEachDifficulty() throws Exception {
		assertStartsGame(R.id.timechallenge, R.id.easy, R.drawable.x_easy, R.drawable.easy, 200, 10000);
		assertStartsGame(R.id.timechallenge, R.id.medium, R.drawable.x_medium, R.drawable.medium, 200, 10001);
		assertStartsGame(R.id.timechallenge, R.id.hard, R.drawable.x_hard, R.drawable.hard, 200, 10002);
	}
}
