/*
 * Plays the game screen under Robolectric, with HostSurfaceView giving its SurfaceView a canvas to
 * draw on. Before each test the menu is launched and, as in the rank tests, the 无尽模式 mode is
 * awaited; then the start button opens MainActivity through host.next. The private GameView gm and
 * MoveView mv are read by reflection, and 100 ms of play run. Touches go through AppHost.touch at
 * the ball's current centre. host.play advances the clock, steps the main looper and draws frames
 * so the game's loops run. Dialogs are read from ShadowDialog.getLatestDialog after an idle.
 */
package com.yang.runbadman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevo.singlegamesdk.SingleGameManager;
import com.dalvevo.singlegamesdk.util.ServerUrls;
import com.yang.runbadman.game.GameView;
import com.yang.runbadman.game.MoveView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The game screen as the menu opens it: play, crash, replay, pause, back, share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSurfaceView.class)
public class MainActivityTest {
	private AppHost host;
	private WelcomeActivity menu;
	private MainActivity game;
	/**
	 * The private game board, read by reflection, whose speed, scorp, moveHeigth, isPause and
	 * scanMap the tests check directly.
	 */
	private GameView board;
	/**
	 * The ball, read by reflection: cx and cy give where to touch, and isMove and isCanMove show
	 * its state.
	 */
	private MoveView ball;

	@Before
	public void startGame() throws Exception {
		host = new AppHost();
		menu = host.launch(WelcomeActivity.class);
		host.await(() -> Integer.valueOf(1).equals(SingleGameManager.getInstance(menu).getRankModes().get("无尽模式")));
		menu.findViewById(R.id.start_game_tv).performClick();
		game = host.next(menu, MainActivity.class);
		board = ReflectionHelpers.getField(game, "gm");
		ball = ReflectionHelpers.getField(game, "mv");
		// Lets the first frames run, so the surface is laid out and the game is under way before
		// any touch.
		host.play(game, 100);
	}

	@After
	public void endApp() throws InterruptedException {
		host.close();
	}

	/** Presses the ball at its resting spot and drags it by (dx, dy). */
	private void drag(float dx, float dy) {
		// The press must land on the ball's centre; a press 5 radii to the side (see
		// pressingBesideTheBallDoesNotMoveIt) does not grab it.
		AppHost.touch(game, MotionEvent.ACTION_DOWN, ball.cx, ball.cy);
		AppHost.touch(game, MotionEvent.ACTION_MOVE, ball.cx + dx, ball.cy + dy);
	}

	/** Drags the ball to the left edge, where the scrolling map runs into it. */
	private Dialog crash() throws Exception {
		// A small upward drag starts the map scrolling, and after 100 ms the finger moves to x =
		// radius, the ball against the left edge.
		drag(0, -2);
		host.play(game, 100);
		AppHost.touch(game, MotionEvent.ACTION_MOVE, MoveView.radius, ball.cy);
		// Plays in 50 ms steps, at most 100 of them, until isMove turns true, which these tests
		// treat as the crash.
		for (int i = 0; i < 100 && !ball.isMove; i++) {
				host.play(game, 50);
		}
		assertTrue(ball.isMove);
		// The crash dialog is shown through the looper, so it runs idle before reading the latest
		// dialog.
		host.idle();
		return ShadowDialog.getLatestDialog();
	}

	private int distance() {
		String label = game.scropTv.getText().toString();
		// Drops the label's last character and parses the rest, so a label of digits plus one
		// suffix character yields the number.
		return Integer.parseInt(label.substring(0, label.length() - 1));
	}

	@Test
	public void draggingTheBallScrollsTheMapAndCountsTheDistance() throws Exception {
		assertEquals(0, board.moveHeigth);
		drag(0, -2);
		host.play(game, 400);
		assertTrue(board.moveHeigth > 0);
		AppHost.touch(game, MotionEvent.ACTION_UP, ball.cx, ball.cy);
		host.play(game, 50);
		assertTrue(distance() > 0);
		// The shown distance is the static score divided by 10 in integer arithmetic, for example
		// a score of 375 shows 37.
		assertEquals(MainActivity.score / 10, distance());
	}

	@Test
	public void pressingBesideTheBallDoesNotMoveIt() throws Exception {
		// Five radii to the right of the centre is well outside the ball, so the press neither
		// enables moving nor scrolls the map.
		AppHost.touch(game, MotionEvent.ACTION_DOWN, ball.cx + 5 * MoveView.radius, ball.cy);
		host.play(game, 200);
		assertFalse(ball.isCanMove);
		assertEquals(0, board.moveHeigth);
	}

	@Test
	public void crashShowsTheScoresStoresTheBestAndPlaysTheCrashSound() throws Exception {
		Dialog dialog = crash();
		assertTrue(dialog.isShowing());
		// The best score lives in the MyConfig preferences under bestscore; the default of -1
		// makes a missing key fail the > 0 check.
		int best = game.getSharedPreferences("MyConfig", Context.MODE_PRIVATE).getInt("bestscore", -1);
		assertTrue(best > 0);
		String info = ((TextView) dialog.findViewById(R.id.info1)).getText().toString();
		// The best score from the preferences must appear verbatim in the dialog's text, after the
		// current score.
		assertTrue(info, info.matches("当前分数：\\d+m\\s*最佳分数：" + best + "m[\\s\\S]*"));
		// The crash stops the background music and plays the crash sound, both read from
		// MusicService's players.
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(host.music, "crashPlayer")).isPlaying());
		assertFalse(host.musicPlaying());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.nick).getVisibility());
	}

	@Test
	public void tryAgainReplaysFromTheStart() throws Exception {
		Dialog dialog = crash();
		dialog.findViewById(R.id.Try_again_tv).performClick();
		host.idle();
		assertFalse(dialog.isShowing());
		// Try again restores the start state: speed 4, zero score and scroll, and the start map
		// not yet drawn; a new drag then scrolls again.
		assertEquals(4, board.speed);
		assertEquals(0, board.scorp);
		assertEquals(0, board.moveHeigth);
		assertFalse(ball.isMove);
		assertFalse(board.scanMap.hasDrawStartMap);
		host.play(game, 50);
		drag(0, -2);
		host.play(game, 300);
		assertTrue(board.moveHeigth > 0);
	}

	@Test
	public void returnGoesBackToTheMenu() throws Exception {
		crash().findViewById(R.id.return_main_tv).performClick();
		assertTrue(game.isFinishing());
		// Returning to the menu clears the static score, so the next run does not start with it.
		assertEquals(0, MainActivity.score);
	}

	@Test
	public void pauseDialogContinuesOrStopsTheGame() throws Exception {
		// Switch pauses the board and the music and shows the pause dialog; play_tv undoes both,
		// and stop_tv finishes the screen.
		game.Switch.performClick();
		host.idle();
		Dialog pause = ShadowDialog.getLatestDialog();
		assertTrue(pause.isShowing());
		assertTrue(board.isPause);
		assertFalse(host.musicPlaying());
		pause.findViewById(R.id.play_tv).performClick();
		assertFalse(pause.isShowing());
		assertFalse(board.isPause);
		assertTrue(host.musicPlaying());

		game.Switch.performClick();
		host.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.stop_tv).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void backHandsTheMusicStateToTheMenu() throws Exception {
		// Muting here must reach the menu: back finishes the game with a result, and receiveResult
		// hands that result to the menu, whose voice button then shows muted.
		game.voice.performClick();
		assertFalse(host.musicPlaying());
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(game.isFinishing());
		Intent started = game.getIntent();
		shadowOf(menu).receiveResult(started, shadowOf(game).getResultCode(), shadowOf(game).getResultIntent());
		assertTrue(menu.findViewById(R.id.voice_tv).isSelected());
		assertFalse(host.musicPlaying());
	}

	@Test
	public void sharesGoToWeChatQqAndOtherApps() throws Exception {
		// Installing the packages in the shadow package manager is what lets the WeChat and QQ
		// shares go ahead.
		for (String app : new String[] { "com.tencent.mm", "com.tencent.mobileqq" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = app;
			shadowOf(game.getPackageManager()).installPackage(info);
		}
		Dialog dialog = crash();
		int best = game.getSharedPreferences("MyConfig", Context.MODE_PRIVATE).getInt("bestscore", -1);
		dialog.findViewById(R.id.qq).performClick();
		// The QQ and WeChat intents are started through the application context, while "others"
		// goes through the activity as a chooser wrapping the share intent.
		Intent qq = shadowOf(game.getApplication()).getNextStartedActivity();
		assertEquals("com.tencent.mobileqq", qq.getPackage());
		assertTrue(qq.getStringExtra(Intent.EXTRA_TEXT).contains("我的最高成绩" + best + "M"));

		dialog.findViewById(R.id.others).performClick();
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent others = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(others.getStringExtra(Intent.EXTRA_TEXT).contains("我的成绩" + best + "M"));

		dialog.findViewById(R.id.wechat).performClick();
		Intent wechat = shadowOf(game.getApplication()).getNextStartedActivity();
		assertEquals("com.tencent.mm", wechat.getPackage());
		assertEquals("image/*", wechat.getType());
		// Sharing to WeChat dismisses the dialog and finishes the game screen.
		assertFalse(dialog.isShowing());
		assertTrue(game.isFinishing());
	}

	@Test
	public void sharingToWeChatOrQqThatIsNotInstalledSaysSoWhileQZoneHasNoCheck() throws Exception {
		Dialog dialog = crash();
		dialog.findViewById(R.id.wechat).performClick();
		// With neither app installed, each button shows a toast and keeps the dialog open; QZone
		// starts its intent with no such check.
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.qq).performClick();
		assertEquals("请先安装qq", ShadowToast.getTextOfLatestToast());
		dialog.findViewById(R.id.qqzone).performClick();
		Intent qzone = shadowOf(game.getApplication()).getNextStartedActivity();
		assertEquals("com.qzone", qzone.getPackage());
		assertEquals("别出轨", qzone.getStringExtra(Intent.EXTRA_SUBJECT));
		assertFalse(dialog.isShowing());
		assertTrue(game.isFinishing());
	}

	@Test
	public void crashPostsTheRunAndTheRankComesBackFlashingForABest() throws Exception {
		TextView info = crash().findViewById(R.id.info1);
		// The rank arrives from a background post, so the text is awaited until it shows place 1.
		host.await(() -> info.getText().toString().contains("当前排名：1"));
		assertTrue(info.getText().toString(), info.getText().toString().contains("当前排名：1"));
		// After a new best the board's timer is set, the one that flashes the score and that
		// AppHost.close cancels.
		assertNotNull(ReflectionHelpers.getField(board, "timer"));
		int best = game.getSharedPreferences("MyConfig", Context.MODE_PRIVATE).getInt("bestscore", -1);
		assertTrue(info.getText().toString().contains(best + "m"));
	}

	@Test
	public void aNickTypedIntoTheCrashDialogIsSavedAndPosted() throws Exception {
		Dialog dialog = crash();
		((EditText) dialog.findViewById(R.id.nick)).setText("小明");
		// The nick is saved to the MyConfig preferences under nick when Try again is clicked, and
		// then posted with the run.
		dialog.findViewById(R.id.Try_again_tv).performClick();
		host.idle();
		assertEquals("小明", game.getSharedPreferences("MyConfig", Context.MODE_PRIVATE).getString("nick", ""));
		// nickOf reads back the nick the server recorded under the given key, so the wait ends
		// once the post has arrived.
		host.await(() -> "小明".equals(host.server.nickOf("")));
		assertEquals("小明", host.server.nickOf(""));
	}

	@Test
	public void aFailedPostShowsTheMessage() throws Exception {
		// With nothing listening, the failed post surfaces as the toast 解析数据错误, the same text that
		// the wait and the assertion expect.
		ServerUrls.miniUrl = AppHost.unreachable();
		crash();
		host.await(() -> "解析数据错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("解析数据错误", ShadowToast.getTextOfLatestToast());
	}
}
