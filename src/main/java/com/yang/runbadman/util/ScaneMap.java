/*
 * Builds the scrolling obstacle track and checks the ball against it. Construction loads the
 * Entity1..Entity14 classes into entities and shallow-copies them into entities2. It then shuffles
 * both lists and sums their heights once. createMap draws the start map until it scrolls past,
 * then chains the two shuffled lists: as one nears its end, the other is reshuffled and switched
 * on. The CanHandler loop, run by startRange and stopRange, tests every drawn entity against the
 * ball's move from (oldx, oldy) to (x, y), which MoveView supplies through the setters.
 */
package com.yang.runbadman.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;

import com.yang.runbadman.MainActivity;
import com.yang.runbadman.entity.Entity;
import com.yang.runbadman.entity.StartMap;
import com.yang.runbadman.game.GameView;
import com.yang.runbadman.infer.onMoveBackListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

@SuppressLint("WrongCall")
public class ScaneMap {

	/**
	 * The two lists hold the same Entity objects in separate orders and are drawn one above the
	 * other.
	 */
	private ArrayList<Entity> entities;
	private ArrayList<Entity> entities2;
	public StartMap startMap;
	private onMoveBackListener listener;
	private GameView gameView;
	/**
	 * Collision radius of 10 dp, separate from the ball's drawn radius; density 2 gives 20.
	 */
	private float radius;
	public Timer checkTimer;
	private float x;
	private float y;
	public boolean isFirstTime = true;
	private float oldx;
	private float oldy;
	private boolean canOrdered = true;

	/**
	 * Y at which the first entity list starts; createMap rebases it after the second list scrolls
	 * away.
	 */
	public float standardHeigth;

	@SuppressLint("HandlerLeak")
	class CanHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case START:

				// x stays 0 until MoveView supplies a position, so no check runs yet; the loop
				// only re-posts.
				if (x == 0) {
					handler.sendEmptyMessage(START);
					break;
				}

				// The start map is tested only until createMap marks it scrolled past.
				if (!hasDrawStartMap) {
					listener.onIsCanMove(!startMap.isCrashedAfterChecked(x, y, oldx, oldy, radius), startMap
							.getClass().getName());
				}

				if (draw1 || drawTwo) {
					for (int i = 0; i < entities.size(); i++) {
						if (entities.get(i) != null) {
							listener.onIsCanMove(!entities.get(i).isCrashedAfterChecked(x, y, oldx, oldy, radius),
									entities.get(i).getClass().getName());

						}
					}
				}
				if (draw2) {
					// Bounded by entities.size(), which equals entities2.size() because both hold
					// the same entities.
					for (int i = 0; i < entities.size(); i++) {

						if (entities2.get(i) != null) {
							listener.onIsCanMove(!entities2.get(i).isCrashedAfterChecked(x, y, oldx, oldy, radius),
									entities2.get(i).getClass().getName());
						}
					}
				}
				// Re-posts itself with no delay, so checks repeat on each turn of the looper until
				// STOP removes the pending START.
				handler.sendEmptyMessage(START);
				break;

			case STOP:
				handler.removeMessages(START);

				break;
			}
		}
	}

	private CanHandler handler;
	public static final int START = 100;
	public static final int STOP = 101;

	public ScaneMap(GameView gameView, onMoveBackListener listener, Context context) {
		this.gameView = gameView;
		this.listener = listener;
		radius = 10 * MainActivity.density;
		handler = new CanHandler();
		entities2 = new ArrayList<Entity>();
		canOrdered = true;
		startMap = new StartMap(gameView);
		// Uses gameView.screenH as it is at construction time.
		standardHeigth = gameView.screenH - startMap.getEnd();
		initEntity();
	}

	public void initEntity() {

		entities = new ArrayList<Entity>();
		// entity classes are looked up by name: Entity1 .. Entity14
		for (int i = 1; i < 15; i++) {
			Class<?> z;
			try {
				// A missing class or failing constructor is printed and skipped, so the list may
				// hold fewer than fourteen entities.
				z = Class.forName("com.yang.runbadman.entity.Entity" + i);
				Constructor<?> con = z.getConstructor(GameView.class);
				Entity entity = (Entity) con.newInstance(gameView);
				entities.add(entity);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

		// Shallow copy: reordering one list never changes the other, but both hold the same
		// objects.
		this.entities2 = (ArrayList<Entity>) entities.clone();

		orderEntity(canOrdered);
		orderEntity2(canOrdered);

		// Each total is summed only once and counts each entity's end minus one margin; 14
		// entities of 800 with margin 20 total 10920.
		if (!checkHeight) {
			checkHeight = true;
			for (int i = 0; i < entities.size(); i++) {

				totalHeigth += entities.get(i).getEnd();

			}
			totalHeigth -= entities.size() * gameView.marginHegth;
		}

		if (!checkHeight2) {
			checkHeight2 = true;
			for (int i = 0; i < entities2.size(); i++) {

				totalHeigth2 += entities2.get(i).getEnd();

			}
			totalHeigth2 -= entities2.size() * gameView.marginHegth;

		}
	}

	/**
	 * Builds a random order by drawing indexes until each one has been taken once. The first call
	 * puts indexes 2, 3, 6, 7 and 9 first in random order, and its loop ends only once all five
	 * are drawn, so it needs at least ten entities.
	 */
	public void orderEntity(boolean isOrder) {

		if (isOrder) {
			ArrayList<Entity> temp = new ArrayList<Entity>();
			ArrayList<Integer> indexs = new ArrayList<Integer>();
			if (isFirstTime) {
				isFirstTime = false;
				do {
					int rindex = Math.abs(new Random().nextInt(entities.size()));
					if (rindex == 2 || rindex == 3 || rindex == 6 || rindex == 7 || rindex == 9) {
						if (!indexs.contains(rindex)) {
							temp.add(entities.get(rindex));
							indexs.add(rindex);
						}
					}
				} while (indexs.size() < 5);
			}
			do {
				int i = Math.abs(new Random().nextInt(entities.size()));
				if (!indexs.contains(i)) {
					temp.add(entities.get(i));
					indexs.add(i);
				}
			} while (indexs.size() != entities.size());

			entities = temp;
		}
	}

	public void orderEntity2(boolean isOrder) {

		if (isOrder) {
			ArrayList<Entity> temp = new ArrayList<Entity>();
			ArrayList<Integer> indexs = new ArrayList<Integer>();
			do {
				// Indexes are drawn over entities.size() but read from entities2, which relies on
				// the two sizes being equal.
				int i = Math.abs(new Random().nextInt(entities.size()));
				if (!indexs.contains(i)) {
					temp.add(entities2.get(i));
					indexs.add(i);
				}
			} while (indexs.size() != entities2.size());
			entities2 = temp;
		}
	}

	float startHeigth;

	public float totalHeigth;
	public float totalHeigth2;
	private boolean checkHeight = false;

	private boolean checkHeight2;

	@SuppressLint("WrongCall")
	public void createMap(Canvas mCanvas) {
		if (!hasDrawStartMap) {
			startMap.onDrawAfterChecked(mCanvas, gameView.screenH);
			// Once the scroll distance passes the start map's height it is no longer drawn or
			// checked.
			if (gameView.moveHeigth > startMap.getEnd()) {
				hasDrawStartMap = true;
			}
		}

		if (draw1) {

			if (drawTwo) {
				// From the second cycle on, this list sits above both lists' spans, after the
				// second list, which starts at standardHeigth - totalHeigth.
				startHeigth = standardHeigth - totalHeigth - totalHeigth2;
			} else {
				startHeigth = standardHeigth;
			}
			for (int i = 0; i < entities.size(); i++) {
				if (i != 0) {
					// Y decreases upward: each entity starts where the previous one ended, moved
					// back by one margin so they overlap.
					startHeigth = startHeigth - entities.get(i - 1).getEnd() + gameView.marginHegth;
				}
				if (i == entities.size() - 1) {
					// dis turns slightly negative when the last entity's top scrolls into view.
					// For example, start -5000, end 800 and moveHeigth 5790 give dis -10, and with
					// a speed of 15 that reshuffles and enables the second list.
					float dis = startHeigth - entities.get(entities.size() - 1).getEnd() + gameView.moveHeigth;
					if (Math.abs(dis) < gameView.currentSpeed && dis < 0) {
						orderEntity2(true);
						draw2 = true;
					}
					// A small positive dis2 means the last entity has passed below the bottom
					// edge, so this list stops drawing.
					float dis2 = startHeigth - entities.get(entities.size() - 1).getEnd() + gameView.moveHeigth
							- gameView.screenH;
					if (Math.abs(dis2) < gameView.currentSpeed && dis2 > 0) {
						draw1 = false;
					}

				}

				entities.get(i).onDrawAfterChecked(mCanvas, startHeigth);

			}

		}

		if (draw2) {

			startHeigth = standardHeigth - totalHeigth;

			for (int i = 0; i < entities2.size(); i++) {
				if (i != 0) {
					startHeigth = startHeigth - entities2.get(i - 1).getEnd() + gameView.marginHegth;
				}
				if (i == entities2.size() - 1) {
					float dis = startHeigth - entities2.get(entities2.size() - 1).getEnd() + gameView.moveHeigth;
					// Uses <= 0 where the first list uses < 0, so a dis of exactly zero also
					// brings the first list back above this one.
					if (Math.abs(dis) < gameView.currentSpeed && dis <= 0) {
						orderEntity(true);
						draw1 = true;
						drawTwo = true;
					}
					float dis2 = startHeigth - entities2.get(entities2.size() - 1).getEnd() + gameView.moveHeigth
							- gameView.screenH;
					if (Math.abs(dis2) < gameView.currentSpeed && dis2 > 0) {
						draw2 = false;
						// Rebases the coordinates: the new standardHeigth absorbs the overshoot,
						// and moveHeigth restarts at 0, so the first list is drawn from
						// standardHeigth again with drawTwo cleared.
						standardHeigth = gameView.screenH + dis2;
						gameView.moveHeigth = 0;
						drawTwo = false;
					}
				}
				entities2.get(i).onDrawAfterChecked(mCanvas, startHeigth);

			}
		}

	}

	public float getTotalHeigth1() {
		return totalHeigth;
	}

	public float getTotalHeigth2() {
		return totalHeigth2;
	}

	public void setTotalHeigth(float totalHeigth) {
		this.totalHeigth = totalHeigth;
	}

	public boolean drawTwo = false;
	public boolean draw1 = true;
	public boolean draw2 = false;
	public boolean hasDrawStartMap = false;

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void startRange() {
		Message msg = Message.obtain();
		msg.what = START;
		// The first collision check comes 100 ms after this call.
		handler.sendMessageDelayed(msg, 100);
	}

	public void stopRange() {
		handler.sendEmptyMessage(STOP);
	}

	public float getOldx() {
		return oldx;
	}

	public void setOldx(float oldx) {
		this.oldx = oldx;
	}

	public float getOldy() {
		return oldy;
	}

	public void setOldy(float oldy) {
		this.oldy = oldy;
	}

}
