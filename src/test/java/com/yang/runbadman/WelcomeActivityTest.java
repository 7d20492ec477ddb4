package com.yang.runbadman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
	}

	@After
	public void endApp() {
		host.close();
	}

	@Test
	public void launchShowsTheMenuAndPlaysMusic() {
		WelcomeActivity menu = host.launch(WelcomeActivity.class);
		int[] buttons = { R.id.start_game_tv, R.id.rank_list_tv, R.id.share_game_tv, R.id.more_tv, R.id.exit_app };
		String[] labels = { "开始游戏", "排行榜", "分享游戏", "更多", "退出游戏" };
		for (int i = 0; i < buttons.length; i++) {
			TextView button = menu.findViewById(buttons[i]);
			assertEquals(labels[i], button.getText().toString());
			assertEquals(View.VISIBLE, button.getVisibility());
		}
		assertTrue(host.musicPlaying());
	}
}
