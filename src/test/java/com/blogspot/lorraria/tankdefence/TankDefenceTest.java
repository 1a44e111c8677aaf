/*
 * Robolectric tests that launch TankDefence and advance the main looper to drive the game's 50 ms
 * timer. They check the window flags, the boot receiver, tap scoring with the click sound, the
 * saved high score, back-key cleanup, and pause and resume. Each game test calls launch first so a
 * view and tanks exist.
 */
package com.blogspot.lorraria.tankdefence;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.graphics.*;
import android.view.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class TankDefenceTest {
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences preferences = app.getSharedPreferences((String) null, 0);
	ActivityController<TankDefence> controller;
	TankDefence activity;
	MyCanvas canvas;

	void launch() {
		// short looping clips flood the looper
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		controller = Robolectric.buildActivity(TankDefence.class).setup();
		activity = controller.get();
		canvas = activity.findViewById(R.id.mycanvas);
		canvas.draw(new Canvas()); // as the system would
		// Letting the looper run gives the game timer time to spawn the first tank that the tests
		// read.
		idle(100);
	}

	void idle(int ms) {
		ShadowLooper.idleMainLooper(ms);
	}

	void tap(RectF tank, float dx) {
		// The tap lands at the tank's centre, shifted horizontally by dx.
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, tank.centerX() + dx, tank.centerY(), 0));
	}

	@Test
	public void launchShowsTheGameFullScreen() {
		launch();
		Window window = activity.getWindow();
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
		assertNotEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertNotEquals(0, activity.clickSound);
	}

	@Test
	public void bootRunsTheReceiver() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		// Delivers the boot intent straight to the first matching receiver; the test passes if
		// onReceive does not throw.
		shadowOf(app).getReceiversForIntent(boot).get(0).onReceive(app, boot);
	}

	@Test
	public void tapsDestroyTanksUntilOneReachesTheBase() {
		launch();
		RectF tank = canvas.gameEngineRoom.tanks.get(0);
		// The centre plus 40 px lies 20 px past the tank's right edge, so this tap misses and only
		// the second one scores.
		tap(tank, MyCanvas.TANK);
		tap(tank, 0);
		assertEquals(1, canvas.score);
		assertTrue(shadowOf(activity.sp).wasResourcePlayed(R.raw.click));
		// 240 ticks move a tank 480 px, which here is enough to reach the base, resetting the
		// score and storing the high score of 1.
		idle(12000);
		assertEquals(0, canvas.score);
		assertEquals(1, canvas.hiscore);
		assertEquals(1, preferences.getInt("hiscore", 0));
	}

	@Test
	public void aLowerScoreNeverReplacesTheStoredOne() {
		preferences.edit().putInt("hiscore", 5).commit();
		launch();
		assertEquals(5, canvas.hiscore);
		canvas.score = 3;
		// A score of 3 is below the stored 5, so saving must leave 5 in place.
		activity.saveHighScore();
		assertEquals(5, preferences.getInt("hiscore", 0));
	}

	@Test
	public void backPausesReleasesTheMusicAndFinishes() {
		launch();
		// Back pressed down must already pause the game and release the music; finishing happens
		// only on release.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(canvas.isPaused);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(canvas.acLoopmusic.player).getState());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseHoldsTheRoomAndResumeGoesOn() {
		launch();
		canvas.score = 2;
		RectF tank = canvas.gameEngineRoom.tanks.get(0);
		controller.pause();
		// The top is read after pausing, so any later movement would show that the paused flag was
		// ignored.
		float top = tank.top;
		idle(500);
		assertEquals(top, tank.top, 0);
		assertFalse(canvas.acLoopmusic.player.isPlaying());
		// Pausing the activity stores the current score of 2 as the high score.
		assertEquals(2, preferences.getInt("hiscore", 0));
		controller.resume();
		idle(500);
		assertTrue(tank.top > top);
		assertTrue(canvas.acLoopmusic.player.isPlaying());
		assertNotNull(activity.acClick);
	}
}
