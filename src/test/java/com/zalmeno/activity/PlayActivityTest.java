/*
 * Plays whole games on the looper clock. Cards are opened by clicking the views whose ids are
 * their deal positions, and the private imageId array tells which cards pair up. idle moves time
 * on so that flips, removals, the clock and the time limit all happen. The tests cover a match, a
 * miss, a win with its kept best time, a lost time challenge, play again after each, and the board
 * size and time of each difficulty.
 */
package com.zalmeno.activity;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;

import java.lang.reflect.Field;

public class PlayActivityTest extends AppTest {

	/** A game as the menus start it: main menu, then the mode button, then the type button. */
	static PlayActivity play(int modeButton, int typeButton) throws Exception {
		MainActivity main = launch();
		press(main.findViewById(modeButton));
		android.app.Activity menu = next(main);
		// performClick skips the touch handling that MenusTest checks and just starts the game.
		menu.findViewById(typeButton).performClick();
		return next(menu);
	}

	static PlayBoard board(PlayActivity play) {
		// onCreate adds the PlayBoard as the only child of the board layout.
		return (PlayBoard) ((RelativeLayout) play.findViewById(R.id.board)).getChildAt(0);
	}

	/** Which image kind each card hides, as PlayBoard dealt it. */
	static int[] deal(PlayBoard board) throws Exception {
		// Reflection is needed because imageId is private; entry i is the image kind of card i and
		// indexes bmp.
		Field field = PlayBoard.class.getDeclaredField("imageId");
		field.setAccessible(true);
		return (int[]) field.get(board);
	}

	static Bitmap shown(PlayBoard board, int card) {
		return ((BitmapDrawable) ((ImageView) board.findViewById(card)).getDrawable()).getBitmap();
	}

	static int partner(int[] deal, int card) {
		for (int i = 0; i < deal.length; i++) {
			// The first other card with the same kind is taken as the partner; a card with no
			// partner fails the test.
			if (i != card && deal[i] == deal[card]) return i;
		}
		throw new AssertionError();
	}

	/** Opens every pair, one after the other. */
	static void clear(PlayBoard board) throws Exception {
		int[] deal = deal(board);
		boolean[] done = new boolean[deal.length];
		for (int i = 0; i < deal.length; i++) {
			if (done[i]) continue;
			int j = partner(deal, i);
			done[i] = done[j] = true;
			board.findViewById(i).performClick();
			board.findViewById(j).performClick();
			// Half a second after the second click a matched pair is gone, as
			// aPairFlipsOpenAndDisappears shows, so each pair is settled before the next one.
			idle(500);
		}
	}

	@Test
	public void aPairFlipsOpenAndDisappears() throws Exception {
		PlayActivity play = play(R.id.freeplay, R.id.flag);
		PlayBoard board = board(play);
		assertEquals(16, board.getChildCount());
		assertSame(play.bmpbg, shown(board, 0));

		int[] deal = deal(board);
		int other = partner(deal, 0);
		board.findViewById(0).performClick();
		// 250 ms is enough for the first card to show its face.
		idle(250);
		assertSame(play.bmp[deal[0]], shown(board, 0));
		board.findViewById(other).performClick();
		idle(250);
		// The pair is still on the board 250 ms after the second click and is removed by 500 ms,
		// leaving 14 cards.
		assertEquals(16, board.getChildCount());
		idle(250);
		assertEquals(14, board.getChildCount());
		assertNull(board.findViewById(0));
		assertNull(board.findViewById(other));
	}

	@Test
	public void aMissTurnsBackAndCanBeTappedAgain() throws Exception {
		PlayActivity play = play(R.id.freeplay, R.id.fruits);
		PlayBoard board = board(play);
		int[] deal = deal(board);
		// Card 0 has a single partner, so at least one of card 1 and card 2 is a miss.
		int miss = partner(deal, 0) == 1 ? 2 : 1;
		board.findViewById(0).performClick();
		board.findViewById(miss).performClick();
		// After a second both cards are turned back, and card 0 can be picked again.
		idle(1000);
		assertEquals(16, board.getChildCount());
		assertSame(play.bmpbg, shown(board, 0));
		assertSame(play.bmpbg, shown(board, miss));
		assertTrue(board.findViewById(0).isClickable());

		board.findViewById(0).performClick();
		board.findViewById(partner(deal, 0)).performClick();
		idle(500);
		assertEquals(14, board.getChildCount());
	}

	@Test
	public void aWinKeepsTheBestTimeAndPlayAgainDealsAgain() throws Exception {
		PlayActivity play = play(R.id.freeplay, R.id.flag);
		// Ten seconds pass before clearing, and 8 pairs at 500 ms each add 4000, so the kept FP1
		// lies between 10000 and 20000.
		idle(10000);
		clear(board(play));
		View success = play.findViewById(R.id.success);
		assertEquals(View.VISIBLE, success.getVisibility());
		long best = play.getSharedPreferences("MyPrefsFile", 0).getLong("FP1", 0);
		assertTrue(best >= 10000 && best < 20000);
		assertEquals("Success! " + PlayActivity.formatTime(best),
				((TextView) play.findViewById(R.id.success_title)).getText().toString());

		play.findViewById(R.id.success_playagain).performClick();
		assertEquals(View.GONE, success.getVisibility());
		assertEquals(16, board(play).getChildCount());
		// startClock shows 00:00 at once in a free play game.
		assertEquals("00:00", ((TextView) play.findViewById(R.id.time)).getText().toString());
		// The second game takes over 30 seconds, slower than the first, so FP1 keeps the first
		// time.
		idle(30000);
		clear(board(play));
		assertEquals(View.VISIBLE, success.getVisibility());
		assertEquals(best, play.getSharedPreferences("MyPrefsFile", 0).getLong("FP1", 0));
	}

	@Test
	public void aTimeChallengeIsLostWhenItsClockRunsOut() throws Exception {
		PlayActivity play = play(R.id.timechallenge, R.id.easy);
		PlayBoard board = board(play);
		assertEquals(12, board.getChildCount());
		TextView time = (TextView) play.findViewById(R.id.time);
		// Easy starts at 01:00; at 59000 ms 1000 remain, shown as 00:01, and the tick at 60000
		// loses the game.
		assertEquals("01:00", time.getText().toString());
		idle(59000);
		assertEquals("00:01", time.getText().toString());
		assertFalse(PlayActivity.isLose());

		idle(1000);
		assertTrue(PlayActivity.isLose());
		assertEquals(View.VISIBLE, play.findViewById(R.id.fail).getVisibility());
		// Once the game is lost, cards are disabled, and a click leaves the card showing its back.
		assertFalse(board.findViewById(0).isEnabled());
		board.findViewById(0).performClick();
		idle(500);
		assertSame(play.bmpbg, shown(board, 0));

		play.findViewById(R.id.fail_playagain).performClick();
		assertFalse(PlayActivity.isLose());
		assertEquals(View.GONE, play.findViewById(R.id.fail).getVisibility());
		assertEquals(12, board.getChildCount());
		assertTrue(board.findViewById(0).isEnabled());
	}

	@Test
	public void playAgainRightAfterAPairDropsItsPendingResult() throws Exception {
		PlayActivity play = play(R.id.timechallenge, R.id.easy);
		PlayBoard board = board(play);
		// The pair is matched 200 ms before the limit, and the game is lost before the pair is
		// removed; play again must still leave a full new board of 12 cards that can be won.
		idle(59800);
		board.findViewById(0).performClick();
		board.findViewById(partner(deal(board), 0)).performClick();
		idle(200);
		assertTrue(PlayActivity.isLose());
		play.findViewById(R.id.fail_playagain).performClick();
		idle(500);
		assertEquals(12, board.getChildCount());
		clear(board);
		assertEquals(View.VISIBLE, play.findViewById(R.id.success).getVisibility());
	}

	@Test
	public void harderChallengesDealLargerBoardsWithMoreTime() throws Exception {
		PlayActivity medium = play(R.id.timechallenge, R.id.medium);
		// Medium deals 20 cards with 01:30 and Hard 36 with 03:00. Clearing Hard's 18 pairs takes
		// 9000 ms, well inside the limit, so a TC3 time is kept.
		assertEquals(20, board(medium).getChildCount());
		assertEquals("01:30", ((TextView) medium.findViewById(R.id.time)).getText().toString());
		PlayActivity hard = play(R.id.timechallenge, R.id.hard);
		assertEquals(36, board(hard).getChildCount());
		assertEquals("03:00", ((TextView) hard.findViewById(R.id.time)).getText().toString());
		clear(board(hard));
		assertTrue(hard.getSharedPreferences("MyPrefsFile", 0).getLong("TC3", 0) > 0);
	}
}
