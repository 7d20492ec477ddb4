/*
 * Runs the game screen: it goes full screen, binds to MusicService, and stacks a GameView, a
 * MoveView, a menu overlay and a bottom-right pause switch in one RelativeLayout. The game calls
 * back into the activity through onScorp, OnCrashed and OnPlay. The isPlaying flag is read from
 * the launching intent and handed back through the back-key result, and it decides whether the
 * lifecycle hooks, the voice toggle and the pause dialog start or pause the bound service's music.
 * Binding is asynchronous, so mBinder stays null until MyServiceConnection connects.
 */
package com.yang.runbadman;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.yang.runbadman.game.GameView;
import com.yang.runbadman.game.MoveView;
import com.yang.runbadman.infer.OnCrashListener;
import com.yang.runbadman.infer.onScorpListener;
import com.yang.runbadman.services.MusicService;
import com.yang.runbadman.util.Function;
import com.yang.runbadman.util.ScorpContorl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 游戏主界面
 */
public class MainActivity extends Activity implements onScorpListener,
		OnCrashListener {
	/**
	 * 得分
	 */
	public static int score;

	/**
	 * 服务默认不返回true
	 */
	private boolean isBound = false;
	/**
	 * 获取屏幕宽高
	 */
	private WindowManager windowManager = null;
	/**
	 * 服务连接器
	 */
	private MyServiceConnection connection;
	/**
	 * 获取MusicService对象
	 */
	public MusicService mBinder;
	/**
	 * 计分器
	 */
	public TextView scropTv;

	/**
	 * Full display size in pixels, stored statically in onCreate before any game view is built.
	 */
	public static float scw, sch;

	/**
	 * Pause button; selecting it pauses the game and music and opens the resume/quit dialog.
	 */
	public TextView Switch;
	private GameView gm;

	private MoveView mv;

	private ScorpContorl sc;

	public TextView voice;

	private View menu;

	/**
	 * The user's music setting, not whether audio is sounding now: onPause pauses the service but
	 * leaves this true, so onResume can restart it.
	 */
	public boolean isPlaying;

	private View playSwitch;

	/**
	 * Screen width divided by 480; a 1080-pixel-wide display gives 2.25.
	 */
	public static float density;

	private LayoutInflater inflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏，全屏。
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must run before setContentView further down, or Android rejects the window feature
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Defaults to false, so music stays off unless the caller passes the flag.
		isPlaying = getIntent().getBooleanExtra("isPlaying", false);

		connection = new MyServiceConnection();
		// 声明Intent 并为Intent声明组件
		Intent mIntent = new Intent(this, MusicService.class);

		// 绑定服务关联服务连接对象
		bindService(mIntent, connection, Context.BIND_AUTO_CREATE);

		// 获取窗口管理器，获取手机分辩率
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		// 得到屏幕宽度和高度
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		scw = screenWidth;
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		sch = screenHeight;

		ShareSDK.initSDK(this);

		// Computed from scw, so it must follow the display query above.
		density = scw / 480;

		saveMyAppPictoSdCard();

		sc = new ScorpContorl(this);

		mv = new MoveView(this);
		gm = new GameView(this, mv, sc, this);

		RelativeLayout gameLayout = new RelativeLayout(this);
		gameLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// Children draw in the order they are added, so mv sits over gm and menu sits over both.
		gameLayout.addView(gm, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		gameLayout.addView(mv, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		inflater = LayoutInflater.from(this);
		menu = inflater.inflate(R.layout.layout_menu, null);
		gameLayout.addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		playSwitch = inflater.inflate(R.layout.play_switch, null);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		gameLayout.addView(playSwitch, p);
		Switch = (TextView) playSwitch.findViewById(R.id.play_switch);

		scropTv = (TextView) menu.findViewById(R.id.scrop);
		voice = (TextView) menu.findViewById(R.id.Switch);
		// Selected means muted: the icon state is the inverse of isPlaying.
		if (isPlaying) {
			voice.setSelected(false);
		} else {
			voice.setSelected(true);// 图片状态
		}

		// Toggles the icon first. Before the service connects, only the icon changes and isPlaying
		// keeps its value.
		voice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (voice.isSelected()) {
					voice.setSelected(false);// 图片状态
					if (mBinder != null) {
						mBinder.start();// 开启音乐播放
						isPlaying = true;
					}
				} else {
					voice.setSelected(true);
					if (mBinder != null) {
						mBinder.pause();// 暂停音乐播放
						isPlaying = false;
					}
				}
			}
		});
		setContentView(gameLayout);

		Switch.setSelected(false);
		Switch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Switch.isSelected()) {
					Switch.setSelected(false);
				} else {
					Switch.setSelected(true);
				}
				mBinder.pause();// 暂停音乐播放
				gm.onPause();// 失去焦点

				View view = MainActivity.this.inflater.inflate(
						R.layout.pause_dialog, null);
				// Width and height fractions of 0.8 and 0.5 are passed to the helper that builds
				// the dialog.
				final Dialog dialog = Function.DialogBuilder(
						MainActivity.this, view, 0.8f, 0.5f);// 获取自定义Dialog
				// Because the dialog cannot be dismissed any other way, its two buttons are the
				// only ways out of the paused state.
				dialog.setCancelable(false);// 设置Dialog不可取消
				dialog.setCanceledOnTouchOutside(false);
				dialog.setContentView(view);
				TextView play_tv = (TextView) view.findViewById(R.id.play_tv);
				TextView stop_tv = (TextView) view.findViewById(R.id.stop_tv);
				play_tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mBinder.startButtonMusic();
						gm.onStart();
						// Music comes back only if the user had it enabled before pausing.
						if (isPlaying) {
							mBinder.start();
						}// 开启
						Switch.setSelected(false);
						dialog.dismiss();
					}
				});

				stop_tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mBinder.startButtonMusic();
						dialog.dismiss();
						finish();
					}
				});

				dialog.show();

			}
		});
	}

	/**
	 * Copies the bundled runlogo.png to external storage once; an existing file is left untouched.
	 */
	private void saveMyAppPictoSdCard() {
		File file = new File(Environment.getExternalStorageDirectory(),
				"runlogo.png");
		if (!file.exists()) {
			try (FileOutputStream fos = new FileOutputStream(file);
					InputStream is = getAssets().open("runlogo.png")) {
				int len = -1;
				byte buffer[] = new byte[1024];
				// Reads in 1024-byte chunks and writes only len bytes each time, so a 2500-byte
				// asset is written as 1024, 1024 and 452 bytes before read returns -1.
				while ((len = is.read(buffer, 0, buffer.length)) != -1) {
					fos.write(buffer, 0, len);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				// a partial copy is removed, so the next start copies the logo again
				file.delete();
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onScorp(int scorp) {
		score = scorp;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				scropTv.setText(score / 10 + "m");
			}
		});

	}

	/**
	 * On connect, starts the music at once if isPlaying was already true, which covers the music
	 * being enabled before binding finished.
	 */
	class MyServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			MusicService.MusicBinder binder = (MusicService.MusicBinder) service;
			mBinder = binder.getService();// 获取MusicService对象
			isBound = true;
			if (isPlaying) {
				mBinder.start();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mBinder = null;
			/**
			 * 服务断开时重置绑定状态
			 */
			isBound = false;
		}
	};

	@Override
	protected void onDestroy() {
		// Releases the binding made in onCreate with the same connection object.
		unbindService(connection);

		super.onDestroy();
	}

	@Override
	public void OnCrashed() {
		if (isPlaying) {
			mBinder.startCrashM();
		}
		scropTv.setText(score / 10 + "m");
	}

	@Override
	protected void onResume() {// 获取焦点
		boolean isPause = gm.isPause;
		// A game that is stopped stays stopped when the activity returns to the foreground.
		if (!gm.isStop && isPause) {
			gm.onStart();
		}
		// The null check skips music when the service is not yet bound; onServiceConnected starts
		// it later instead.
		if (mBinder != null) {
			if (isPlaying) {
				mBinder.start();
			}
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Pauses the game and, if enabled, the music; isPlaying is unchanged, so onResume restores
		// both.
		gm.onPause();// 失去焦点
		if (mBinder != null) {
			if (isPlaying) {
				mBinder.pause();
			}
		}
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Puts the current music setting into the result with code 1 before the default back
		// handling finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent();
			intent.putExtra("isPlaying", isPlaying);
			setResult(1, intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void OnPlay() {
		if (isPlaying) {
			mBinder.start();
		}
	}

	/**
	 * Returns null before the service connects or after it disconnects.
	 */
	public MusicService getMyBinder() {
		return mBinder;
	}
}
