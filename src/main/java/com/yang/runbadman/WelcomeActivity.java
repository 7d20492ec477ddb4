/*
 * Main menu screen of the game: it binds to MusicService for background and click sounds and wires
 * seven text buttons to one click handler, which toggles music or starts the game, shares, shows
 * rankings, recommendations, an about dialog or exits. Music state lives in isPlaying and in the
 * voice button's selected flag, where selected means muted. Both are kept in step across the
 * service connection, the lifecycle callbacks and the result returned from MainActivity. Binding
 * completes asynchronously after onCreate, so service calls wait on isBound or a null check. Exit
 * and Back share one rule that decides between finishing at once and showing the SDK's exit table.
 */
package com.yang.runbadman;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.TextView;

import com.feedback.NotificationType;
import com.feedback.UMFeedbackService;
import com.mobclick.android.MobclickAgent;
import com.dalvevo.singlegamesdk.SingleGameManager;
import com.dalvevo.singlegamesdk.util.Tools;
import com.yang.runbadman.services.MusicService;
import com.yang.runbadman.util.Function;

public class WelcomeActivity extends Activity implements OnClickListener {

	private View guideImage;
	/**
	 * Created in initViews and needed again by onDestroy to unbind.
	 */
	private MyServiceConnection connection;
	/** 语音的控制按钮 **/
	private TextView voice_tv;
	/** 开始游戏 **/
	private TextView start_game_tv;
	/** 排行榜 **/
	private TextView rank_list_tv;
	/** 分享游戏 **/
	private TextView share_game_tv;
	/** 推荐应用 **/
	private TextView recomand_app_tv;
	/** 更多 **/
	private TextView more_tv;
	/** 退出游戏 **/
	private TextView exit_app;
	/** 分享的下载地址 **/
	private String shareurl;
	/**
	 * Local service reference taken from the binder in onServiceConnected; null before that and
	 * again after a disconnect.
	 */
	public MusicService mBinder;
	// 中文数字数组
	private String[] numbers = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	private Dialog dialog;
	/**
	 * Set only by MyServiceConnection. Every mBinder call in this class is guarded by this flag or
	 * a null check, because binding finishes asynchronously after onCreate.
	 */
	private boolean isBound = false;

	/**
	 * True while background music should play; passed to MainActivity, read back from its result,
	 * and checked by onResume before restarting music.
	 */
	private boolean isPlaying = false;

	// 收到消息时隐藏引导图
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			guideImage.setVisibility(View.GONE);
		}
	};

	/** 360助手的网址 */
	public static String URL360 = "http://openbox.mobilem.360.cn/channel/getUrl?src=cp&app=360box";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		SingleGameManager.getInstance(this).checkUpdate(this,
				new String[] { "无尽模式" });
		
		MobclickAgent.setDefaultReportPolicy(this, 0);
		MobclickAgent.onError(this);
		UMFeedbackService.enableNewReplyNotification(this,
				NotificationType.AlertDialog);

		// findViews must run first, because initViews reads recomand_app_tv's text and regEvents
		// attaches listeners to the found views.
		findViews();
		initViews();
	}

	private void findViews() {
		voice_tv = (TextView) findViewById(R.id.voice_tv);
		// Unselected means sound on, which matches the music that starts as soon as the service
		// connects.
		voice_tv.setSelected(false);
		start_game_tv = (TextView) findViewById(R.id.start_game_tv);
		rank_list_tv = (TextView) findViewById(R.id.rank_list_tv);
		share_game_tv = (TextView) findViewById(R.id.share_game_tv);
		recomand_app_tv = (TextView) findViewById(R.id.recomand_app_tv);
		more_tv = (TextView) findViewById(R.id.more_tv);
		exit_app = (TextView) findViewById(R.id.exit_app);
	}

	private void initViews() {

		connection = new MyServiceConnection();
		Intent mIntent = new Intent(this, MusicService.class);
		// Binding returns immediately; MyServiceConnection later sets isBound and starts the
		// music.
		bindService(mIntent, connection, Service.BIND_AUTO_CREATE);


		regEvents();

		
		// The recommend button is shown when the SDK allows ads, the channel equals a fixed
		// string, or its label equals a fixed label. A channel containing either of two markers
		// hides it in every case. In the remaining cases its visibility is left as the layout set
		// it.
		if (SingleGameManager.getInstance(this).getShowAd()
				|| "guanwang".equals(Tools.getADS_CHANNEL(this))
				|| recomand_app_tv.getText().toString().equals("360助手")) {
			
			// c10 和 google 渠道隐藏推荐按钮
			if(Tools.getADS_CHANNEL(this).contains("c10")||Tools.getADS_CHANNEL(this).contains("google")){
				recomand_app_tv.setVisibility(View.INVISIBLE);
			}else{
				recomand_app_tv.setVisibility(View.VISIBLE);
			}
		} else {
			
			if(Tools.getADS_CHANNEL(this).contains("c10")||Tools.getADS_CHANNEL(this).contains("google")){
				recomand_app_tv.setVisibility(View.INVISIBLE);
			}

		}
	}

	private void regEvents() {
		voice_tv.setOnClickListener(this);
		start_game_tv.setOnClickListener(this);
		rank_list_tv.setOnClickListener(this);
		share_game_tv.setOnClickListener(this);
		recomand_app_tv.setOnClickListener(this);
		more_tv.setOnClickListener(this);
		exit_app.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (isBound) {
			// Every tap plays the click sound first, once the service is bound.
			mBinder.startButtonMusic();
		}
		// The download link is read on each click, and a null link becomes an empty string so the
		// share text still builds.
		shareurl = SingleGameManager.getInstance(this).updateMsg.softUrl;
		if (shareurl == null) {
			shareurl = "";
		}
		switch (v.getId()) {
		case R.id.voice_tv:
			// Tapping a muted button unselects it and resumes music; tapping an unmuted one
			// selects it and pauses. isPlaying changes only when the service is bound.
			if (voice_tv.isSelected()) {
				voice_tv.setSelected(false);
				if (isBound) {
					mBinder.start();
					isPlaying = true;
				}
			} else {
				voice_tv.setSelected(true);
				if (isBound) {
					mBinder.pause();
					isPlaying = false;
				}
			}
			break;
		case R.id.start_game_tv:
			Intent i = new Intent(this, MainActivity.class);
			i.putExtra("isPlaying", isPlaying);
			// Request code 1; onActivityResult expects result code 1 with an isPlaying extra to
			// restore the music state.
			startActivityForResult(i, 1);
			break;
		case R.id.exit_app:
			// The menu finishes at once unless exit ads are enabled (or the channel is the fixed
			// string) and neither the channel markers nor the fixed label apply; only then is the
			// SDK exit table shown. onKeyDown applies the same rule to Back.
			if (SingleGameManager.getInstance(this).isScrAdEnableExit()
					|| "guanwang".equals(Tools.getADS_CHANNEL(this))) {
				if (Tools.getADS_CHANNEL(this).contains("c10")||Tools.getADS_CHANNEL(this).contains("google")){
					finish();
				}else if( recomand_app_tv.getText().toString().equals("360助手")){
					finish();
				}else{
					SingleGameManager.getInstance(this).showAppExitTable(this);
				}
			}else{
				finish();
			}
			break;
		case R.id.recomand_app_tv:
			// With the fixed label, the static URL is handed to whatever app handles ACTION_VIEW;
			// otherwise the SDK app wall is shown.
			if (recomand_app_tv.getText().toString().equals("360助手")) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(URL360);
				intent.setData(content_url);
				startActivity(intent);
			} else {
				SingleGameManager.getInstance(this).showAppWall();
			}
			break;
		case R.id.rank_list_tv:
			SingleGameManager.getInstance(this).showRank(this);
			break;
		case R.id.share_game_tv:
			// The score comes from getBestScore, so a stored 350 appears as 350M, followed by the
			// download link, which may be empty.
			String msgText = "想被游戏虐到死吗？那么来体验这款让你崩溃的游戏吧！玩法极其简单，要过关不难，但要好成绩很难。我的最高成绩"
					+ getBestScore() + "M" + "，快点来挑战我！下载地址：" + shareurl;
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "指尖逃亡");
			intent.putExtra(Intent.EXTRA_TEXT, msgText);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent, "别出轨"));
			break;
		case R.id.more_tv:
			final View viewid = LayoutInflater.from(this).inflate(
					R.layout.about_dialog, null);
			TextView tucao = (TextView) viewid.findViewById(R.id.tucao);
			TextView return_main = (TextView) viewid
					.findViewById(R.id.return_main_tv1);
			TextView app_protocol_tv = (TextView) viewid
					.findViewById(R.id.app_protocol_tv);
			app_protocol_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			// The protocol link opens a second dialog on top of the about dialog, showing the
			// bundled pro.html asset in a WebView. Its back button closes only that inner dialog.
			app_protocol_tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					View protocol = LayoutInflater.from(WelcomeActivity.this)
							.inflate(R.layout.protocol_dialog, null);
					WebView pro = (WebView) protocol.findViewById(R.id.pro_wb);
					TextView return_main = (TextView) protocol
							.findViewById(R.id.back_main);
					final Dialog dialog = Function.DialogBuilder(
							WelcomeActivity.this, protocol, 0.9f, 0.7f);
					pro.setBackgroundColor(getResources().getColor(
							R.color.game_road));
					pro.getSettings().setDefaultTextEncodingName("utf-8");
					pro.loadUrl("file:///android_asset/pro.html");
					return_main.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (isBound) {
								mBinder.startButtonMusic();
							}
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});

			// Kept in the field so the listeners below can dismiss it; each tap on More builds a
			// new dialog.
			dialog = Function.DialogBuilder(this, viewid, 0.9f, 0.7f);
			return_main.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isBound) {
						mBinder.startButtonMusic();
					}
					dialog.dismiss();
				}
			});
			tucao.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isBound) {
						mBinder.startButtonMusic();
					}
					dialog.dismiss();
					// The about dialog is dismissed before the feedback screen opens.
					UMFeedbackService.openUmengFeedbackSDK(WelcomeActivity.this);
				}
			});
			dialog.show();

			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (isBound) {
			// Music is stopped before unbinding; if binding never completed, only the unbind runs.
			mBinder.stop();
		}
		unbindService(connection);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		if (isBound) {
			// Pauses without clearing isPlaying, so onResume can restart what was playing.
			mBinder.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		// Restarts only if music was on before the pause, so a muted menu stays silent.
		if (mBinder != null && isPlaying) {
			mBinder.start();
		}
		super.onResume();
	}

	class MyServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast requires MusicService to hand back its local MusicBinder, which means it
			// runs in this process.
			MusicService.MusicBinder binder = (MusicService.MusicBinder) service;
			mBinder = binder.getService();
			isBound = true;
			// Music starts as soon as the connection arrives, matching the voice button's initial
			// unselected state.
			mBinder.start();
			isPlaying = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clears the reference and both flags, so later callbacks skip service calls until a
			// new connection arrives.
			mBinder.stop();
			mBinder = null;
			isPlaying = false;
			isBound = false;
		}
	}

	/**
	 * 用户取得最高成绩
	 */
	protected int getBestScore() {
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"MyConfig", Activity.MODE_PRIVATE);
		// Returns 0 when no best score has been stored.
		return mySharedPreferences.getInt("bestscore", 0);
	}
	
	/**
	 * 返回键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (returns true) only when the exit table is shown; in every other case
		// default handling runs and closes the menu.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (SingleGameManager.getInstance(this).isScrAdEnableExit()
					|| "guanwang".equals(Tools.getADS_CHANNEL(this))) {
				if (Tools.getADS_CHANNEL(this).contains("c10")||Tools.getADS_CHANNEL(this).contains("google")){
				}else if( recomand_app_tv.getText().toString().equals("360助手")){
				}else{
					SingleGameManager.getInstance(this).showAppExitTable(this);
					return true;
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 is handled. The returned isPlaying extra decides whether music
		// resumes and sets the voice button to match.
		if (resultCode == 1) {
			// A menu created anew may get the result before the service connects; the connection
			// then starts the music.
			if (data.getBooleanExtra("isPlaying", false)) {
				voice_tv.setSelected(false);
				if (isBound) {
					mBinder.start();
				}
				isPlaying = true;
			} else {
				isPlaying = false;
				voice_tv.setSelected(true);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
