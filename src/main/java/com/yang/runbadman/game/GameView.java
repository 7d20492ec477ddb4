/*
 * Runs the endless-mode game surface: on each timer tick it draws the map, advances the scroll
 * height and the progress counter, and raises the speed at fixed progress marks. Collision results
 * arrive through onIsCanMove. The first failing result stops the loop, saves the best score in the
 * "MyConfig" preferences, posts the metre score to the ranking service and opens a result dialog.
 * That dialog offers replay, quit and sharing, and its dismiss listener posts the score again when
 * a nickname is typed. Ranking callbacks then rewrite the dialog text, and flash it when the
 * player holds the best score.
 */
package com.yang.runbadman.game;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dalvevo.singlegamesdk.SingleGameManager;
import com.dalvevo.singlegamesdk.interfaces.OnPostRankScoreListener;
import com.dalvevo.singlegamesdk.util.Tools;
import com.yang.runbadman.MainActivity;
import com.yang.runbadman.R;
import com.yang.runbadman.WelcomeActivity;
import com.yang.runbadman.infer.OnCrashListener;
import com.yang.runbadman.infer.onMoveBackListener;
import com.yang.runbadman.infer.onTCallBackListener;
import com.yang.runbadman.util.Function;
import com.yang.runbadman.util.ScaneMap;
import com.yang.runbadman.util.ScorpContorl;
import com.yang.runbadman.util.TimeContorl;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("WrongCall")
public class GameView extends SurfaceView implements SurfaceHolder.Callback, onTCallBackListener, onMoveBackListener,
		PlatformActionListener, OnPostRankScoreListener {

	private OnCrashListener crashListener;
	/** SurfaceHolder对象 **/
	private SurfaceHolder mHolder;
	/** 画布对象 **/
	private Canvas mCanvas;
	/**
	 * START and STOP are the what-codes handled by GameHandler.
	 */
	private static final int INIT = 1;
	public static final int START = 100;
	public static final int STOP = 101;
	public MainActivity activity;
	private SharedPreferences scoreSP;
	public ScaneMap scanMap;
	private MoveView mv;
	public int moveHeigth = 0;
	/**
	 * A 15-unit margin scaled to pixels by the screen density.
	 */
	public float marginHegth = 15.0f * MainActivity.density;
	private boolean isBest = false;
	/**
	 * Progress units added per tick. Replay resets it to 4, and onTimer raises it by one at each
	 * progress mark.
	 */
	public int speed = 4;
	protected boolean isreplay;
	private TimeContorl timeContorl;
	private TextView replay;
	private TextView quit;
	Platform plat;
	Platform.ShareParams sp;
	String sharemsg = "分享内容";

	private TextView recommand_app_1;
	private TextView nick;
	private TextView qq;
	private TextView qqzone;
	private TextView wechat;
	private TextView others;

	private ScorpContorl sc;
	/**
	 * Starts true. Only onStart clears it, and onPause sets it again.
	 */
	public boolean isPause = true;
	public boolean isStop = false;
	private TextView info1;
	public int drawTimeCount = 0;
	/**
	 * Raw progress counter. onTimer adds the current speed to it while the ball can move, and
	 * compares it with the speed-up marks.
	 */
	public int scorp;
	public float screenH;
	public float screenW;
	public float density;
	private View view;
	private Dialog nDialog;
	private boolean isPostScore = false;
	/**
	 * Set by saveScoreToSP when no nickname is stored. initDialog reads it to show the nickname
	 * field, so initDialog must run after saveScoreToSP.
	 */
	private boolean noNick = false;
	private Timer timer;
	/**
	 * Keeps the flash phase between timer ticks. It is never reset, so a later flash run starts in
	 * whatever phase the last one left.
	 */
	private int flushCount = 0;
	private String msgTitle;
	private String msgText;
	private String shareUrl;
	public float currentSpeed;

	private void initDialog() {
		view = LayoutInflater.from(activity).inflate(R.layout.crash_dialog, null);
		nick = (EditText) view.findViewById(R.id.nick);
		if (noNick) {
			// The taller dialog leaves room for the visible nickname field.
			nDialog = Function.DialogBuilder(activity, view, 0.9f, 0.70f);
			nick.setVisibility(View.VISIBLE);
		} else {
			nDialog = Function.DialogBuilder(activity, view, 0.9f, 0.57f);
			nick.setVisibility(View.GONE);
		}
		info1 = (TextView) view.findViewById(R.id.info1);
		replay = (TextView) view.findViewById(R.id.Try_again_tv);
		quit = (TextView) view.findViewById(R.id.return_main_tv);
		recommand_app_1 = (TextView) view.findViewById(R.id.recommand_app_1);
		LinearLayout app_lay = (LinearLayout) view.findViewById(R.id.app_recom_lay);
		// The recommendation row shows when the label holds this text, or when ads are enabled or
		// the channel is "guanwang". Channels containing "c10" or "google" still hide it.
		if (recommand_app_1.getText().toString().equals("360助手")) {
			app_lay.setVisibility(View.VISIBLE);
		} else if (SingleGameManager.getInstance(activity).getShowAd() || "guanwang".equals(Tools.getADS_CHANNEL(activity))) {
			if (Tools.getADS_CHANNEL(activity).contains("c10") || Tools.getADS_CHANNEL(activity).contains("google")) {
				app_lay.setVisibility(View.GONE);
			} else {
				app_lay.setVisibility(View.VISIBLE);
			}
		} else {
			app_lay.setVisibility(View.GONE);
		}
		recommand_app_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (recommand_app_1.getText().toString().equals("360助手")) {
					Intent intent1 = new Intent();
					intent1.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(WelcomeActivity.URL360);
					intent1.setData(content_url);
					activity.startActivity(intent1);
				} else {
					SingleGameManager.getInstance(activity).showAppWall();
				}
			}
		});
		wechat = (TextView) view.findViewById(R.id.wechat);
		qqzone = (TextView) view.findViewById(R.id.qqzone);
		qq = (TextView) view.findViewById(R.id.qq);
		others = (TextView) view.findViewById(R.id.others);

		wechat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String shareUrl1 = "mini.rungame.example/downApk?appId=2";
				msgText = "想被游戏虐到死吗？那么来体验这款让你崩溃的游戏吧！玩法极其简单，要过关不难，但要好成绩很难。我的最高成绩" + getBestScore()
						+ "M，快点来挑战我！下载地址：" + shareUrl1;
				// The WeChat share checks the installed package first. A successful share
				// dismisses the dialog and finishes the activity.
				if (!isAvailable(v.getContext(), "com.tencent.mm")) {
					Toast.makeText(v.getContext(), "请先安装微信", Toast.LENGTH_SHORT).show();
					return;
				}
				plat = ShareSDK.getPlatform(WechatMoments.NAME);
				sp = new Platform.ShareParams();
				sharemsg = msgText;
				sp.setText(sharemsg);
				plat.setPlatformActionListener(GameView.this);
				sp.setImagePath(Environment.getExternalStorageDirectory() + "/runlogo.png");
				plat.share(sp);
				nDialog.dismiss();
				activity.finish();
			}
		});
		qqzone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				msgText = "想被游戏虐到死吗？那么来体验这款让你崩溃的游戏吧！玩法极其简单，要过关不难，但要好成绩很难。我的最高成绩" + getBestScore()
						+ "M，快点来挑战我！下载地址：" + shareUrl;
				sp = new Platform.ShareParams();
				sp.setTitle("别出轨");
				sp.setText("想被游戏虐到死吗？那么来体验这款让你崩溃的游戏吧！玩法极其简单，要过关不难，但要好成绩很难。我的最高成绩" + getBestScore()
						+ "M，快点来挑战我！下载地址：" + shareUrl);
				sp.setTitleUrl(shareUrl);
				sp.setImagePath(Environment.getExternalStorageDirectory() + "/runlogo.png");
				Platform qzone = ShareSDK.getPlatform(QZone.NAME);
				qzone.share(sp);
				nDialog.dismiss();
				activity.finish();
			}
		});
		qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				msgText = "想被游戏虐到死吗？那么来体验这款让你崩溃的游戏吧！玩法极其简单，要过关不难，但要好成绩很难。我的最高成绩" + getBestScore()
						+ "M，快点来挑战我！下载地址：" + shareUrl;
				// Unlike the WeChat and QZone paths, this one leaves the dialog open and the
				// activity running after sharing.
				if (!isAvailable(v.getContext(), "com.tencent.mobileqq")) {
					Toast.makeText(v.getContext(), "请先安装qq", Toast.LENGTH_SHORT).show();
					return;
				}
				plat = ShareSDK.getPlatform(QQ.NAME);
				sp = new Platform.ShareParams();
				sp.setTitle(activity.getResources().getString(R.string.app_name));
				sp.setText(msgText);
				plat.share(sp);
			}
		});
		others.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				msgTitle = "别出轨";
				msgText = "想被游戏虐到死吗？那么来体验这款让你崩溃的游戏吧！玩法极其简单，要过关不难，但要好成绩很难。我的成绩" + getBestScore()
						+ "M，快点来挑战我！下载地址：" + shareUrl;
				// Uses the system share chooser, so it works without any ShareSDK platform.
				// NEW_TASK is set on the inner intent.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
				intent.putExtra(Intent.EXTRA_TEXT, msgText);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(Intent.createChooser(intent, msgTitle));
			}
		});
		replay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getMyBinder().startButtonMusic();
				// Replay resets the ball, scores, speed and map to their first-run values before
				// sending START. Without the map reset, the next run would keep drawing from where
				// the crash happened.
				moveHeigth = 0;
				mv.isInit = false;
				mv.isMove = false;
				mv.isCanMove = false;
				mv.shadowPoints = new LinkedList<>();
				MainActivity.score = 0;
				scorp = 0;
				speed = 4;
				crashListener.OnPlay();
				scanMap.draw1 = true;
				scanMap.draw2 = false;
				scanMap.drawTwo = false;
				scanMap.isFirstTime = true;
				// The baseline is measured from the bottom of the screen to the end of the start
				// map.
				scanMap.standardHeigth = screenH - scanMap.startMap.getEnd();
				scanMap.hasDrawStartMap = false;
				scanMap.initEntity();
				mv.invalidate();
				nDialog.dismiss();
				new GameHandler().sendEmptyMessage(START);
			}
		});
		quit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getMyBinder().startButtonMusic();
				MainActivity.score = 0;
				nDialog.dismiss();
				activity.finish();
			}
		});
		nDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// The rank slot stays empty here until OnPostSucc fills it in. MainActivity.score
				// / 10 is shown as metres, so 1234 shows as 123m.
				activity.scropTv.setText(String.valueOf(getBestScore()) + "m");
				info1.setText(Html.fromHtml("<font color=\"#384967\">当前分数：</font><font color=\"#384967\">" + MainActivity.score
						/ 10 + "m</font><br/><font color=\"#384967\">最佳分数：</font><font color=\"#384967\">" + getBestScore()
						+ "m</font><br/><font color=\"#384967\">当前排名：</font><font color=\"#384967\"></font>"));
				// The dialog content slides down from 30% of the screen height above its place,
				// over 700 ms.
				TranslateAnimation anim = new TranslateAnimation(0, 0, -3 * screenH / 10, 0);
				anim.setFillAfter(false);
				anim.setDuration(700);
				view.startAnimation(anim);
			}
		});
		nDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// This stops any score flashing left running by flushText and clears the best flag
				// for the next run.
				if (timer != null) {
					timer.cancel();
					timer = null;
					isBest = false;
				}
				if (!TextUtils.isEmpty(nick.getText().toString())) {
					saveNickToSp(nick.getText().toString());
					// The nickname is posted only when none was stored before. Clearing noNick
					// afterwards keeps a later dismiss of the same dialog from posting it again.
					if (noNick) {
						SingleGameManager.getInstance(activity).postRankScore(activity, nick.getText().toString(),
								MainActivity.score / 10, "无尽模式", GameView.this);
						noNick = false;
						nick.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	private void saveNickToSp(String string) {
		scoreSP = activity.getSharedPreferences("MyConfig", Context.MODE_PRIVATE);
		scoreSP.edit().putString("nick", string).commit();
	}

	protected void saveScoreToSP(int score) {
		scoreSP = activity.getSharedPreferences("MyConfig", Context.MODE_PRIVATE);
		// The default of -1 means the first result, even 0, counts as a new best.
		int oldScore = scoreSP.getInt("bestscore", -1);
		if (score > oldScore) {
			isBest = true;
			scoreSP.edit().putInt("bestscore", score).commit();
		}
		if (scoreSP.getString("nick", "").equals("")) {
			noNick = true;
		} else
			noNick = false;

		// The score is posted with an empty nickname. The service replies through OnPostSucc or
		// OnPostFailed.
		SingleGameManager.getInstance(activity).postRankScore(activity, "", MainActivity.score / 10, "无尽模式", this);
	}

	protected void saveRankScoreToSP(int score) {
		scoreSP = activity.getSharedPreferences("MyConfig", Context.MODE_PRIVATE);
		// This overwrites the best score with no comparison, so the value from the ranking service
		// replaces the local one.
		scoreSP.edit().putInt("bestscore", score).commit();
	}

	protected int getBestScore() {
		scoreSP = activity.getSharedPreferences("MyConfig", Context.MODE_PRIVATE);
		// Returns -1 when no score has ever been saved.
		return scoreSP.getInt("bestscore", -1);
	}

	/** 游戏绘图方法 **/
	public void onGDraw() {
		// lockCanvas returns null while the surface is not ready, and then the frame is skipped.
		// The background is filled before the map is drawn over it.
		mCanvas = mHolder.lockCanvas(new Rect(0, 0, (int) screenW, (int) screenH));
		if (mCanvas != null) {
			mCanvas.drawColor(activity.getResources().getColor(R.color.game_background));

			onGDetailDraw(mCanvas);

			// 画图
			mHolder.unlockCanvasAndPost(mCanvas);
		}

	}

	public void onGDetailDraw(Canvas mcCanvas) {

		scanMap.createMap(mcCanvas);

	}

	public GameView(MainActivity activity, MoveView mv, ScorpContorl sc, OnCrashListener crashListener) {
		super(activity);
		this.activity = activity;
		this.mv = mv;
		this.sc = sc;
		// These are starting sizes from MainActivity. surfaceCreated replaces them with the view's
		// real size.
		this.screenH = MainActivity.sch;
		this.screenW = MainActivity.scw;
		this.density = MainActivity.density;
		this.crashListener = crashListener;

		initGame();
	}

	/**
	 * Without a move view: the map is built for the activity, and no ball is told of it.
	 */
	public GameView(MainActivity activity, ScorpContorl sc) {
		// Passes a null move view and a null crash listener to the main constructor.
		this(activity, null, sc, null);
	}

	/** 游戏初始化方法 **/

	public void initGame() {
		mHolder = getHolder();
		mHolder.addCallback(this);
		// The timer calls back into onTimer. Its type argument here is 0.
		timeContorl = new TimeContorl(this, 0);
		scanMap = new ScaneMap(this, this, activity);
		if (mv != null) {
			mv.setSm(scanMap);
		}

	}

	public void surfaceCreated(SurfaceHolder holder) {
		screenW = this.getWidth();
		screenH = this.getHeight();

	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops the loop so that no tick tries to lock a canvas that has been destroyed.
		timeContorl.stop();
	}

	public void onTimer(int type) {
		onGDraw();
		drawTimeCount++;
		// The screen scrolls only while the ball is allowed to move and has not crashed, since a
		// crash sets isMove.
		if (!mv.isMove && mv.isCanMove) {
			currentSpeed = speed * density;
			moveHeigth = moveHeigth + (int) (speed * density);
		}
		if (mv.isCanMove) {
			scorp += speed;
		}
		// Each mark is reached exactly from a fresh start: 250 ticks at speed 4 reach 1000, then
		// 400 at 5 reach 3000, 500 at 6 reach 6000, 1000 at 7 reach 13000, and 1000 at 8 reach
		// 21000.
		if (scorp == 1000) {
			speed++;
		}
		if (scorp == 3000) {
			speed++;
		}
		if (scorp == 6000) {
			speed++;
		}
		if (scorp == 13000) {
			speed++;
		}
		if (scorp == 21000) {
			speed++;

		}

		// Passes the progress counter on to the score control.
		sc.onStart(scorp);
	}

	public void clearDraw() {
		Canvas canvas = null;
		try {
			canvas = mHolder.lockCanvas(new Rect(0, 0, (int) screenW, (int) screenH));
			// Exceptions are caught and ignored. The canvas is unlocked only if it was locked.
			canvas.drawColor(getResources().getColor(R.color.game_road));
		} catch (Exception e) {

		} finally {
			if (canvas != null) {
				mHolder.unlockCanvasAndPost(canvas);
			}
		}

	}

	/** 游戏暂停 **/
	public void onPause() {
		// Pausing sends STOP through a handler, while onStart below starts the loop directly.
		new GameHandler().sendEmptyMessage(STOP);
		isPause = true;
	}

	// 游戏继续
	public void onStart() {
		timeContorl.start();
		scanMap.startRange();
		isPause = false;

	}

	/**
	 * A new handler is made for each message. Its no-argument constructor binds it to the calling
	 * thread's looper, so the message runs on that thread. Both branches change the timer and map
	 * ranging together.
	 */
	class GameHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case START:
				timeContorl.start();
				scanMap.startRange();

				break;
			case STOP:
				scanMap.stopRange();
				timeContorl.stop();

				break;
			default:
				break;
			}
		}
	}

	// 向游戏获取碰撞结果
	@Override
	public void onIsCanMove(boolean isCan, String mapName) {
		// Checking isMove makes only the first failing result per run start the crash sequence,
		// because that sequence sets isMove.
		if (!isCan && !mv.isMove) {
			new GameHandler().sendEmptyMessage(STOP);
			isStop = true;
			mv.isMove = true;
			crashListener.OnCrashed();
			if (SingleGameManager.getInstance(activity).getUserNick() != null) {
				saveNickToSp(SingleGameManager.getInstance(activity).getUserNick());
			}
			// Saves the score in metres, the same value that saveScoreToSP posts.
			saveScoreToSP(MainActivity.score / 10);
			shareUrl = SingleGameManager.getInstance(activity).updateMsg.softUrl;
			if (shareUrl != null) {
				// The scheme is removed from the share URL before it goes into the messages. A
				// null URL is left as null.
				shareUrl = shareUrl.replace("http://", "");
			}
			// The dialog is built again for each crash, so the noNick value just set by
			// saveScoreToSP decides its layout.
			initDialog();
			nDialog.show();
		}
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {

	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> arg2) {

	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {

	}

	// 检查手机上是否安装了指定的软件
	public boolean isAvailable(Context context, String packageName) {
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		// Scans every installed package and compares names without regard to case.
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
				return true;
		}
		return false;
	}

	// 提交排行榜成绩回调
	@Override
	public void OnPostFailed(String message) {
		// Shows the service's failure message as a short toast.
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

	}

	@Override
	public void OnPostSucc(int rank, final int score, String nick) {
		if (!TextUtils.isEmpty(nick) && SingleGameManager.getInstance(activity).getUserNick() != null) {
			saveNickToSp(nick);
		}
		// The result is applied only while the dialog is open. The returned score becomes the
		// stored best, and the player counts as best when the current metres reach it. For
		// example, a current score of 120m against a returned 120 starts flashing, while a
		// returned 150 shows a static text with the rank.
		if (nDialog.isShowing()) {
			saveRankScoreToSP(score);
			if (MainActivity.score / 10 >= score) {
				isBest = true;
			} else {
				isBest = false;
			}
			if (isBest) {
				flushText(info1, score, rank);
			} else {
				info1.setText(Html.fromHtml("<font color=\"#384967\">当前分数：</font><font color=\"#384967\">" + MainActivity.score
						/ 10 + "m</font><br/><font color=\"#384967\">最佳分数：</font><font color=\"#384967\">" + getBestScore()
						+ "m</font><br/><font color=\"#384967\">当前排名：</font><font color=\"#384967\">" + rank + "</font>"));
			}

		}
	}

	 /**
	  * Every 300 ms this alternates the score and rank colours on the UI thread, and the second
	  * phase shows score as the best score. The timer runs until the dialog's dismiss listener
	  * cancels it. Calling this again replaces the timer field and leaves the earlier timer
	  * running.
	  */
	 void flushText(final TextView tv1, final int score, final int rank) {
		timer = new Timer();
		TimerTask flushTask = new TimerTask() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// The phases alternate on each tick. The first shows the stored best in
						// red, and the second shows score as the best in a lighter red.
						if (flushCount == 0) {
							flushCount = 1;
							info1.setText(Html.fromHtml("<font color=\"#384967\">当前分数：</font><font color=\"#ff4242\">"
									+ score + "m</font><br/><font color=\"#384967\">最佳分数：</font><font color=\"#384967\">"
									+ getBestScore() + "m</font><br/><font color=\"#384967\">当前排名：</font><font color=\"#ff4242\">"
									+ rank + "</font>"));
						} else {
							flushCount = 0;
							info1.setText(Html.fromHtml("<font color=\"#384967\">当前分数：</font><font color=\"#f99690\">"
									+ score + "m</font><br/><font color=\"#384967\">最佳分数：</font><font color=\"#384967\">"
									+ score + "m</font><br/><font color=\"#384967\">当前排名：</font><font color=\"#f99690\">" + rank
									+ "</font>"));
						}

					}

				});
			}
		};
		// The first run comes after 1 ms, then one every 300 ms.
		timer.schedule(flushTask, 1, 300);
	}
}
