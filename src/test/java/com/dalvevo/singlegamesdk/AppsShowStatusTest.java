package com.dalvevo.singlegamesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.dalvevo.singlegamesdk.vo.ApkInfo;
import com.yang.runbadman.AppHost;
import com.yang.runbadman.R;
import com.yang.runbadman.WelcomeActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The SDK calls the game leaves to other apps: getAppsShowStatus and setDownloadPath. */
@RunWith(RobolectricTestRunner.class)
public class AppsShowStatusTest {
	private AppHost host;
	private Application app;
	private SingleGameManager manager;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		app = RuntimeEnvironment.getApplication();
		manager = SingleGameManager.getInstance(app);
	}

	@After
	public void endApp() throws InterruptedException {
		host.close();
	}

	/**
	 * Makes a connected network of the given type active, then broadcasts CONNECTIVITY_ACTION so
	 * anything listening for connectivity changes re-reads it. idle delivers that broadcast before
	 * the caller queries.
	 */
	private void network(int type) {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		host.idle();
	}

	@Test
	public void anAdShowsOnlyOnItsNetworksAndOperatorsWhenNotHiddenOrInstalled() {
		network(ConnectivityManager.TYPE_WIFI);
		// On Wi-Fi the second argument 3 gives 20 and 12 gives 23.
		assertEquals(20, manager.getAppsShowStatus(app, 3, null, 0, "com.example.racer", 123));
		assertEquals(23, manager.getAppsShowStatus(app, 12, null, 0, "com.example.racer", 123));
		// Switching to mobile swaps both results, so the returned code depends on the current
		// network type.
		network(ConnectivityManager.TYPE_MOBILE);
		assertEquals(20, manager.getAppsShowStatus(app, 12, null, 0, "com.example.racer", 123));
		assertEquals(23, manager.getAppsShowStatus(app, 3, null, 0, "com.example.racer", 123));

		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// With operator 46000, the last argument 2 gives 23 and 13 gives 20.
		shadowOf(phone).setSimOperator("46000");
		assertEquals(23, manager.getAppsShowStatus(app, 123, null, 0, "com.example.racer", 2));
		assertEquals(20, manager.getAppsShowStatus(app, 123, null, 0, "com.example.racer", 13));

		// Once a directory named by the third argument exists on external storage, the ad is
		// hidden even though the network and operator allow it.
		new File(Environment.getExternalStorageDirectory(), "racer").mkdirs();
		assertEquals(23, manager.getAppsShowStatus(app, 123, "racer", 0, "com.example.racer", 123));
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.racer";
		// An installed package named by the fifth argument hides the ad as well.
		shadowOf(app.getPackageManager()).installPackage(installed);
		assertEquals(23, manager.getAppsShowStatus(app, 123, null, 0, "com.example.racer", 123));
	}

	@Test
	public void setDownloadPathSendsTheAdsDownloadsThere() throws Exception {
		File games = new File(Environment.getExternalStorageDirectory(), "games");
		// The directory is made by setDownloadPath itself, before any download.
		SingleGameManager.setDownloadPath(games.getPath());
		assertTrue(games.isDirectory());
		WelcomeActivity menu = host.launch(WelcomeActivity.class);
		// The interstitial draws from this list, so it must be loaded before showAppTable.
		host.await(() -> SingleGameManager.apkInfoList != null && SingleGameManager.apkInfoList.size() == 4);
		manager.showAppTable(menu);
		host.await(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.singlegame_chaping_iv).performClick();
		ApkInfo shown = (ApkInfo) SingleGameManager.apkInfoList.get(0);
		File apk = new File(games, shown.getApkPkg() + ".apk");
		// A started activity means the download has finished and the installer step began, so the
		// file is complete before it is compared.
		host.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertArrayEquals(Files.readAllBytes(new File("stubs/standin/files/" + apk.getName()).toPath()),
				Files.readAllBytes(apk.toPath()));
	}
}
