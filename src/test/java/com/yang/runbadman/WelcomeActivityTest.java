/*
 * Tests the game's menu screen under Robolectric: each test launches it through the shared
 * AppHost, clicks its views or sends it keys and results, then checks the dialogs, intents, music
 * state and logs that follow. Tests that need the vendor's update reply wait for it first, and
 * offline tests point the SDK's server URLs at an unreachable address before launch. The AppHost
 * is closed after each test, which ends the app.
 */
package com.yang.runbadman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvevo.singlegamesdk.SingleGameManager;
import com.dalvevo.singlegamesdk.util.ServerUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The menu's own jobs: start, voice, share, more, exit. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	/**
	 * Made fresh for each test; it starts the activity, reports on the music and is closed in
	 * endApp.
	 */
	private AppHost host;
	/**
	 * Set by launch, or directly by the test that drives its own activity controller.
	 */
	private WelcomeActivity menu;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
	}

	private void launch() {
		menu = host.launch(WelcomeActivity.class);
	}

	/** The vendor servers do not answer: no update reply, so no download URL and no ad switches. */
	private void launchOffline() throws Exception {
		// Both URLs must change before launch, because the update check runs as the menu starts.
		ServerUrls.adUrl = ServerUrls.miniUrl = AppHost.unreachable();
		launch();
	}

	@After
	public void endApp() throws InterruptedException {
		host.close();
	}

	private void launchAndAwaitUpdateCheck() throws InterruptedException {
		launch();
		// Share and exit depend on the update reply, so this blocks until softUrl is filled in
		// rather than racing the check.
		host.await(() -> SingleGameManager.getInstance(menu).updateMsg.softUrl != null);
	}

	@Test
	public void launchShowsTheMenuAndPlaysMusic() {
		launch();
		int[] buttons = { R.id.start_game_tv, R.id.rank_list_tv, R.id.share_game_tv, R.id.recomand_app_tv, R.id.more_tv, R.id.exit_app };
		String[] labels = { "开始游戏", "排行榜", "分享游戏", "推荐应用", "更多", "退出游戏" };
		for (int i = 0; i < buttons.length; i++) {
			TextView button = menu.findViewById(buttons[i]);
			assertEquals(labels[i], button.getText().toString());
			assertEquals(View.VISIBLE, button.getVisibility());
		}
		assertTrue(host.musicPlaying());
	}

	@Test
	public void voiceTogglePausesAndResumesTheMusicWithAClick() {
		launch();
		View voice = menu.findViewById(R.id.voice_tv);
		voice.performClick();
		assertTrue(voice.isSelected());
		assertFalse(host.musicPlaying());
		// Muting stops only the background music: the click sound's player, read from host.music
		// by reflection, still plays after the click.
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(host.music, "buttonPlayer")).isPlaying());
		voice.performClick();
		assertFalse(voice.isSelected());
		assertTrue(host.musicPlaying());
	}

	@Test
	public void shareCarriesTheBestScoreAndTheDownloadUrl() throws Exception {
		launchAndAwaitUpdateCheck();
		// Written after launch but before the click, so the share must read the best score at
		// click time; 42 gives "我的最高成绩42M".
		menu.getSharedPreferences("MyConfig", Context.MODE_PRIVATE).edit().putInt("bestscore", 42).commit();
		menu.findViewById(R.id.share_game_tv).performClick();
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("我的最高成绩42M"));
		assertTrue(text, text.endsWith("下载地址：" + SingleGameManager.getInstance(menu).updateMsg.softUrl));
	}

	@Test
	public void shareWithoutAnUpdateUrlLeavesItEmpty() throws Exception {
		launchOffline();
		menu.findViewById(R.id.share_game_tv).performClick();
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// Offline there is no saved score and no softUrl, so the score reads 0 and the text ends
		// right after the download label.
		assertTrue(text, text.endsWith("我的最高成绩0M，快点来挑战我！下载地址："));
	}

	@Test
	public void moreShowsAboutWithTheProtocolAndFeedback() {
		launch();
		menu.findViewById(R.id.more_tv).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		TextView protocolLink = about.findViewById(R.id.app_protocol_tv);
		// The protocol link is marked only by the underline flag on its paint.
		assertTrue((protocolLink.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
		protocolLink.performClick();
		Dialog protocol = ShadowDialog.getLatestDialog();
		assertTrue(protocol.isShowing());
		WebView page = protocol.findViewById(R.id.pro_wb);
		assertEquals("file:///android_asset/pro.html", shadowOf(page).getLastLoadedUrl());
		// Back closes only the protocol dialog; the about dialog beneath it stays open.
		protocol.findViewById(R.id.back_main).performClick();
		assertFalse(protocol.isShowing());
		assertTrue(about.isShowing());

		about.findViewById(R.id.tucao).performClick();
		assertFalse(about.isShowing());
		// The feedback stub only logs, so the log line is the test's evidence that feedback was
		// opened.
		assertTrue(ShadowLog.getLogsForTag("UMFeedbackService").stream().anyMatch(l -> l.msg.equals("feedback opened")));

		menu.findViewById(R.id.more_tv).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		again.findViewById(R.id.return_main_tv1).performClick();
		assertFalse(again.isShowing());
	}

	@Test
	public void exitWithTheAdSwitchOffJustFinishes() throws Exception {
		// With no update reply there are no ad switches, so exit finishes without a dialog.
		launchOffline();
		menu.findViewById(R.id.exit_app).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void exitAndBackOpenTheExitDialogWhoseButtonsQuitOrCancel() throws Exception {
		launchAndAwaitUpdateCheck();
		menu.findViewById(R.id.exit_app).performClick();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.findViewById(R.id.singlegame_bt3).performClick();
		assertFalse(exit.isShowing());
		assertFalse(menu.isFinishing());
		// Lets pending main-thread work run before the back key is sent.
		host.idle();

		// True means the menu handled the key itself, opening a new exit dialog instead of passing
		// it on.
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog second = ShadowDialog.getLatestDialog();
		assertTrue(second != exit && second.isShowing());
		second.findViewById(R.id.singlegame_bt2).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void aGameResultThatComesBeforeTheMusicServiceConnectsIsKept() {
		// the menu is created anew while the game is open, and the game's result comes first
		ActivityController<WelcomeActivity> created = Robolectric.buildActivity(WelcomeActivity.class).create();
		menu = created.get();
		menu.findViewById(R.id.start_game_tv).performClick();
		// The result arrives while the activity is only created, so the music service is not yet
		// bound.
		shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivity(), 1, new Intent().putExtra("isPlaying", true));
		created.start().resume();
		host.idle();
		// After start, resume and idle, the kept result still applies: voice stays unselected and
		// the music plays.
		assertFalse(menu.findViewById(R.id.voice_tv).isSelected());
		assertTrue(host.musicPlaying());
		// This activity was built here rather than by the host, so the test tears it down itself.
		created.pause().stop().destroy();
	}

	@Test
	public void leavingTheMenuStopsTheMusicAndUnbinds() throws Exception {
		launch();
		// Closing inside the test lets it check the state after the app ends; tearDown closes the
		// host again.
		host.close();
		assertFalse(host.musicPlaying());
		assertEquals(1, shadowOf(menu.getApplication()).getUnboundServiceConnections().size());
	}
}
