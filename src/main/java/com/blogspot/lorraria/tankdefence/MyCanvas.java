/*
 * Draws and runs a tap-to-destroy game: a self-rescheduling timer on the view's handler spawns red
 * tanks at the top and moves them down. A tap on a tank removes it and scores a point. Pause only
 * sets a flag that the timer checks, so the timer keeps firing; resume clears the flag and
 * restarts the timer, and halt cancels it. When any tank reaches the gray base strip, the host
 * activity saves the high score, the score resets and all tanks are cleared. The view's context
 * must be a TankDefence.
 */
package com.blogspot.lorraria.tankdefence;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class MyCanvas extends View {
	static final int TANK = 40;
	int score, hiscore;
	boolean isPaused, isTimerStarted;
	GameEngineRoom gameEngineRoom = new GameEngineRoom();
	AudioClip acLoopmusic;
	Paint paint = new Paint();

	public MyCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
		acLoopmusic = new AudioClip(context, R.raw.loopmusic);
		acLoopmusic.player.setLooping(true);
		paint.setTextSize(24);
	}

	// Each 50 ms unless paused, tanks advance; one at the base ends the round.
	class GameEngineRoom {
		ArrayList<RectF> tanks = new ArrayList<>();
		int ticks;
		RoomTimer roomTimer = new RoomTimer();

		class RoomTimer implements Runnable {
			void start() {
				stop();
				postDelayed(this, 50);
			}

			void stop() {
				removeCallbacks(this);
			}

			public void run() {
				// Rescheduling comes first so ticks keep coming while paused; start removes any
				// pending post, so the timer is never queued twice.
				start();
				if (isPaused) {
					return;
				}
				// Checks the old count, so a tank spawns on every 40th tick (every 2 s); x then
				// uses the new count, e.g. tick 1 on a 480 px view gives 37.
				if (ticks++ % 40 == 0) {
					float x = ticks * 37 % (getWidth() - TANK);
					tanks.add(new RectF(x, 0, x + TANK, TANK));
				}
				for (RectF tank : tanks) {
					tank.offset(0, 2);
					if (tank.bottom >= getHeight() - TANK) {
						((TankDefence) getContext()).saveHighScore();
						hiscore = Math.max(hiscore, score);
						score = 0;
						tanks.clear();
						// After clear, the loop's iterator would throw
						// ConcurrentModificationException, so the loop must end here.
						break;
					}
				}
				invalidate();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(Color.GRAY);
		canvas.drawRect(0, getHeight() - TANK, getWidth(), getHeight(), paint);
		paint.setColor(Color.RED);
		for (RectF tank : gameEngineRoom.tanks) {
			canvas.drawRect(tank, paint);
		}
		paint.setColor(Color.BLACK);
		canvas.drawText("Score: " + score + "   High score: " + hiscore, 10, 30, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		for (RectF tank : gameEngineRoom.tanks) {
			if (event.getAction() == MotionEvent.ACTION_DOWN && tank.contains(event.getX(), event.getY())) {
				gameEngineRoom.tanks.remove(tank);
				score++;
				TankDefence tankDefence = (TankDefence) getContext();
				tankDefence.sp.play(tankDefence.clickSound, 1, 1, 0, 0, 1);
				invalidate();
				// Stopping after the removal keeps the iterator from failing and scores one tank
				// per tap.
				break;
			}
		}
		return true;
	}

	public void pause() {
		isPaused = true;
	}

	public void resume() {
		isPaused = false;
		gameEngineRoom.roomTimer.start();
	}

	public void halt() {
		gameEngineRoom.roomTimer.stop();
	}

	public void cleanUp() {
		acLoopmusic.player.release();
	}
}
