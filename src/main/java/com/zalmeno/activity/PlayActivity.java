/*
 * Runs one memory game at a time: onCreate reads the mode and type extras, sizes the board, hands
 * PlayBoard a random set of pair images and winHandler, then starts the clock. The tick runnable
 * redraws the time once a second and, in a time challenge, calls loseGame when the limit is
 * reached. A MSG_WIN message on winHandler calls win, which stops the clock and keeps the time
 * under an FP or TC key if it beats the one already kept. Play again hides both panels, clears
 * lose, redeals the same PlayBoard and restarts the clock.
 */
package com.zalmeno.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmeno.audio.AudioController;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The game screen: deals a PlayBoard for the "mode" and "type" extras the menus send, runs the
 * clock and keeps the best (lowest) time of each kind of game in milliseconds.
 */
public class PlayActivity extends Activity {
	private final int FREE_PLAY = 100;
	private final int TIME_CHALLENGE = 200;

	private final int FLAG = 1000;
	private final int FRUITS = 1001;
	private final int TOTALMIX = 1002;

	private final int EASY = 10000;
	private final int MEDIUM = 10001;
	private final int HARD = 10002;

	private final int MSG_WIN = 1002;

	private static final String PREFS_NAME = "MyPrefsFile";
	/** What a best time reads as before one is kept: 99:59, as in MainActivity. */
	public static final long NO_TIME = 5999000L;

	// Filled by PlayBoard: the card faces by image kind, and the card back.
	public Bitmap[] bmp = new Bitmap[42];
	public Bitmap bmpbg;

	/**
	 * Static, so isLose reads the state of the latest game; onCreate and play again both set it
	 * back to false before a deal.
	 */
	private static boolean lose = false;

	private int mode;
	private int type;
	private int pairs;
	private long timeLimit;
	private long startTime;

	private TextView timeView;
	private View successPanel;
	private View failPanel;
	private PlayBoard playBoard;

	private Handler winHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_WIN) {
				win();
			}
		}
	};

	private Handler clockHandler = new Handler();

	// Ticks on each whole second from the start. Free play counts up; a time challenge counts down
	// and is lost at zero.
	private Runnable tick = new Runnable() {
		public void run() {
			long elapsed = SystemClock.uptimeMillis() - startTime;
			// An Easy limit of 60000 ms shows 00:01 at elapsed 59000, and the tick at 60000 loses
			// the game.
			if (mode == TIME_CHALLENGE && elapsed >= timeLimit) {
				timeView.setText(formatTime(0));
				loseGame();
			} else {
				timeView.setText(formatTime(mode == TIME_CHALLENGE ? timeLimit - elapsed : elapsed));
				// The next tick is set for the next whole second after startTime, not a second
				// from now, so delays do not add up: elapsed 2300 posts at startTime + 3000.
				clockHandler.postAtTime(this, startTime + (elapsed / 1000 + 1) * 1000);
			}
		}
	};

	private View.OnClickListener playAgainListener = new View.OnClickListener() {
		public void onClick(View v) {
			successPanel.setVisibility(View.GONE);
			failPanel.setVisibility(View.GONE);
			lose = false;
			playBoard.recreatePlayBoard(randomImages());
			startClock();
		}
	};

	public static boolean isLose() {
		return lose;
	}

	public static String formatTime(long millis) {
		// Minutes are not capped at 59, and the fraction of a second is dropped: 125400 gives
		// 02:05, and NO_TIME gives 99:59.
		return String.format("%02d:%02d", millis / 60000, millis / 1000 % 60);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);

		mode = getIntent().getIntExtra("mode", FREE_PLAY);
		type = getIntent().getIntExtra("type", FLAG);
		timeView = (TextView) findViewById(R.id.time);
		successPanel = findViewById(R.id.success);
		failPanel = findViewById(R.id.fail);
		findViewById(R.id.success_playagain).setOnClickListener(playAgainListener);
		findViewById(R.id.fail_playagain).setOnClickListener(playAgainListener);

		// Free play keeps a 4 by 4 board and leaves timeLimit at zero, since tick reads it only in
		// a time challenge. Easy is 3 by 4 with 60 s, Medium 4 by 5 with 90 s and Hard 6 by 6 with
		// 180 s, so pairs is 8, 6, 10 or 18.
		int columns = 4;
		int rows = 4;
		switch (type) {
		case EASY:
			columns = 3;
			timeLimit = 60000;
			break;
		case MEDIUM:
			rows = 5;
			timeLimit = 90000;
			break;
		case HARD:
			columns = 6;
			rows = 6;
			timeLimit = 180000;
			break;
		}
		pairs = columns * rows / 2;

		lose = false;
		playBoard = new PlayBoard(this, columns, rows, randomImages(), winHandler, this);
		((RelativeLayout) findViewById(R.id.board)).addView(playBoard);
		startClock();
	}

	/** One drawable id a pair, drawn at random from the set the type names. */
	private ArrayList<Integer> randomImages() {
		ArrayList<Integer> images = new ArrayList<Integer>();
		// Flag uses the 18 banner images, Fruits the 24 food images and any other type both, 42 in
		// all, the size of bmp. No more than 18 pairs are asked for, so the sublist always fits.
		if (type != FRUITS) {
			addImages(images, "banner", 18);
		}
		if (type != FLAG) {
			addImages(images, "food", 24);
		}
		Collections.shuffle(images);
		// Shuffling, then taking the first pairs entries, gives distinct ids; the copy detaches
		// the result from the list that subList is a view of.
		return new ArrayList<Integer>(images.subList(0, pairs));
	}

	private void addImages(ArrayList<Integer> images, String name, int count) {
		for (int i = 0; i < count; i++) {
			// Ids are looked up by the names banner0, banner1 and onward, and food0 onward.
			images.add(getResources().getIdentifier(name + i, "drawable", getPackageName()));
		}
	}

	private void startClock() {
		// Removing a pending tick first keeps a second chain from starting when play again
		// restarts the clock; running tick at once shows 00:00, or the full limit, right away.
		clockHandler.removeCallbacks(tick);
		startTime = SystemClock.uptimeMillis();
		tick.run();
	}

	private void win() {
		// The clock stops before the time is read, so no later tick can lose a game that is
		// already won.
		clockHandler.removeCallbacks(tick);
		long elapsed = SystemClock.uptimeMillis() - startTime;
		AudioController.playSound(2, false);
		((TextView) findViewById(R.id.success_title)).setText("Success! " + formatTime(elapsed));
		successPanel.setVisibility(View.VISIBLE);

		// Easy, Medium and Hard map to TC1 to TC3, and Flag, Fruits and Total Mix map to FP1 to
		// FP3, the keys HighScores shows.
		String key = mode == TIME_CHALLENGE ? "TC" + (type - EASY + 1) : "FP" + (type - FLAG + 1);
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// With nothing kept, the default NO_TIME is compared, so a first win is stored; a slower
		// time leaves the kept one.
		if (elapsed < settings.getLong(key, NO_TIME)) {
			settings.edit().putLong(key, elapsed).commit();
		}
	}

	private void loseGame() {
		lose = true;
		playBoard.disableImage();
		failPanel.setVisibility(View.VISIBLE);
		AudioController.playSound(3, false);
	}

	@Override
	protected void onDestroy() {
		// Stops the tick so it no longer posts once the screen is gone.
		clockHandler.removeCallbacks(tick);
		super.onDestroy();
	}
}
