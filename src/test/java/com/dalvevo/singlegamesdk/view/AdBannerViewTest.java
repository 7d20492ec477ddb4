package com.dalvevo.singlegamesdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevo.singlegamesdk.SingleGameManager;
import com.dalvevo.singlegamesdk.download.DownloadManager;
import com.yang.runbadman.AppHost;
import com.yang.runbadman.WelcomeActivity;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The banner an app places in its activity: it rotates through the screen ads. */
@RunWith(RobolectricTestRunner.class)
public class AdBannerViewTest {
	private AppHost host;
	private WelcomeActivity menu;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		menu = host.launch(WelcomeActivity.class);
		// The banner is built only once the ads file exists, so it has ads to rotate through.
		File screen = new File(SingleGameManager.hiddenRootDir + menu.getPackageName(), "screen.json");
		host.await(() -> screen.exists());
	}

	@After
	public void endApp() throws InterruptedException {
		host.close();
	}

	/** Plays until the banner shows the ad of that title and its change of ad (two animations) has ended. */
	private void playUntilShown(AdBannerView banner, String title) throws InterruptedException {
		// At most 200 rounds of 50 ms, about 10 s of play.
		for (int i = 0; i < 200
				&& !(title.equals(banner.titleView.getText().toString()) && banner.getAnimation() == null); i++) {
			host.play(menu, 50);
		}
		assertEquals(title, banner.titleView.getText().toString());
		assertEquals(null, banner.getAnimation());
	}

	@Test
	public void bannerRotatesThroughTheAdsAndItsButtonDownloads() throws Exception {
		AdBannerView banner = new AdBannerView(menu);
		// Added with height 0; the banner gives itself a height once it has an ad to show.
		menu.addContentView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// the system shows the window (Robolectric leaves its visibility GONE)
		menu.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		host.await(() -> banner.getLayoutParams().height > 0);
		playUntilShown(banner, "跳跳球");
		assertEquals("一点就跳", banner.summaryView.getText().toString());

		// Moves on to the next ad without waiting for the rotation.
		banner.refreshBanner();
		playUntilShown(banner, "方块消除");

		LinearLayout buttonPanel = (LinearLayout) banner.getChildAt(1);
		TextView button = (TextView) buttonPanel.getChildAt(0);
		assertEquals("立即体验", button.getText().toString());
		button.performClick();
		assertTrue(DownloadManager.getInstanse(menu).isDownloading("com.example.blocks"));

		// with no ads left the banner folds up; taken off the window, it ends its rotation thread
		ReflectionHelpers.<List<?>>getStaticField(SingleGameManager.class, "apkInfoList").clear();
		banner.refreshBanner();
		assertEquals(0, banner.getLayoutParams().height);
		((ViewGroup) banner.getParent()).removeView(banner);
		assertTrue(banner.scheduler.isShutdown());
	}
}
