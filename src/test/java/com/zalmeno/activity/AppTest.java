package com.zalmeno.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Starts the app as Android does, on the 480x800 design screen, and walks it as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public abstract class AppTest {

	static MainActivity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zalmeno.activity");
		return (MainActivity) Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
		idle(0);
	}

	/** A full press: down, then up. */
	static void press(View view) {
		touch(view, MotionEvent.ACTION_DOWN);
		touch(view, MotionEvent.ACTION_UP);
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The activity that from started last, itself started. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
