package com.yang.runbadman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Looper;

import com.yang.runbadman.services.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * What a phone does for the app, done through Robolectric: grants the manifest's permissions,
 * lets MediaPlayer load the raw sounds, binds MusicService, and runs the main looper.
 */
public final class AppHost {
	public MusicService music;

	public AppHost() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
		for (int raw : new int[] { R.raw.background_m, R.raw.button_m, R.raw.crash_m }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + raw),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		music = Robolectric.setupService(MusicService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
				music.onBind(null));
	}

	/** Starts an activity the way the launcher does and lets its main-thread work run. */
	public <T extends Activity> T launch(Class<T> type) {
		ActivityController<T> controller = Robolectric.buildActivity(type).setup();
		idle();
		return controller.get();
	}

	/** Whether MusicService's background player is playing. */
	public boolean musicPlaying() {
		return ((MediaPlayer) ReflectionHelpers.getField(music, "mPlayer")).isPlaying();
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
