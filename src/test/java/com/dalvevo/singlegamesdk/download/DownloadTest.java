package com.dalvevo.singlegamesdk.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.dalvevo.singlegamesdk.SingleGameManager;
import com.dalvevo.singlegamesdk.ui.DownloadActivity;
import com.dalvevo.singlegamesdk.ui.SingleGameWallActivty;
import com.dalvevo.singlegamesdk.util.ServerUrls;
import com.dalvevo.singlegamesdk.util.Tools;
import com.yang.runbadman.AppHost;
import com.yang.runbadman.R;
import com.yang.runbadman.WelcomeActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** DownloadManager / DownloadTask against the stand-in, DownloadActivity, and the install receiver. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	private static final String PKG = "com.example.jumpball";
	private AppHost host;
	private Application app;
	private WelcomeActivity menu;
	private byte[] apk;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		app = RuntimeEnvironment.getApplication();
		menu = host.launch(WelcomeActivity.class);
		apk = Files.readAllBytes(new File("stubs/standin/files/" + PKG + ".apk").toPath());
	}

	@After
	public void endApp() throws InterruptedException {
		host.close();
	}

	/**
	 * Params for ad 101 that save into downloadPath. The same id comes back in the install report
	 * and in the install.update broadcast checked below.
	 */
	private DownloadParams params() {
		return new DownloadParams(101, 0, host.server.address() + "/files/" + PKG + ".apk", PKG,
				new File(SingleGameManager.downloadPath), "跳跳球", true);
	}

	private File downloaded() {
		return new File(SingleGameManager.downloadPath, PKG + ".apk");
	}

	/** Waits for the download to end: a finished one opens DownloadActivity, whose intent is returned. */
	private Intent awaitInstall() throws InterruptedException {
		// peek is used to wait, then get takes the intent off the queue, so a later wait sees only
		// new activities.
		host.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	private Notification awaitNotification() throws InterruptedException {
		// Waits for the download to stop and for the first notification's ticker to begin with
		// "下载中断".
		host.await(() -> !DownloadManager.getInstanse(app).isDownloading(PKG)
				&& onlyNotification().tickerText.toString().startsWith("下载中断"));
		return onlyNotification();
	}

	private Notification onlyNotification() {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Index 0 is read, so this expects at least one notification to exist.
		return shadowOf(notifications).getAllNotifications().get(0);
	}

	@Test
	public void downloadFetchesTheApkThenOpensTheInstaller() throws Exception {
		DownloadManager.getInstanse(menu).download(menu, params(), null);
		assertEquals("开始下载,请稍侯留意提示", ShadowToast.getTextOfLatestToast());
		// Asking again for the same package while the first download runs only gives the "already
		// downloading" toast.
		DownloadManager.getInstanse(menu).download(menu, params(), null);
		assertEquals("正在下载,请稍侯留意提示", ShadowToast.getTextOfLatestToast());

		Intent install = awaitInstall();
		assertArrayEquals(apk, Files.readAllBytes(downloaded().toPath()));
		assertEquals("install", install.getStringExtra("mode"));
		// Built with the install intent, DownloadActivity starts an ACTION_VIEW on the file with
		// the apk MIME type and then finishes.
		DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, install).setup().get();
		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(downloaded()), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aFailedDownloadLeavesANotificationThatResumesFromTheTmpFile() throws Exception {
		// With the server down, the download fails and leaves the interrupted-download
		// notification.
		host.server.down = true;
		DownloadManager.getInstanse(menu).download(menu, params(), null);
		Notification failed = awaitNotification();
		assertTrue(failed.tickerText.toString().startsWith("下载中断"));
		Intent redownload = shadowOf(failed.contentIntent).getSavedIntent();
		assertEquals("redownload", redownload.getStringExtra("mode"));

		host.server.down = false;
		// A tmp file of zeros, half the apk's length, stands for a partial download. For a
		// 1000-byte apk, bytes 0 to 499 stay zero and bytes 500 to 999 come from the server, so
		// the resume fetches only from the tmp file's length onward.
		int half = apk.length / 2;
		Files.write(new File(SingleGameManager.downloadPath, PKG + ".apk.tmp").toPath(), new byte[half]);
		Robolectric.buildActivity(DownloadActivity.class, redownload).setup();
		awaitInstall();
		byte[] got = Files.readAllBytes(downloaded().toPath());
		assertEquals(apk.length, got.length);
		assertArrayEquals(new byte[half], Arrays.copyOf(got, half));
		assertArrayEquals(Arrays.copyOfRange(apk, half, apk.length), Arrays.copyOfRange(got, half, got.length));
	}

	@Test
	public void aServerThatIgnoresRangeSendsTheWholeFileWhichReplacesThePartOnDisk() throws Exception {
		// This server ignores Range and sends the whole body. The finished file equals the full
		// apk, so the tmp half was replaced rather than appended to.
		HttpServer whole = AppHost.serve(apk);
		try {
			Files.write(new File(SingleGameManager.downloadPath, PKG + ".apk.tmp").toPath(), new byte[apk.length / 2]);
			DownloadManager.getInstanse(menu).download(menu, new DownloadParams(101, 0, "http://127.0.0.1:"
					+ whole.getAddress().getPort() + "/" + PKG + ".apk", PKG, new File(SingleGameManager.downloadPath), "跳跳球", true), null);
			awaitInstall();
			assertArrayEquals(apk, Files.readAllBytes(downloaded().toPath()));
		} finally {
			whole.stop(0);
		}
	}

	@Test
	public void redownloadWithoutNetworkNotifiesAndSaysSo() throws Exception {
		// A redownload intent carrying the params, built by hand as the notification's intent
		// would be.
		Intent redownload = new Intent(app, DownloadActivity.class).putExtra("mode", "redownload")
				.putExtra(DownloadParams.NAME, params());
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		Robolectric.buildActivity(DownloadActivity.class, redownload).setup();
		// Without a network, redownload shows a toast, leaves a resumable notification and starts
		// nothing.
		assertEquals("网络连接失败,请重试", ShadowToast.getTextOfLatestToast());
		assertTrue(onlyNotification().tickerText.toString().endsWith("点击续传"));
		assertFalse(DownloadManager.getInstanse(app).isDownloading(PKG));
	}

	@Test
	public void anApkAlreadyOnDiskOffersInstallOrCancel() throws Exception {
		downloaded().getParentFile().mkdirs();
		Files.write(downloaded().toPath(), apk);
		// The download is started from the wall this time, and it finds the apk already on disk.
		SingleGameWallActivty wall = host.launch(SingleGameWallActivty.class);
		DownloadManager.getInstanse(wall).download(wall, params(), null);
		host.await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog exists = ShadowDialog.getLatestDialog();
		// Install opens the installer on the existing file and closes the dialog, and the file is
		// left as it was.
		exists.findViewById(R.id.singlegame_apkexit_dialog_install).performClick();
		Intent installer = shadowOf(wall).getNextStartedActivity();
		assertEquals(Uri.fromFile(downloaded()), installer.getData());
		assertFalse(exists.isShowing());
		assertArrayEquals(apk, Files.readAllBytes(downloaded().toPath()));
	}

	@Test
	public void installedAppIsReportedAnnouncedAndOpened() throws Exception {
		// installApk is called first with ad id 101. The package-added broadcast that follows is
		// then reported to the server under that id.
		Tools.installApk(menu, true, PKG + ".apk", PKG, 101);
		installPackage();

		// broadcastToManifest is used here rather than app.sendBroadcast.
		host.broadcastToManifest(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
		host.idle();
		host.await(() -> host.server.installs.contains(101));
		assertTrue(host.server.installs.contains(101));
		Intent update = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "install.update".equals(i.getAction())).findFirst().get();
		assertEquals(101, update.getIntExtra("adID", -1));
		shadowOf(app).clearNextStartedActivities();
		// The app is only checked for after the clock is advanced 1.5 s and the looper is idled.
		ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
		host.idle();
		assertEquals(PKG, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

		ServerUrls.adUrl = AppHost.unreachable();
		// With the ad server unreachable, fetchAdInfo returns null.
		assertNull(ServerUrls.getInstance(app).fetchAdInfo(app, 101));
	}

	@Test
	public void anInstalledAppWithoutALauncherScreenIsReportedButNotOpened() throws Exception {
		Tools.installApk(menu, true, PKG + ".apk", PKG, 101);
		PackageInfo info = new PackageInfo();
		info.packageName = PKG;
		// This package has no launcher activity, so the install is reported but nothing is opened.
		shadowOf(app.getPackageManager()).installPackage(info);
		host.broadcastToManifest(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
		host.await(() -> host.server.installs.contains(101));
		shadowOf(app).clearNextStartedActivities();
		ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
		host.idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void theWallReportsAnInstallAndOpensTheAppOnceHoweverOftenItComesBack() throws Exception {
		SingleGameWallActivty wall = host.launch(SingleGameWallActivty.class);
		DownloadManager.getInstanse(wall).download(wall, params(), null);
		Robolectric.buildActivity(DownloadActivity.class, awaitInstall()).setup();
		// Leaving the wall and coming back twice must not multiply the reaction to one install.
		host.leaveAndReturn(wall);
		host.leaveAndReturn(wall);
		installPackage();
		shadowOf(app).clearNextStartedActivities();

		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
		// Lets the report to the server finish before clock and looper are moved on.
		host.awaitBackgroundWork();
		ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
		host.idle();
		// Exactly one report, and exactly one launch of the package after it.
		assertEquals(Arrays.asList(101), host.server.installs);
		assertEquals(PKG, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** The phone installs the package, which has a launcher screen. */
	private void installPackage() {
		PackageInfo info = new PackageInfo();
		info.packageName = PKG;
		ActivityInfo launcher = new ActivityInfo();
		launcher.packageName = PKG;
		launcher.name = PKG + ".Main";
		info.activities = new ActivityInfo[] { launcher };
		shadowOf(app.getPackageManager()).installPackage(info);
		// The resolve info for MAIN and LAUNCHER limited to this package makes a query for its
		// launcher activity find one.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG);
		android.content.pm.ResolveInfo resolved = new android.content.pm.ResolveInfo();
		resolved.activityInfo = launcher;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, resolved);
	}
}
