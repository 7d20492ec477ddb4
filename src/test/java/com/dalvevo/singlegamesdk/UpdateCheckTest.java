package com.dalvevo.singlegamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.dalvevo.singlegamesdk.download.DownloadManager;
import com.dalvevo.singlegamesdk.interfaces.OnPostRankScoreListener;
import com.dalvevo.singlegamesdk.interfaces.OnUpdateListener;
import com.dalvevo.singlegamesdk.util.ServerUrls;
import com.dalvevo.singlegamesdk.util.Tools;
import com.yang.runbadman.AppHost;
import com.yang.runbadman.R;
import com.yang.runbadman.WelcomeActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
	}

	@After
	public void endApp() throws InterruptedException {
		host.close();
	}

	@Test
	public void launchStoresTheServersSettingsAndOpensNothingWhenCurrent() throws Exception {
		WelcomeActivity menu = host.launch(WelcomeActivity.class);
		SingleGameManager manager = SingleGameManager.getInstance(menu);
		SharedPreferences ad = menu.getSharedPreferences("AdConfig", Context.MODE_PRIVATE);
		File screen = new File(SingleGameManager.hiddenRootDir + menu.getPackageName(), "screen.json");
		// The check runs in the background, so the test waits until the rank mode and screen.json
		// are both in place before asserting.
		host.await(() -> manager.rankModes.get("无尽模式") == 1 && screen.exists());
		assertEquals(Integer.valueOf(1), manager.rankModes.get("无尽模式"));
		assertTrue(ad.getBoolean("showad", false));
		assertTrue(manager.isScrAdEnableExit());
		assertTrue(screen.exists());
		// The screen list's version is read back from storage as 3.
		assertEquals(3, manager.getVerFromSD("screenVer"));
		// A current version opens no dialog, and no nick is known until a score has been posted.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(manager.getUserNick());

		manager.postRankScore(menu, "小明", 10, "无尽模式", new OnPostRankScoreListener() {
			@Override
			public void OnPostSucc(int rank, int score, String nick) {
			}

			@Override
			public void OnPostFailed(String message) {
			}
		});
		host.await(() -> "小明".equals(host.server.nickOf("")));
		manager.postRankScore(menu, "小明", 10, "限时模式", null);
		// A mode missing from the rank modes stored at launch is rejected with this toast, and a
		// null listener is accepted in that case.
		assertEquals("初始化未提交模式", ShadowToast.getTextOfLatestToast());
		// A later check reads the nick back from the server.
		manager.checkUpdate(menu, new String[] { "无尽模式" });
		host.await(() -> manager.getUserNick() != null);
		assertEquals("小明", manager.getUserNick());
	}

	@Test
	public void aScoreThatTheRankingRefusesIsReportedAsNotPosted() throws Exception {
		WelcomeActivity menu = host.launch(WelcomeActivity.class);
		SingleGameManager manager = SingleGameManager.getInstance(menu);
		host.await(() -> Integer.valueOf(1).equals(manager.rankModes.get("无尽模式")));
		// A reply with reqStatus 101 reaches the listener as the parse-error message, not as a
		// success.
		HttpServer refusing = AppHost.serve("{\"reqStatus\":101}".getBytes());
		try {
			ServerUrls.miniUrl = "http://127.0.0.1:" + refusing.getAddress().getPort() + "/?";
			// A one-element array lets the anonymous listener hand its message back, since
			// captured locals must be effectively final.
			String[] failure = new String[1];
			manager.postRankScore(menu, "小明", 10, "无尽模式", new OnPostRankScoreListener() {
				@Override
				public void OnPostSucc(int rank, int score, String nick) {
				}

				@Override
				public void OnPostFailed(String message) {
					failure[0] = message;
				}
			});
			host.await(() -> failure[0] != null);
			assertEquals("解析数据错误", failure[0]);
		} finally {
			// Stopped in finally so the port is freed even if an assertion fails.
			refusing.stop(0);
		}
	}

	@Test
	public void adsAskedForBeforeTheirListArrivesAreLoadedOnceItHas() throws Exception {
		// Taking the manager from the Application before any activity starts shows the ad list
		// begins empty.
		SingleGameManager manager = SingleGameManager.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(manager.getScrAdInfos().isEmpty());
		WelcomeActivity menu = host.launch(WelcomeActivity.class);
		File screen = new File(SingleGameManager.hiddenRootDir + menu.getPackageName(), "screen.json");
		host.await(() -> screen.exists());
		// After screen.json appears, idle lets the pending main-looper work run, and the ads asked
		// for earlier are then filled in.
		host.idle();
		assertEquals(4, manager.getScrAdInfos().size());
	}

	@Test
	public void aTextFileWrittenAgainHoldsOnlyTheNewText() {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "screenVer");
		// The second write replaces the first, and reading returns each line followed by \r\n.
		Tools.writeTxtFile(file, "{\"screenVer\":10}");
		Tools.writeTxtFile(file, "小明");
		assertEquals("小明\r\n", Tools.readTxtFile(file));
	}

	@Test
	public void newerVersionOpensTheUpdateDialogWhoseOkDownloads() throws Exception {
		// A server version above the app's own makes the launch open the update dialog.
		host.server.version = 2;
		WelcomeActivity menu = host.launch(WelcomeActivity.class);
		host.await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		String info = ((TextView) dialog.findViewById(R.id.singlegame_update_info_tv)).getText().toString();
		assertTrue(info, info.contains("新增地图"));
		dialog.findViewById(R.id.singlegame_bt1).performClick();
		assertEquals("开始下载,请稍侯留意提示", ShadowToast.getTextOfLatestToast());
		// The update is downloaded under the app's own package name.
		assertTrue(DownloadManager.getInstanse(menu).isDownloading(menu.getPackageName()));
	}

	@Test
	public void cancellingTheUpdateClosesTheApp() throws Exception {
		host.server.version = 2;
		WelcomeActivity menu = host.launch(WelcomeActivity.class);
		host.await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// bt2 cancels the update, which closes the dialog and finishes the menu.
		dialog.findViewById(R.id.singlegame_bt2).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void missingPermissionNetworkOrReplyIsReported() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		String[] granted = info.requestedPermissions;
		// Only INTERNET is left in the requested permissions, so the launch check shows an alert
		// naming READ_PHONE_STATE.
		info.requestedPermissions = new String[] { Manifest.permission.INTERNET };
		WelcomeActivity menu = host.launch(WelcomeActivity.class);
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("请添加:" + Manifest.permission.READ_PHONE_STATE + "权限", shadowOf(alert).getMessage().toString());
		// The full list is restored so the rest of the test runs with every permission.
		info.requestedPermissions = granted;

		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = network.getActiveNetworkInfo();
		// With no active network, checkUpdate only shows a toast.
		shadowOf(network).setActiveNetworkInfo(null);
		SingleGameManager manager = SingleGameManager.getInstance(menu);
		manager.checkUpdate(menu, new String[] { "无尽模式" });
		assertEquals("连接网络失败,请重试", ShadowToast.getTextOfLatestToast());
		// The network is restored before the next case so that the failure comes from the URL
		// alone.
		shadowOf(network).setActiveNetworkInfo(connected);

		// An unreachable URL sends "获取数据失败" to the listener's onUpdateFailed.
		ServerUrls.miniUrl = AppHost.unreachable();
		String[] failure = new String[1];
		manager.checkUpdate(menu, new String[] { "无尽模式" }, new OnUpdateListener() {
			@Override
			public void onUpdateAdSettingSucc() {
			}

			@Override
			public void onUpdateFailed(String message) {
				failure[0] = message;
			}
		});
		host.await(() -> failure[0] != null);
		assertEquals("获取数据失败", failure[0]);
	}
}
