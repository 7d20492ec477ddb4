/*
 * Drives the rank screen through the app's own menu under Robolectric. Each test starts a fresh
 * AppHost, waits until the SDK manager maps 无尽模式 to 1, and posts scores through the manager, each
 * as a chosen device. It then clicks the menu's rank button and checks the SinglegameRankAcivity
 * that the menu started. Lists and status views fill in from background work, so every check on
 * them first goes through host.await, which steps the main looper until the condition holds or 10
 * s pass. Tests repoint the static ServerUrls.miniUrl to force the error path, and the next
 * AppHost construction sets it back to the server's address.
 */
package com.dalvevo.singlegamesdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevo.singlegamesdk.SingleGameManager;
import com.dalvevo.singlegamesdk.interfaces.OnPostRankScoreListener;
import com.dalvevo.singlegamesdk.util.ServerUrls;
import com.yang.runbadman.AppHost;
import com.yang.runbadman.R;
import com.yang.runbadman.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rank screen from the menu's rank button, against the portal's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RankScreenTest {
	/**
	 * Owns the launched activities and the server, and is closed after each test so that no thread
	 * of this test posts into the next one.
	 */
	private AppHost host;
	private Application app;
	private WelcomeActivity menu;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		app = RuntimeEnvironment.getApplication();
		menu = host.launch(WelcomeActivity.class);
		// The rank screen needs its modes loaded, and with an empty mode map it finishes itself
		// (see the last test), so no test opens it before the first mode is known.
		host.await(() -> Integer.valueOf(1).equals(SingleGameManager.getInstance(menu).getRankModes().get("无尽模式")));
	}

	@After
	public void endApp() throws InterruptedException {
		host.close();
	}

	/** Posts a score as the player on the phone with this device id, the way a crash does. */
	private void post(String deviceId, String nick, int score) throws InterruptedException {
		// The device id is what tells players apart; the id left set by the last post is the one
		// the rank screen shows as its own row, which is why the first test posts "me" last and
		// then expects 小明 there.
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId(deviceId);
		// A one-element array, because the anonymous listener can only capture effectively final
		// locals; OnPostFailed leaves it false, so await gives up after 10 s and the test goes on.
		boolean[] done = new boolean[1];
		SingleGameManager.getInstance(menu).postRankScore(menu, nick, score, "无尽模式", new OnPostRankScoreListener() {
			@Override
			public void OnPostSucc(int rank, int score, String nick) {
				done[0] = true;
			}

			@Override
			public void OnPostFailed(String message) {
			}
		});
		host.await(() -> done[0]);
	}

	private SinglegameRankAcivity openRank() {
		menu.findViewById(R.id.rank_list_tv).performClick();
		// host.next throws an AssertionError unless the menu's next started intent names
		// SinglegameRankAcivity, and only then builds and sets up that activity.
		return host.next(menu, SinglegameRankAcivity.class);
	}

	private View page(SinglegameRankAcivity rank, int id) {
		// Child 0 of the pager is the first page, the one for the first mode, and every lookup
		// here searches only that page.
		return rank.viewPager.getChildAt(0).findViewById(id);
	}

	@Test
	public void rankShowsOwnRankAndTheTopListWithBadges() throws Exception {
		// Sorted by score these are 300 小红, 200 小明, 120 阿甘 and 80 老王, so the own row ("me", 小明)
		// must show place 2 and the list must have 4 rows.
		post("a", "阿甘", 120);
		post("b", "小红", 300);
		post("c", "老王", 80);
		post("me", "小明", 200);
		SinglegameRankAcivity rank = openRank();
		assertEquals("排行榜", ((TextView) rank.findViewById(R.id.singlegame_top_bar_title)).getText().toString());
		ListView list = (ListView) page(rank, R.id.singlegame_rankLv);
		host.await(() -> list.getAdapter() != null);
		ListAdapter rows = list.getAdapter();
		assertEquals(4, rows.getCount());
		assertEquals("2", ((TextView) page(rank, R.id.singlegame_rank_id_1)).getText().toString());
		assertEquals("小明", ((TextView) page(rank, R.id.singlegame_rank_name_1)).getText().toString());
		assertEquals("200", ((TextView) page(rank, R.id.singlegame_rank_score_1)).getText().toString());
		// Places 1 to 3 each get their own drawable, and place 4 gets the plain item background.
		int[] badges = { R.drawable.singlegame_fisrt, R.drawable.singlegame_two, R.drawable.singlegame_three,
				R.drawable.singlegame_rank_list_item__tv_bg };
		String[] names = { "小红", "小明", "阿甘", "老王" };
		for (int i = 0; i < 4; i++) {
			View row = rows.getView(i, null, list);
			TextView place = row.findViewById(R.id.singlegame_rank_id);
			assertEquals(String.valueOf(i + 1), place.getText().toString());
			assertEquals(names[i], ((TextView) row.findViewById(R.id.singlegame_rank_name)).getText().toString());
			// The shadow drawable records the resource id it was loaded from, which is how the
			// badge is identified without comparing pixels.
			assertEquals(badges[i], shadowOf(place.getBackground()).getCreatedFromResId());
		}
		rank.findViewById(R.id.singlegame_top_bar_left).performClick();
		// The top bar's left button closes the screen instead of starting another one.
		assertTrue(rank.isFinishing());
	}

	@Test
	public void aTabPerModeSwitchesPageAndColour() throws Exception {
		SingleGameManager manager = SingleGameManager.getInstance(menu);
		manager.checkUpdate(menu, new String[] { "无尽模式", "限时模式" });
		// After checkUpdate with two modes, the wait ends once the manager has given 限时模式 the
		// value 2, so the screen is built with both modes.
		host.await(() -> Integer.valueOf(2).equals(manager.getRankModes().get("限时模式")));
		SinglegameRankAcivity rank = openRank();
		LinearLayout tabs = rank.findViewById(R.id.singlegame_tabs);
		assertEquals(2, tabs.getChildCount());
		TextView first = (TextView) tabs.getChildAt(0);
		TextView second = (TextView) tabs.getChildAt(1);
		// The selected tab is coloured #ffff3300 and the others black; the first tab starts
		// selected.
		assertEquals(Color.parseColor("#ffff3300"), first.getCurrentTextColor());
		second.performClick();
		ViewPager pager = rank.viewPager;
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Color.parseColor("#ffff3300"), second.getCurrentTextColor());
		assertEquals(Color.BLACK, first.getCurrentTextColor());
		// Moving the pager directly recolours the tabs too, so the colour follows the page change
		// and not only a tab click.
		pager.setCurrentItem(0);
		assertEquals(Color.parseColor("#ffff3300"), first.getCurrentTextColor());
		assertEquals(Color.BLACK, second.getCurrentTextColor());
	}

	@Test
	public void noScoresShowTheEmptyView() throws Exception {
		// No score was posted in this test, so the first page ends on its empty view rather than a
		// list.
		SinglegameRankAcivity rank = openRank();
		host.await(() -> page(rank, R.id.loading_null).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, page(rank, R.id.loading_null).getVisibility());
	}

	@Test
	public void noConnectionOrAnUnreadableReplyShowsTheErrorViewWhoseRetryFetchesAgain() throws Exception {
		post("me", "小明", 50);
		// A loopback port with nothing listening makes the fetch fail to connect.
		ServerUrls.miniUrl = AppHost.unreachable();
		SinglegameRankAcivity rank = openRank();
		host.await(() -> page(rank, R.id.loading_error).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, page(rank, R.id.loading_error).getVisibility());
		// a reply that is no rank list (a picture)
		ServerUrls.miniUrl = host.server.address() + "/files/com.example.blocks.logo.png?";
		// A retry hides the error view at once, before any reply, so the GONE check must come
		// before the next await.
		page(rank, R.id.loading_error_refresh).performClick();
		assertEquals(View.GONE, page(rank, R.id.loading_error).getVisibility());
		host.await(() -> page(rank, R.id.loading_error).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, page(rank, R.id.loading_error).getVisibility());
		// Back at the server's root the retry loads the single score posted at the start.
		ServerUrls.miniUrl = host.server.address() + "/?";
		page(rank, R.id.loading_error_refresh).performClick();
		ListView list = (ListView) page(rank, R.id.singlegame_rankLv);
		host.await(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void withNoModesTheScreenClosesItself() {
		// The mode map is emptied after setUp filled it, so the screen finishes itself during
		// setup.
		SingleGameManager.getInstance(menu).getRankModes().clear();
		assertTrue(openRank().isFinishing());
	}
}
