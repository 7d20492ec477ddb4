/*
 * A bound service holding three MediaPlayers: a looping background track, a one-shot crash sound
 * and a one-shot button sound. Clients bind, take the service from MusicBinder.getService, and
 * then start or pause the background and trigger the short sounds. startCrashM pauses the
 * background before the crash plays, and the background returns only on the next start call. stop
 * halts and releases all three players, so afterwards they are not played again.
 */
package com.yang.runbadman.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.yang.runbadman.R;

public class MusicService extends Service implements MediaPlayer.OnCompletionListener {

	private MusicBinder mBinder = new MusicBinder();
	private MediaPlayer mPlayer;
	private MediaPlayer crashPlayer;
	private MediaPlayer buttonPlayer;

	/**
	 * Lets a bound client reach this service instance directly.
	 */
	public class MusicBinder extends Binder {
		public MusicService getService() {
			return MusicService.this;
		}
	}

	public void onCreate() {
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
		}
		if (crashPlayer == null) {
			crashPlayer = new MediaPlayer();
		}
		if (buttonPlayer == null) {
			buttonPlayer = new MediaPlayer();
		}
		// Each player created above is released and replaced here by one loaded from its
		// resource. The background loops; crash and button play once.
		crashPlayer.release();
		crashPlayer = MediaPlayer.create(this, R.raw.crash_m);
		crashPlayer.setLooping(false);
		crashPlayer.setOnCompletionListener(this);
		buttonPlayer.release();
		buttonPlayer = MediaPlayer.create(this, R.raw.button_m);
		mPlayer.setLooping(false);
		mPlayer.release();
		mPlayer = MediaPlayer.create(this, R.raw.background_m);
		mPlayer.setLooping(true);
		super.onCreate();
	}

	public void stop() {
		if (mPlayer.isPlaying()) {
			mPlayer.stop();
		}
		if (crashPlayer.isPlaying()) {
			crashPlayer.stop();
		}
		if (buttonPlayer.isPlaying()) {
			buttonPlayer.stop();
		}
		try {
			mPlayer.release();
			buttonPlayer.release();
			crashPlayer.release();
		} catch (Exception e) {
		}
	}

	public void startButtonMusic() {
		// A tap while the button sound is still playing is ignored rather than restarting it.
		if (!buttonPlayer.isPlaying()) {
			buttonPlayer.start();
		}
	}

	public void start() {
		if (!mPlayer.isPlaying()) {
			mPlayer.start();
		}
	}

	public void pause() {
		if (mPlayer.isPlaying()) {
			mPlayer.pause();

		}
	}

	public void startCrashM() {
		// Pauses the background so the crash sound is heard alone.
		pause();
		crashPlayer.start();

	}

	@Override
	public IBinder onBind(Intent arg0) {
		if (mBinder == null) {
			mBinder = new MusicBinder();
		}
		return mBinder;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

}
