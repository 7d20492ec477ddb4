package com.yang.runbadman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalvevo.singlegamesdk.SingleGameManager;
import com.dalvevo.singlegamesdk.download.DownloadManager;
import com.dalvevo.singlegamesdk.util.NetworkTypeHelper;
import com.dalvevo.singlegamesdk.util.ServerUrls;
import com.dalvevo.singlegamesdk.util.Tools;

import com.yang.runbadman.game.GameView;
import com.yang.runbadman.services.MusicService;
import com.yang.runbadman.util.TimeContorl;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import standin.VendorServer;

/**
 * What a phone does for the app, done through Robolectric: mounts external storage, grants the
 * manifest's permissions, lets MediaPlayer load the raw sounds, binds MusicService, runs the main
 * looper and draws frames; the vendor servers' stand-in answers for the SDK.
 */
public final class AppHost {
	public MusicService music;
	public VendorServer server;
	private final List<ActivityController<?>> opened = new ArrayList<>();
	/**
	 * Threads alive before this test's app started; awaitBackgroundWork waits only for the threads
	 * that came after them.
	 */
	private final Set<Thread> threadsBefore = Thread.getAllStackTraces().keySet();

	public AppHost() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Runs after storage is mounted, since the SDK paths are built from the external storage
		// directory.
		freshProcess();
		// A frame moves the clock by 1 ms, not 15: the running game's score text asks for a frame
		// on each tick, and were the clock to reach the map's check loop (due 100 ms after the
		// start) while the looper idles, that loop, which reposts itself at once, would never end.
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
		// Each test gets a new server on a new port, so both URLs are set again here, which also
		// undoes any test that pointed them elsewhere.
		server = VendorServer.start();
		ServerUrls.adUrl = server.address() + "/?";
		ServerUrls.miniUrl = server.address() + "/?";
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS);
		// Grants every permission the manifest requests, as an install would.
		shadowOf(app).grantPermissions(info.requestedPermissions);
		// Each pair is a raw sound and its length in ms; Robolectric's MediaPlayer can load only
		// sources registered this way. The background track lasts 600000 ms (10 min), so it never
		// ends during a test.
		int[][] sounds = { { R.raw.background_m, 600000 }, { R.raw.button_m, 100 }, { R.raw.crash_m, 1000 } };
		for (int[] sound : sounds) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound[0]),
					new ShadowMediaPlayer.MediaInfo(sound[1], 0));
		}
		music = Robolectric.setupService(MusicService.class);
		// bindService for MusicService then hands back this same instance's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
				music.onBind(null));
	}

	/** Each test is a new start of the app: its singletons and storage paths begin anew. */
	private static void freshProcess() {
		// Static singletons would otherwise keep the previous test's context and state.
		ReflectionHelpers.setStaticField(SingleGameManager.class, "instance", null);
		ReflectionHelpers.setStaticField(SingleGameManager.class, "apkInfoList", null);
		ReflectionHelpers.setStaticField(DownloadManager.class, "_instance", null);
		DownloadManager.notificationManager = null;
		ReflectionHelpers.setStaticField(NetworkTypeHelper.class, "instance", null);
		NetworkTypeHelper.connectivityManager = null;
		ReflectionHelpers.setStaticField(Tools.class, "packageManagerCache", null);
		Tools.apkInfoMap.clear();
		MainActivity.score = 0;
		// For example, a storage path "/sdcard" gives "/sdcard/." and from it
		// "/sdcard/.sGame/download".
		SingleGameManager.hiddenRootDir = Environment.getExternalStorageDirectory().getPath() + "/.";
		SingleGameManager.downloadPath = SingleGameManager.hiddenRootDir + "sGame/download";
		SingleGameManager.logoDir = SingleGameManager.hiddenRootDir + "sGameLogo";
	}

	/** Starts an activity the way the launcher does and lets its main-thread work run. */
	public <T extends Activity> T launch(Class<T> type) {
		// setup() takes the activity through create, start and resume, so it is visible.
		ActivityController<T> controller = Robolectric.buildActivity(type).setup();
		opened.add(controller);
		idle();
		return controller.get();
	}

	/** Opens the activity that from started last, as Android would. */
	public <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes, and removes, the intent started last.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (!intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError(type.getName() + " was not started but " + intent);
		}
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		idle();
		return controller.get();
	}

	/** The user leaves the screen for another app (the installer) and comes back to it. */
	public void leaveAndReturn(Activity activity) {
		for (ActivityController<?> controller : opened) {
			if (controller.get() == activity) {
				// One full pass through pause, stop, restart, start and resume, as leaving the app
				// and coming back does.
				controller.pause().stop().restart().start().resume();
			}
		}
		idle();
	}

	/**
	 * Lets a running game go on for ms: the display draws a frame about every 16 ms and the main
	 * looper is stepped (the map's check loop reposts itself at once, so it is never idle).
	 */
	public void play(Activity activity, long ms) throws InterruptedException {
		View decor = activity.getWindow().getDecorView();
		// At least 1 × 1, since a bitmap cannot have a zero size and the window may not be laid
		// out yet.
		Bitmap screen = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888);
		// Wall-clock time, so that background threads get real time to run; the looper's clock is
		// moved separately by 16 ms per frame.
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			// Capped at 50 tasks because the looper never becomes idle while the game runs.
			for (int i = 0; i < 50 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
			// a frame, as ViewRootImpl draws one: its drawing time drives view animations
			ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime",
					SystemClock.uptimeMillis());
			// Without a drawing time newer than the last, view animations would not move on.
			decor.draw(new Canvas(screen));
			// Gives background threads real time between frames.
			Thread.sleep(8);
		}
	}

	/** A finger on the screen at (x, y). */
	public static void touch(Activity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * The app's process ends: its screens go away, and with them every thread that it started, so
	 * that none of them posts into the next test's process.
	 */
	public void close() throws InterruptedException {
		// Newest screen first, as a process ending takes them down.
		for (int i = opened.size() - 1; i >= 0; i--) {
			Activity activity = opened.get(i).get();
			try {
				// the window is hidden (a banner then stops its rotation)
				activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.GONE);
				opened.get(i).pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
			}
			GameView game = activity instanceof MainActivity ? ReflectionHelpers.getField(activity, "gm") : null;
			if (game != null) {
				// the game's timer, and the crash dialog's flashing score, which only its dismissal stops
				ReflectionHelpers.<TimeContorl>getField(game, "timeContorl").stop();
				Timer flashing = ReflectionHelpers.getField(game, "timer");
				if (flashing != null) {
					flashing.cancel();
				}
			}
		}
		awaitBackgroundWork();
	}

	/**
	 * Runs the main looper until the app's downloads, picture loads, reports and AsyncTasks have
	 * ended, and a stopped timer's last tick with them.
	 */
	public void awaitBackgroundWork() throws InterruptedException {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// "Thread-" and "Timer-" are the default names of unnamed Thread and Timer threads;
		// threads with other names are not waited for.
		await(() -> tasks.getActiveCount() == 0 && Thread.getAllStackTraces().keySet().stream()
				.noneMatch(thread -> !threadsBefore.contains(thread)
						&& (thread.getName().startsWith("Thread-") || thread.getName().startsWith("Timer-"))));
	}

	/**
	 * Delivers a system broadcast to the receivers that the manifest declares for it, as Android
	 * does (Robolectric registers manifest receivers without their data filters).
	 */
	public void broadcastToManifest(Intent intent) throws ReflectiveOperationException {
		Application app = RuntimeEnvironment.getApplication();
		for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
			// A new receiver instance for each delivery, as Android makes for manifest receivers.
			BroadcastReceiver instance = (BroadcastReceiver) Class.forName(receiver.activityInfo.name)
					.getDeclaredConstructor().newInstance();
			instance.onReceive(app, intent);
		}
	}

	/** An address on this machine where nothing listens: the vendor servers cannot be reached. */
	public static String unreachable() throws IOException {
		// Port 0 picks a free port; the socket is closed on return, so nothing listens there.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Ends in "/?" like the server URLs, so the SDK can append its query the same way.
			return "http://127.0.0.1:" + socket.getLocalPort() + "/?";
		}
	}

	/** A server on this machine that answers every request with 200 and body, whatever it asks. */
	public static HttpServer serve(byte[] body) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// The length is known in advance, so the reply is sent with a fixed Content-Length.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	/** Whether MusicService's background player is playing. */
	public boolean musicPlaying() {
		return ((MediaPlayer) ReflectionHelpers.getField(music, "mPlayer")).isPlaying();
	}

	/** Runs the main looper until the app's background work has brought about done, or 10 s. */
	public void await(BooleanSupplier done) throws InterruptedException {
		// Returns without failing when time runs out; callers assert the condition afterwards.
		long end = System.currentTimeMillis() + 10000;
		idle();
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			// Gives background threads time to bring the condition about.
			Thread.sleep(20);
			idle();
		}
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
