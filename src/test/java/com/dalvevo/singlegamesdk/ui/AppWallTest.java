package com.dalvevo.singlegamesdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevo.singlegamesdk.SingleGameManager;
import com.dalvevo.singlegamesdk.adapter.ApkListAdapter;
import com.dalvevo.singlegamesdk.download.DownloadManager;
import com.dalvevo.singlegamesdk.util.ServerUrls;
import com.dalvevo.singlegamesdk.vo.ApkInfo;
import com.yang.runbadman.AppHost;
import com.yang.runbadman.R;
import com.yang.runbadman.WelcomeActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app wall, opened by "recommend" on the menu, against the ad server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppWallTest {
	private AppHost host;
	private Application app;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void endApp() throws InterruptedException {
		host.close();
	}

	/**
	 * Waits for getShowAd before clicking, since with the ad switch off the click opens nothing,
	 * as the last test shows. host.next returns the wall activity started from the menu.
	 */
	private SingleGameWallActivty openWall() throws Exception {
		WelcomeActivity menu = host.launch(WelcomeActivity.class);
		host.await(() -> SingleGameManager.getInstance(menu).getShowAd());
		menu.findViewById(R.id.recomand_app_tv).performClick();
		return host.next(menu, SingleGameWallActivty.class);
	}

	private ListView list(SingleGameWallActivty wall) {
		return wall.findViewById(R.id.singlegame_gameLv);
	}

	/**
	 * The empty, error and retry views are all looked up inside the one loading layout.
	 */
	private View loading(SingleGameWallActivty wall, int part) {
		return wall.findViewById(R.id.singlegame_layout_data_loading).findViewById(part);
	}

	@Test
	public void wallListsTheAdvertisedAppsWithIconsAndDownloads() throws Exception {
		SingleGameWallActivty wall = openWall();
		ListView list = list(wall);
		host.await(() -> list.getAdapter().getCount() == 4);
		// Loading the wall also stores game.json and its version, 3.
		assertTrue(new File(SingleGameManager.hiddenRootDir + app.getPackageName(), "game.json").exists());
		assertEquals(3, SingleGameManager.getInstance(app).getVerFromSD("gameVer"));
		ApkListAdapter adapter = (ApkListAdapter) list.getAdapter();
		// getView is called directly so the row shows the first app's title, intro and download
		// label.
		View row = adapter.getView(0, null, list);
		ApkInfo first = (ApkInfo) adapter.getItem(0);
		assertEquals("跳跳球", ((TextView) row.findViewById(R.id.listitem_tv_title)).getText().toString());
		assertEquals("一点就跳", ((TextView) row.findViewById(R.id.listitem_tv_intro)).getText().toString());
		TextView download = row.findViewById(R.id.listitem_tv_download);
		assertEquals("下载", download.getText().toString());
		host.await(() -> SingleGameManager.getInstance(app).getImageManager().getBitmap(first.getApkLogo()) != null);
		assertNotNull(SingleGameManager.getInstance(app).getImageManager().getBitmap(first.getApkLogo()));

		download.performClick();
		// The click updates the adapter's state at once, so a freshly built row already shows
		// "0%".
		assertEquals("0%", ((TextView) adapter.getView(0, null, list).findViewById(R.id.listitem_tv_download)).getText().toString());
		host.await(() -> "下载开始".equals(ShadowToast.getTextOfLatestToast()));
		// The download has finished once the singleton no longer lists the package, and the apk is
		// then in downloadPath.
		host.await(() -> !DownloadManager.getInstanse(app).isDownloading(first.getApkPkg()));
		assertTrue(new File(SingleGameManager.downloadPath, first.getApkPkg() + ".apk").exists());

		Intent installed = new Intent("install.update").putExtra("adID", first.getApkId());
		app.sendBroadcast(installed);
		host.idle();
		// An install.update broadcast with the ad's id drops that app, taking the list from 4 to
		// 3.
		assertEquals(3, list.getAdapter().getCount());

		// The top bar's left view finishes the wall.
		wall.findViewById(R.id.singlegame_top_bar_left).performClick();
		assertTrue(wall.isFinishing());
	}

	@Test
	public void installedAppsAreLeftOutAndAnEmptyWallSaysSo() throws Exception {
		for (String pkg : new String[] { "com.example.jumpball", "com.example.blocks", "com.example.racer", "com.example.sudoku" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		SingleGameWallActivty wall = openWall();
		// An empty result shows the loading layout's "null" view rather than the list.
		host.await(() -> loading(wall, R.id.loading_null).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, loading(wall, R.id.loading_null).getVisibility());
		assertEquals(0, list(wall).getAdapter().getCount());
	}

	@Test
	public void unreachableServerShowsTheErrorViewWhoseRetryLoadsAgain() throws Exception {
		WelcomeActivity menu = host.launch(WelcomeActivity.class);
		host.await(() -> SingleGameManager.getInstance(menu).getShowAd());
		// The ad URL is broken only after ads are on, so just the wall's own fetch fails.
		ServerUrls.adUrl = AppHost.unreachable();
		menu.findViewById(R.id.recomand_app_tv).performClick();
		SingleGameWallActivty wall = host.next(menu, SingleGameWallActivty.class);
		host.await(() -> loading(wall, R.id.loading_error).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, loading(wall, R.id.loading_error).getVisibility());

		// After the URL is repointed, the error view's retry loads all four apps.
		ServerUrls.adUrl = host.server.address() + "/?";
		loading(wall, R.id.loading_error_refresh).performClick();
		host.await(() -> list(wall).getAdapter().getCount() == 4);
		assertEquals(4, list(wall).getAdapter().getCount());
	}

	@Test
	public void withTheAdSwitchOffRecommendOpensNothing() throws Exception {
		// With both URLs unreachable, the update check cannot turn ads on.
		ServerUrls.adUrl = ServerUrls.miniUrl = AppHost.unreachable();
		WelcomeActivity menu = host.launch(WelcomeActivity.class);
		menu.findViewById(R.id.recomand_app_tv).performClick();
		// With ads off, tapping recommend starts no activity.
		assertNull(shadowOf(menu).getNextStartedActivity());
	}
}
