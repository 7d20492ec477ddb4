/*
 * Tests single rules of a run on a live MainActivity: crash checks of map pieces, speed steps by
 * distance and keeping the best score. setUp takes the board out of the activity by reflection,
 * pauses it and builds an off-screen canvas. Each crash test draws a piece at a bottom edge first,
 * since drawing places the piece that the crash check then tests against.
 */
package com.yang.runbadman.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.yang.runbadman.AppHost;
import com.yang.runbadman.HostSurfaceView;
import com.yang.runbadman.MainActivity;
import com.yang.runbadman.entity.Entity1;
import com.yang.runbadman.entity.Entity11;
import com.yang.runbadman.entity.Entity7;
import com.yang.runbadman.entity.Entity8;
import com.yang.runbadman.entity.Entity9;
import com.yang.runbadman.entity.StartMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The rules a run rests on: collisions, speed steps, best-score keeping. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSurfaceView.class)
public class GameRulesTest {
	private AppHost host;
	private MainActivity game;
	private GameView board;
	private Canvas canvas;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		game = host.launch(MainActivity.class);
		// The board is a private field of the activity, so it is read by reflection.
		board = ReflectionHelpers.getField(game, "gm");
		// Pausing the board and waiting out background work leaves the tests to drive it by direct
		// calls.
		board.onPause();
		host.awaitBackgroundWork();
		// An off-screen canvas of the board's size, only so pieces can be drawn and placed.
		canvas = new Canvas(Bitmap.createBitmap((int) board.screenW, (int) board.screenH, Bitmap.Config.ARGB_8888));
	}

	@After
	public void tearDown() throws InterruptedException {
		host.close();
	}

	@Test
	public void startMapEdgeCrashesOnlyBesideItsOpening() {
		StartMap start = new StartMap(board);
		start.onDrawAfterChecked(canvas, board.screenH);
		// Screen y of the piece's top edge: bottom minus its length.
		float edge = board.screenH - start.getEnd();
		float r = 10 * MainActivity.density;
		assertFalse(start.isCrashedAfterChecked(board.screenW / 2, edge, 0, 0, r));
		// A ball at x = r touches the left wall beside the opening, so it crashes; two radii below
		// the edge it is clear.
		assertTrue(start.isCrashedAfterChecked(r, edge, 0, 0, r));
		assertTrue(start.isCrashedAfterChecked(board.screenW - r, edge + r / 2, 0, 0, r));
		assertFalse(start.isCrashedAfterChecked(r, edge + 2 * r, 0, 0, r));
	}

	@Test
	public void entityRoadIsSafeAndItsSidesAreNot() {
		Entity1 entity = new Entity1(board);
		float bottom = board.screenH;
		entity.onDrawAfterChecked(canvas, bottom);
		float d = MainActivity.density;
		float r = 10 * d;
		// The middle of the strip, 50dp above the piece's bottom.
		float stripMiddle = bottom - 50 * d;
		assertFalse(entity.isCrashedAfterChecked(board.screenW / 2, stripMiddle, 0, 0, r));
		// 50dp plus two radii left of centre lies off the road; r/2 inside the right side still
		// overlaps the wall.
		assertTrue(entity.isCrashedAfterChecked(board.screenW / 2 - 50 * d - 2 * r, stripMiddle, 0, 0, r));
		assertTrue(entity.isCrashedAfterChecked(board.screenW / 2 + 50 * d - r / 2, stripMiddle, 0, 0, r));
		// off screen it is not drawn, so not checked
		entity.onDrawAfterChecked(canvas, -entity.getEnd() - 10);
		assertFalse(entity.isCrashedAfterChecked(1, 1, 0, 0, r));
	}

	@Test
	@Config(qualifiers = "w320dp-h400dp")
	public void entity11OnALowScreenStaysInItsSpanAndItsDoorIsTheConnectorsWidth() {
		Entity11 entity = new Entity11(board);
		float bottom = board.screenH;
		entity.onDrawAfterChecked(canvas, bottom);
		RectF way = ReflectionHelpers.getField(entity, "lineRect");
		RectF room = ReflectionHelpers.getField(entity, "Rect1");
		assertTrue(way.top < way.bottom);
		assertTrue(room.bottom <= bottom);
		float d = MainActivity.density;
		float r = 10 * d;
		// The door's y is the connector's height above the bottom; 30dp right of centre passes,
		// 80dp hits the wall.
		float door = bottom - entity.lineHeigth;
		assertFalse(entity.isCrashedAfterChecked(board.screenW / 2 + 30 * d, door - r / 2, 0, 0, r));
		assertTrue(entity.isCrashedAfterChecked(board.screenW / 2 + 80 * d, door - r / 2, 0, 0, r));
	}

	@Test
	public void ledgesAndBarEdgesCrashWhereverTheBallGrazesThem() {
		float d = MainActivity.density;
		float bottom = board.screenH;
		float mid = board.screenW / 2;
		float r = 10 * d;
		Entity7 steps = new Entity7(board);
		steps.onDrawAfterChecked(canvas, bottom);
		assertTrue(steps.isCrashedAfterChecked(mid + 75 * d, bottom - 100 * d - r / 2, 0, 0, r));
		assertTrue(steps.isCrashedAfterChecked(mid + 75 * d, bottom - 400 * d + r / 2, 0, 0, r));

		Entity9 ovals = new Entity9(board);
		ovals.onDrawAfterChecked(canvas, bottom);
		// Left edge of a 100dp bar centred on the screen; a radius-7 ball 3.5px right of it
		// overlaps the bar.
		float barEdge = (board.screenW - 100 * d) / 2;
		assertTrue(ovals.isCrashedAfterChecked(barEdge + 3.5f, bottom - 30, 0, 0, 7));
		assertTrue(ovals.isCrashedAfterChecked(barEdge + 3.5f, bottom - 630 * d, 0, 0, 7));

		Entity8 zigzag = new Entity8(board);
		zigzag.onDrawAfterChecked(canvas, bottom);
		// With d = 1: 100·sin45 ≈ 70.71 and (100/cos45 − 100)/2 ≈ 20.71, so the drawn edge is mid
		// − 50; 5dp right of it grazes.
		float drawnEdge = (float) (mid - 100 * d * Math.sin(Math.PI / 4) + (100 * d / Math.cos(Math.PI / 4) - 100 * d) / 2);
		assertTrue(zigzag.isCrashedAfterChecked(drawnEdge + 5 * d, bottom - 40 * d, 0, 0, r));
		assertFalse(zigzag.isCrashedAfterChecked(mid, bottom - 40 * d, 0, 0, r));
	}

	@Test
	public void speedStepsUpAtTheDistanceMarks() {
		MoveView ball = ReflectionHelpers.getField(game, "mv");
		ball.isCanMove = true;
		int[] marks = { 1000, 3000, 6000, 13000, 21000 };
		for (int step = 0; step < marks.length; step++) {
			while (board.scorp < marks[step]) {
				// Speed is 4 + step below each mark, so 4 before 1000 and 5 from 1000 on.
				assertEquals(4 + step, board.speed);
				board.onTimer(0);
			}
			// Score must land on each mark exactly, and speed rises by one there.
			assertEquals(marks[step], board.scorp);
			assertEquals(5 + step, board.speed);
		}
		// Past 21000 speed stays 9, the last step.
		board.onTimer(0);
		assertEquals(9, board.speed);
	}

	@Test
	public void onlyAHigherScoreReplacesTheBest() {
		board.saveScoreToSP(30);
		board.saveScoreToSP(20);
		// A lower score after 30 leaves 30 in prefs; 31 then replaces it, read back through
		// getBestScore.
		assertEquals(30, game.getSharedPreferences("MyConfig", Context.MODE_PRIVATE).getInt("bestscore", -1));
		board.saveScoreToSP(31);
		assertEquals(31, board.getBestScore());
	}
}
