/*
 * Launches the main menu and checks the position and size of its title and five buttons, in
 * pixels. It then draws the window into a bitmap and saves it as a PNG. NATIVE graphics mode makes
 * the drawing use real rendering.
 */
package com.zalmeno.activity;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start command: launches the app and writes a picture of its screen to target/screens/main.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

	/**
	 * getLeft and getTop are measured from the view's parent.
	 */
	static void assertPlaced(View view, int x, int y, int width, int height) {
		assertEquals(x, view.getLeft());
		assertEquals(y, view.getTop());
		assertEquals(width, view.getWidth());
		assertEquals(height, view.getHeight());
	}

	@Test
	public void theLauncherOpensTheMainMenu() throws Exception {
		MainActivity main = launch();
		assertPlaced(main.findViewById(R.id.title), 18, 20, 444, 117);
		assertPlaced(main.findViewById(R.id.freeplay), 130, 250, 221, 91);
		assertPlaced(main.findViewById(R.id.timechallenge), 130, 350, 221, 91);
		assertPlaced(main.findViewById(R.id.more), 130, 450, 221, 91);
		assertPlaced(main.findViewById(R.id.highscores), 130, 550, 88, 88);
		assertPlaced(main.findViewById(R.id.leaderboard), 263, 550, 88, 88);

		View screen = main.getWindow().getDecorView();
		// The bitmap is sized from the decor view, the window's root, so its width is the 480 of
		// the configured screen.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File file = new File("target/screens/main.png");
		// Creates target/screens, if it is missing, before writing.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertEquals(480, picture.getWidth());
	}
}
