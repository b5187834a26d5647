/*
 * Drives the main menu. Each button shows its pressed image while held and its normal one after,
 * and the three screen buttons start their activity. More starts nothing, and Back opens a quit
 * dialog from which only Yes closes the app. Launching also leaves every card bitmap and sound
 * loaded.
 */
package com.zalmeno.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class MainMenuTest extends AppTest {

	/**
	 * Drawables are compared by the resource id they were created from, after the down touch and
	 * again after the up touch; the screen is checked by the class name of the next intent that
	 * main started.
	 */
	static void assertPressOpens(MainActivity main, int button, int pressed, int normal, Class<?> screen) {
		View view = main.findViewById(button);
		touch(view, MotionEvent.ACTION_DOWN);
		assertEquals(pressed, shadowOf(view.getBackground()).getCreatedFromResId());
		touch(view, MotionEvent.ACTION_UP);
		assertEquals(normal, shadowOf(view.getBackground()).getCreatedFromResId());
		assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachButtonShowsItsPressedImageThenOpensItsScreen() {
		MainActivity main = launch();
		assertPressOpens(main, R.id.freeplay, R.drawable.x_free_play, R.drawable.free_play, FreePlayMenuActivity.class);
		assertPressOpens(main, R.id.timechallenge, R.drawable.x_timed_challenge, R.drawable.timed_challenge, TimeChallengeMenuActivity.class);
		assertPressOpens(main, R.id.highscores, R.drawable.x_high_scores, R.drawable.high_scores, HighScores.class);
	}

	@Test
	public void theMoreButtonStaysOnTheMenu() {
		MainActivity main = launch();
		View more = main.findViewById(R.id.more);
		touch(more, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.button_more_press, shadowOf(more.getBackground()).getCreatedFromResId());
		touch(more, MotionEvent.ACTION_UP);
		assertEquals(R.drawable.button_more, shadowOf(more.getBackground()).getCreatedFromResId());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
	}

	@Test
	public void backAsksBeforeQuitting() {
		MainActivity main = launch();
		// The quit dialog has no id of its own, so it is found as the parent of its No button.
		View dialog = (View) main.findViewById(R.id.btn_quit_no).getParent();
		assertEquals(View.INVISIBLE, dialog.getVisibility());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, dialog.getVisibility());
		// The more games button leaves the dialog showing.
		press(main.findViewById(R.id.btn_quit_moregame));
		assertEquals(View.VISIBLE, dialog.getVisibility());
		press(main.findViewById(R.id.btn_quit_no));
		assertEquals(View.GONE, dialog.getVisibility());
		assertFalse(main.isFinishing());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, dialog.getVisibility());
		press(main.findViewById(R.id.btn_quit_yes));
		assertTrue(main.isFinishing());
	}

	@Test
	public void theAppLoadsEveryCardImageAndSoundAtStart() {
		launch();
		// Every bitmap Myapp holds must be 96 pixels wide.
		for (Bitmap bitmap : Myapp.bmp) {
			assertEquals(96, bitmap.getWidth());
		}
		// AudioController logs under its tag only when an asset cannot be opened, so an empty log
		// means every sound file was found.
		assertTrue(ShadowLog.getLogsForTag("AudioController").isEmpty());
	}

	@Test
	public void checkNetworkNeedsAnActiveNetwork() {
		MainActivity main = launch();
		ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
		// Android answers true here since API 14; Robolectric starts with false.
		shadowOf(connectivity).setBackgroundDataSetting(true);
		// With the background data setting on and the default active network, checkNetwork is
		// true; with no active network it is false.
		assertTrue(main.checkNetwork());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(main.checkNetwork());
	}
}
