/*
 * Central manager of a game SDK that handles update checks, rank score posting, and promoted-app
 * ads such as interstitials, an exit gallery and an app wall. getInstance keeps one manager, which
 * creates its folders under a dot-prefixed path on external storage and records the non-system
 * packages installed. checkUpdate starts worker threads that call back into the static helpers
 * here: requestUpdate stores update data in updateMsg, the ad switches in the AdConfig preferences
 * and server ids in rankModes. updateAd refreshes screen.json on disk, and getScrAdInfos loads it
 * into the static apkInfoList, which the rotation helpers walk with rotateIndex. checkUpdate
 * should run before postRankScore because it seeds rankModes.
 */
package com.dalvevo.singlegamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevo.singlegamesdk.adapter.GalleryAdapter;
import com.dalvevo.singlegamesdk.interfaces.ImageDownloaderCallback;
import com.dalvevo.singlegamesdk.interfaces.OnPostRankScoreListener;
import com.dalvevo.singlegamesdk.interfaces.OnUpdateListener;
import com.dalvevo.singlegamesdk.ui.SingleGameWallActivty;
import com.dalvevo.singlegamesdk.ui.SinglegameRankAcivity;
import com.dalvevo.singlegamesdk.util.Logger;
import com.dalvevo.singlegamesdk.util.NetworkTypeHelper;
import com.dalvevo.singlegamesdk.util.ServerUrls;
import com.dalvevo.singlegamesdk.util.Tools;
import com.dalvevo.singlegamesdk.view.MyImageView;
import com.dalvevo.singlegamesdk.vo.ApkInfo;
import com.dalvevo.singlegamesdk.vo.UpdateMsg;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleGameManager implements ImageDownloaderCallback {

	/**
	 * Ad entries parsed from screen.json by getScrAdInfos, minus unparsable and installed apps. It
	 * is static, so every manager and the rotation helpers share the same list.
	 */
	static ArrayList apkInfoList;
	private static SingleGameManager instance = null;
	public UpdateMsg updateMsg = new UpdateMsg();
	/**
	 * Set when an exit gallery or interstitial starts showing, so a second call to show one is
	 * ignored until this is cleared.
	 */
	boolean exitTableShowing = false;
	private SharedPreferences appListPrefs;
	private ImageManager imageManager;
	/**
	 * Becomes true once updateAd confirms or installs the newest screen.json, after which updateAd
	 * posts its message without any network request.
	 */
	private boolean localScreenLatest = false;
	private boolean screenLoading = false;
	private boolean screensInMemory = false;
	/**
	 * Next read position in apkInfoList, shared by getThreeApkInfos and getNextApkInfo so both
	 * advance the same rotation.
	 */
	public int rotateIndex = 0;// 轮番显示广告时的起始位置

	/**
	 * Rank mode name mapped to the id returned by the server. checkUpdate seeds each mode with -1,
	 * and requestUpdate overwrites the value once the server answers.
	 */
	Map<String, Integer> rankModes = new HashMap();
	int gallerySelection = 1;
	private int counter = 0;

	Dialog tableDialog;
	GalleryAdapter galleryAdapter;
	Context context;

	/**
	 * The path ends in "/.", so each name appended to it becomes a hidden dot-entry. For example,
	 * "sGame/download" resolves to ".../.sGame/download".
	 */
	public static String hiddenRootDir = Environment
			.getExternalStorageDirectory().getPath() + "/.";
	public static String downloadPath = hiddenRootDir + "sGame/download";
	public static String logoDir = hiddenRootDir + "sGameLogo";

	public SingleGameManager(Context context) {
		this.context = context;

		appListPrefs = context.getSharedPreferences("applist_"
				+ context.getPackageName(), Context.MODE_PRIVATE);

		// If the logo folder cannot be created, images are cached in the app's own cache directory
		// instead.
		File logo = new File(logoDir);
		if (!logo.exists())
			logo.mkdirs();

		if (logo.exists()) {
			imageManager = new ImageManager(context, logo);
		} else {
			File dir = context.getCacheDir();
			imageManager = new ImageManager(context, dir);
		}

		// 创建本地配置文件夹
		File rootDir = new File(hiddenRootDir + context.getPackageName());
		if (!rootDir.exists()) {
			rootDir.mkdirs();
		}
		File download = new File(downloadPath);
		if (!download.exists()) {
			download.mkdirs();
		}
		// Records the installed non-system packages in appListPrefs as soon as the manager is
		// built.
		updateInstalledList();
	}

	/**
	 * Returns 0 when the package lookup fails, so any positive server version then counts as
	 * newer.
	 */
	static int getAppVersionCode(Context context) {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 向服务器请求更新信息、广告开关和排行模式
	 */
	static void requestUpdate(SingleGameManager manager, Activity activity,
			String[] modes, OnUpdateListener onUpdateListener) {
		// With no network this returns without calling the listener.
		if (!Tools.isConnect(activity)) {
			Logger.w("no network");
		} else {
			StringBuilder params = new StringBuilder("imei="
					+ Tools.getIMEI(activity) + "&t="
					+ System.currentTimeMillis() + "&appId="
					+ Tools.getAPP_ID(activity) + "&channelId="
					+ Tools.getADS_CHANNEL(activity) + "&appModes=");
			// Mode names are sent only while the AdConfig flag "hasMode" is false. Each name is
			// URL-encoded and followed by a comma, so {"a","b"} adds "a,b," after appModes=.
			if (!manager.context.getSharedPreferences("AdConfig",
					Context.MODE_PRIVATE).getBoolean("hasMode", false)) {
				StringBuilder modeBuilder = new StringBuilder();
				for (int i = 0; i < modes.length; i++) {
					modeBuilder.append(URLEncoder.encode(modes[i]) + ",");
				}
				params.append(modeBuilder);
			}
			// The full query is passed through Tools.getEncryptUrl with argument 1 and appended to
			// miniServiceUrl.
			String encryptUrl = Tools.getEncryptUrl(params.toString(), 1);
			HttpEntity entity = Tools.connectToURL(activity,
					ServerUrls.getInstance(manager.context).miniServiceUrl
							+ encryptUrl);
			if (entity != null) {
				try {
					String response = EntityUtils.toString(entity);
					if (!TextUtils.isEmpty(response) && activity != null) {
						Logger.i("update:" + response);
						JSONObject object = new JSONObject(response);
						// Any other reqStatus leaves updateMsg and the preferences unchanged, and
						// neither listener runnable is posted.
						if (object.getInt("reqStatus") == 100) {
							JSONObject r = object.getJSONObject("r");
							manager.updateMsg.softVer = r.getInt("ver_id");
							manager.updateMsg.softUrl = r.getString("apkUrl");
							manager.updateMsg.verMsg = r.getString("verMsg");
							if (r.getInt("isPrefectNick") == 1) {
								manager.updateMsg.hasNick = true;
								manager.updateMsg.nick = r.getString("nick");
							} else {
								manager.updateMsg.hasNick = false;
								manager.updateMsg.nick = null;
							}
							// Each server flag is stored as a boolean, true only when the value is
							// 1. The getters below read these keys.
							SharedPreferences adConfig = manager.context
									.getSharedPreferences("AdConfig",
											Context.MODE_PRIVATE);
							boolean showAd = r.getInt("isWall") == 1;
							adConfig.edit().putBoolean("showad", showAd)
									.commit();
							boolean enableExit = r.getInt("isOscreen") == 1;
							adConfig.edit()
									.putBoolean("scrAdEnableExit", enableExit)
									.commit();
							boolean enableNormal = r.getInt("isScreen") == 1;
							adConfig.edit()
									.putBoolean("scrAdEnableNormal",
											enableNormal).commit();
							boolean enableBanner = r.getInt("isAd") == 1;
							adConfig.edit()
									.putBoolean("scrAdEnableBanner",
											enableBanner).commit();
							JSONObject modeNames = r.getJSONObject("modeName");
							Iterator iterator = manager.rankModes.entrySet()
									.iterator();
							// The server keys modeName by the URL-encoded mode name. A missing key
							// makes getInt throw, which posts the failure runnable. Replacing the
							// value of an existing key is not a structural change to the HashMap,
							// so the iteration continues safely. Success is reported only when
							// modeName is non-empty.
							if (modeNames.length() != 0) {
								while (iterator.hasNext()) {
									String key = (String) ((Map.Entry) iterator
											.next()).getKey();
									String encodedKey = URLEncoder.encode(key);
									manager.rankModes.put(key,
											modeNames.getInt(encodedKey));
								}
								activity.runOnUiThread(new UpdateSuccessRunnable(
										manager, onUpdateListener));
							}
						}
					}
				} catch (org.apache.http.ParseException e) {
					e.printStackTrace();
					Logger.e(e.getMessage());
				} catch (IOException e) {
					e.printStackTrace();
					Logger.e(e.getMessage());
				} catch (JSONException e) {
					e.printStackTrace();
					Logger.e(e.getMessage());
					activity.runOnUiThread(new UpdateFailedRunnable(manager,
							onUpdateListener));
				}
				// This runs after any parse outcome, including a JSON failure, and compares the
				// installed versionCode with whatever softVer holds at that point. If the server
				// is ahead, an update dialog is posted to the UI thread.
				if (getAppVersionCode(activity) < manager.updateMsg.softVer) {
					activity.runOnUiThread(new UpdateDialogRunnable(manager,
							activity));
				} else {
					Logger.w("暂无更新!");
				}
			} else {
				activity.runOnUiThread(new UpdateFailedRunnable(manager,
						onUpdateListener));
			}
		}
	}

	/**
	 * 从当前位置起轮流取出三条广告，不足三条时返回null
	 */
	static ArrayList getThreeApkInfos(SingleGameManager manager) {
		// Returns a list of three entries, or null when apkInfoList is null or has fewer than
		// three entries.
		ArrayList result = null;
		ArrayList list = new ArrayList();
		if (apkInfoList != null && apkInfoList.size() >= 0) {
			if (apkInfoList.size() < 3) {
				Logger.w("app数据不足3条");
			} else {
				for (int i = 0; i < 3; i++) {
					// Positions past the end wrap around. For example, with size 5 and rotateIndex
					// 4, this picks 4, 0 and 1, and rotateIndex becomes (4+3)%5 = 2.
					if (manager.rotateIndex + i > apkInfoList.size() - 1) {
						list.add(apkInfoList.get((manager.rotateIndex + i)
								% apkInfoList.size()));
					} else {
						list.add(apkInfoList.get(manager.rotateIndex + i));
					}
				}
				manager.rotateIndex = (manager.rotateIndex + 3)
						% apkInfoList.size();
				result = list;
			}
		} else {
			Logger.w("app获取为空");
		}
		return result;
	}

	/**
	 * 轮流取出下一条广告
	 */
	static ApkInfo getNextApkInfo(SingleGameManager manager) {
		ApkInfo info;
		// Returns the entry at rotateIndex and advances it with wraparound. For example, with size
		// 3 and rotateIndex 2, it returns entry 2 and rotateIndex becomes 0.
		if (apkInfoList != null && apkInfoList.size() > 0) {
			info = (ApkInfo) apkInfoList.get(manager.rotateIndex);
			manager.rotateIndex = (manager.rotateIndex + 1)
					% apkInfoList.size();
		} else {
			Logger.w("app获取为空");
			info = null;
		}
		return info;
	}

	/**
	 * Clears the showing flag. The result is always false.
	 */
	static boolean resetTableShowing(SingleGameManager manager) {
		manager.exitTableShowing = false;
		return false;
	}

	/**
	 * Only the context passed on the first call is kept. Contexts passed on later calls are
	 * ignored.
	 */
	public synchronized static SingleGameManager getInstance(Context context) {
		if (instance == null) {
			instance = new SingleGameManager(context);
		}
		return instance;
	}

	/**
	 * 设置SD卡中保存的下载目录，否则默认是在隐藏目录下的sGame目录
	 */
	public static void setDownloadPath(String downloadPath) {
		// Changes a static path, so every later download by any manager uses the new folder.
		SingleGameManager.downloadPath = downloadPath;
		File download = new File(SingleGameManager.downloadPath);
		if (!download.exists()) {
			download.mkdirs();
		}
	}

	/**
	 * Looks up resources by name in the host app's package. Android returns 0 when no resource
	 * matches.
	 */
	protected final int getResId(String name, String type) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}

	public void checkUpdate(Activity activity, String[] string) {
		checkUpdate(activity, string, null);
	}

	public void checkUpdate(Activity activity, String[] string,
			OnUpdateListener onUpdateListener) {

		// 初始化所有模式
		rankModes = new HashMap();
		if (string != null && string.length > 0) {
			for (int i = 0; i < string.length; i++) {
				rankModes.put(string[i], -1);
			}
		}
		// 先把后台需要的权限检测一下
		String check = Tools.checkPermission(activity);
		// When a permission is missing, the user is told which one, and no threads start.
		if (check != null) {
			if (activity instanceof Activity) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("错误");
				builder.setMessage("请添加:" + check + "权限");
				builder.setPositiveButton("确定", null);
				builder.show();
			} else {
				Tools.showMsg(activity, "请添加:" + check + "权限");
			}

			return;

		}
		if (!Tools.isConnect(activity)) {
			Tools.showMsg(activity, "连接网络失败,请重试");
			return;
		}
		// Both threads start together and share this handler. Their completion order is not fixed.
		SingleGameHandler handler = new SingleGameHandler(this);
		AdCheckThread adCheckThread = new AdCheckThread(this, activity,
				handler);
		UpdateCheckThread updateThread = new UpdateCheckThread(this,
				activity, string, onUpdateListener);
		adCheckThread.start();
		updateThread.start();
	}

	public int getAppsShowStatus(Context context, int position, String path,
			int number, String apkPkg, int apkShow) {
		boolean netWorkEnabled = false;
		int netWorkType = NetworkTypeHelper.getInstance().getNetworkType(
				context);
		// A network type of -1 passes this check for any position. Otherwise each digit of
		// position allows one type: 1 allows type 3, 2 allows type 2 and 3 allows type 1. So 12
		// accepts types 2 or 3, and 123 accepts any type. A position not listed leaves the check
		// false.
		if (netWorkType == -1) {
			netWorkEnabled = true;
		} else {
			switch (position) {
			case 1:
				if (netWorkType == 3) {
					netWorkEnabled = true;
				}
				break;
			case 2:
				if (netWorkType == 2) {
					netWorkEnabled = true;
				}
				break;
			case 3:
				if (netWorkType == 1) {
					netWorkEnabled = true;
				}
				break;
			case 12:
				if (netWorkType == 2
						|| netWorkType == 3)
					netWorkEnabled = true;
				break;
			case 13:
				if (netWorkType == 1
						|| netWorkType == 3)
					netWorkEnabled = true;
				break;
			case 23:
				if (netWorkType == 1
						|| netWorkType == 2)
					netWorkEnabled = true;
				break;
			case 123:
				netWorkEnabled = true;
				break;
			}
		}
		// Returns 23 when the ad is rejected for any reason. Only an ad that passes every check
		// gets 20.
		if (!netWorkEnabled) {
			return 23;//网络不匹配
		}
		
		// 第一步，判断运营商
		boolean simOperatorEnable = false;
		String simNum = getSimOperator(context);
		if (simNum != null) {// 存在Sim卡
			// apkShow works like a digit set. The first operator group needs digit 1, the second
			// digit 3 and the third digit 2. Any other operator, or no SIM, passes. For example,
			// apkShow 13 passes the first two groups but not the third.
			if (simNum.equals("46000") || simNum.equals("46002")
					|| simNum.equals("46007")) {
				// 中国移动，判断是否要弹出
				if (apkShow == 1 || apkShow == 12 || apkShow == 13
						|| apkShow == 123) {
					simOperatorEnable = true;
				}
			} else if (simNum.equals("46001") || simNum.equals("46006")) {
				// 中国联通
				if (apkShow == 3 || apkShow == 13 || apkShow == 23
						|| apkShow == 123) {
					simOperatorEnable = true;
				}
			} else if (simNum.equals("46003")) {
				// 中国电信
				if (apkShow == 2 || apkShow == 12 || apkShow == 23
						|| apkShow == 123)
					simOperatorEnable = true;
			} else {
				simOperatorEnable = true;
			}
		} else {
			simOperatorEnable = true;
		}

		if (!simOperatorEnable) {
			return 23;//运营商不匹配
		}

		// 第二步，判断否开启该广告
		if (path != null && path.length() > 0 && !path.equals("null")) {
			String root = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			File rootDir = new File(root);
			File[] files = rootDir.listFiles();
			// listFiles can return null, for example when storage is unreadable, so an empty array
			// is used in its place.
			for (File file : files != null ? files : new File[0]) {
				if (file.isDirectory()) {
					if (file.getName().equals(path)) {
						// 隐藏
						return 23;//文件判断不可显示
					}
				}
			}
		}
		if (isInstalled(context, apkPkg)) {
			return 23;//该应用本机已经存在安装包
		} else {
			return 20;//条件均满足，是符合的APK广告
		}

	}

	public ImageManager getImageManager() {
		return imageManager;
	}

	public HashMap getRankModes() {
		return (HashMap) rankModes;
	}

	public ArrayList getScrAdInfos() {
		// Returns a shallow copy, so callers can change the returned list without changing the
		// shared one.
		if (screensInMemory) {
			Logger.w("已加载到内存中");
			return (ArrayList) apkInfoList.clone();
		} else {
			// While another call is still loading, this branch is skipped and the copy below
			// returns whatever entries are loaded so far.
			if (!screenLoading) {
				// 开始加载apkinfoList到内存
				screenLoading = true;
				// The shared list is replaced before parsing, so any reader during the load sees
				// an empty or partly filled list.
				apkInfoList = new ArrayList();
				File screenFile = new File(hiddenRootDir
						+ context.getPackageName(), "screen.json");
				try {
					InputStream is = new FileInputStream(screenFile);
					String json = Tools.toString(is);
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (!TextUtils.isEmpty(json)) {
						JSONObject jsonObject = null;

						try {
							jsonObject = new JSONObject(json);
							int s = jsonObject.getInt("s");
							if (s == 100) {
								JSONArray array = jsonObject.getJSONArray("r");
								int length = array.length();
								for (int i = 0; i < length; i++) {
									JSONObject object = array.getJSONObject(i);
									ApkInfo apkinfo = ApkInfo.create(context,
											object);
									if (apkinfo == null) {
										continue;
									}
									// 如果已经安装了，过滤掉
									boolean isInstalled = isInstalled(context,
											apkinfo.getApkPkg());
									if (isInstalled) {
										continue;
									}
									apkInfoList.add(apkinfo);
									// Starts an image preload for each kept ad. The callback here
									// does nothing, so the call only fills the image cache.
									getImageManager().loadImage(
											apkinfo.getScreenUrl(), 0, this);
								}
								Logger.w("成功加载到内存中，广告条数："
										+ apkInfoList.size());
								// Set only when the status is 100. A missing file, bad JSON or
								// another status leaves this false, so the next call parses the
								// file again.
								screensInMemory = true;// 以便于不需要重复解析json
								screenLoading = false;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				screenLoading = false;
			}

			return (ArrayList) apkInfoList.clone();
		}
	}

	/**
	 * Defaults to false until requestUpdate stores the server's "isWall" flag.
	 */
	public boolean getShowAd() {
		SharedPreferences adConfig = context.getSharedPreferences("AdConfig",
				Context.MODE_PRIVATE);
		return adConfig.getBoolean("showad", false);
	}

	public String getSimOperator(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telephonyManager.getSimOperator();
		// An empty operator string is treated as having no SIM.
		if (operator == null || operator.equals("")) {
			return null;
		} else {
			return operator;
		}
	}

	public SharedPreferences getSpApkState() {
		return appListPrefs;
	}

	public String getUserNick() {
		return updateMsg.nick;
	}

	/**
	 * Reads a file named jsonName that holds {jsonName: version}. It returns 0 when the file is
	 * missing, empty or unparsable, or lacks that key.
	 */
	public int getVerFromSD(String jsonName) {
		int version = 0;
		// 读取所在目录下与jsonName同名的文件，如果没有，返回0
		File verDir = new File(hiddenRootDir + context.getPackageName()
				+ "/" + jsonName);

		if (verDir.exists()) {
			String data = Tools.readTxtFile(verDir);
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject object = new JSONObject(data);
					if (object.has(jsonName)) {
						version = object.getInt(jsonName);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return version;
	}

	/**
	 * The check uses the manager's own context, not the context argument.
	 */
	public boolean isInstalled(Context context, String pkgname) {
		boolean isInstalled = false;
		try {
			this.context.getPackageManager().getPackageInfo(pkgname, 0);
			isInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return isInstalled;
	}

	/**
	 * Until the server has answered, banners count as enabled only when the ad channel is empty.
	 * The two getters that follow use the same default.
	 */
	public boolean isScrAdEnableBanner() {
		SharedPreferences sp = context.getSharedPreferences("AdConfig",
				Context.MODE_PRIVATE);
		boolean scrAdEnableBanner = sp.getBoolean("scrAdEnableBanner",
				TextUtils.isEmpty(Tools.getADS_CHANNEL(context)));
		return scrAdEnableBanner;
	}

	public boolean isScrAdEnableExit() {
		SharedPreferences sp = context.getSharedPreferences("AdConfig",
				Context.MODE_PRIVATE);
		boolean scrAdEnableExit = sp.getBoolean("scrAdEnableExit",
				TextUtils.isEmpty(Tools.getADS_CHANNEL(context)));
		return scrAdEnableExit;
	}

	public boolean isScrAdEnableNormal() {
		SharedPreferences sp = context.getSharedPreferences("AdConfig",
				Context.MODE_PRIVATE);
		boolean scrAdEnableNormal = sp.getBoolean("scrAdEnableNormal",
				TextUtils.isEmpty(Tools.getADS_CHANNEL(context)));
		return scrAdEnableNormal;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url, int style) {
	}

	public void postRankScore(Activity activity, String uuid, int score,
			String mode, OnPostRankScoreListener onPostRankScoreListener) {
		// A mode that was never passed to checkUpdate is rejected here. A mode still at -1 shows a
		// warning but is posted anyway.
		if (rankModes.get(mode) == null) {
			Tools.showMsg(activity, "初始化未提交模式");
		} else {
			if (rankModes.get(mode) == -1) {
				Tools.showMsg(activity, "初始化模式获取失败");
			}

			RankPostThread rankFromServerThread = new RankPostThread(this,
					activity, mode, uuid, score, onPostRankScoreListener);
			rankFromServerThread.start();
		}
	}

	/**
	 * Writes the shape getVerFromSD reads. For example, ("screenVer", 7) writes {"screenVer":7}. A
	 * JSON error is logged, and nothing is written.
	 */
	public void setVerToSD(String jsonName, int version) {
		try {
			File verDir = new File(hiddenRootDir + context.getPackageName()
					+ "/" + jsonName);
			JSONObject object = new JSONObject();
			object.put(jsonName, version);
			Tools.writeTxtFile(verDir, object.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void showAppBanner(Activity activity, int bannerStatus) {
	}

	public void showAppExitTable(Activity activity) {
		SingleGameHandler handler = new SingleGameHandler(this);
		// The gallery appears at once with no data, while AdRetryThread runs with the handler.
		if (!exitTableShowing) {
			exitTableShowing = true;
			showAppExitTableDialog(activity, null);
			AdRetryThread adRetryThread = new AdRetryThread(this, activity,
					handler);
			adRetryThread.start();
		}
	}

	public void showAppExitTableDialog(Activity activity, ArrayList apkinfoList) {
		LayoutInflater inflater = LayoutInflater.from(context);

		View v = inflater.inflate(getResId("singlegame_app_exit_table", "layout"),
				null);
		Dialog dialog = Tools.DialogBuilder(activity, v, 0.80f, 0.60f);

		Gallery gallery = (Gallery) v.findViewById(getResId("singlegame_gallery",
				"id"));
		// A new adapter replaces the previous one on each call, and this field keeps only the
		// latest.
		galleryAdapter = new GalleryAdapter(apkinfoList, activity, gallery);

		gallery.setAdapter(galleryAdapter);
		gallery.setOnItemClickListener(new AppItemClickListener(this, activity,
				dialog));

		TextView img = (TextView) v.findViewById(getResId("singlegame_bt1", "id"));
		TextView save = (TextView) v
				.findViewById(getResId("singlegame_bt2", "id"));
		TextView cancle = (TextView) v
				.findViewById(getResId("singlegame_bt3", "id"));

		img.setOnClickListener(new DownloadButtonListener(this, activity, dialog));
		save.setOnClickListener(new DialogCloseListener(this, dialog, activity));
		cancle.setOnClickListener(new DialogDismissListener(this, dialog));
		ImageView showIndex1 = (ImageView) v
				.findViewById(getResId("singlegame_dot1", "id"));
		// The gallery starts on its middle item, so the second of the three dots is selected to
		// match. TabSelectListener moves the dot highlight as the selection changes.
		gallery.setSelection(1);
		ImageView showIndex2 = (ImageView) v
				.findViewById(getResId("singlegame_dot2", "id"));
		showIndex2.setSelected(true);
		ImageView showIndex3 = (ImageView) v
				.findViewById(getResId("singlegame_dot3", "id"));

		gallery.setOnItemSelectedListener(new TabSelectListener(this,
				showIndex1, showIndex2, showIndex3));

		dialog.setOnDismissListener(new ManagerCloseListener(this));

		dialog.show();
	}

	public void showAppTable(Activity activity) {
		SingleGameHandler handler = new SingleGameHandler(this);
		// Nothing happens when normal screen ads are off or a table is already showing. Otherwise
		// AdLoadThread loads the ad and reports back through the handler.
		if (isScrAdEnableNormal() && !exitTableShowing) {
			exitTableShowing = true;
			AdLoadThread adThread = new AdLoadThread(this, activity, handler);
			adThread.start();
		}

	}

	public void showAppTableDialog(Context context, ApkInfo item) {
		LayoutInflater inflater = LayoutInflater.from(this.context);

		View v = inflater.inflate(
				getResId("singlegame_app_table", "layout"), null);
		ImageView chaping_quit = (ImageView) v
				.findViewById(getResId("singlegame_quit_iv", "id"));
		MyImageView chaping_iv = (MyImageView) v
				.findViewById(getResId("singlegame_chaping_iv", "id"));
		// The dialog is stored in tableDialog before any checks. It is shown only when the item
		// has a usable screen URL.
		tableDialog = Tools.DialogBuilder(context, v, 0.8f, 0.5f);
		chaping_quit.setOnClickListener(new AdDismissClickListener(this));

		// In both early exits below, the showing flag is cleared so that a later showAppTable call
		// can try again.
		if (item == null) {
			exitTableShowing = false;
			Logger.w("item为空");
		} else {
			String screenUrl = item.getScreenUrl();
			// url为空直接返回，不进入图片加载
			if (screenUrl == null || "".equals(screenUrl)
					|| "null".equals(screenUrl)) {
				exitTableShowing = false;
				Logger.w("screenUrl:" + screenUrl + "url为空");
				return;
			}
			Logger.w("screenUrl:" + screenUrl);

			Bitmap screenBitmap = getImageManager().getBitmap(screenUrl);
			// A cached bitmap is set directly. Otherwise a placeholder is shown, the view's tag
			// records the URL being loaded, and the view is passed to loadImage as the target of
			// the asynchronous load.
			if (screenBitmap == null) {
				chaping_iv.setImageResource(getResId(
						"singlegame_thumb_big_loading", "drawable"));
				chaping_iv.setTag(screenUrl);
				getImageManager().loadImage(screenUrl, 0, chaping_iv);
			} else {
				chaping_iv.setTag(null);
				chaping_iv.setImageBitmap(screenBitmap);
			}
			chaping_iv.setOnClickListener(new ApkDownloadClickListener(this,
					item, context));
			tableDialog.setOnDismissListener(new ManagerDismissListener(this));
			tableDialog.show();
		}
	}

	public void showAppWall() {
		// The wall activity is started with the context kept by the manager, and only when the
		// server flag "showad" is true.
		if (getShowAd()) {
			Intent i = new Intent(context, SingleGameWallActivty.class);
			context.startActivity(i);
		}
	}

	public void showRank(Context activity) {
		Intent intent = new Intent(activity, SinglegameRankAcivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 更新自定义广告位
	 */
	public boolean updateAd(Activity activity, int singleAd, Handler handler) {
		// If the cached screen.json file is gone, the stored version is lowered by one so it
		// cannot match the server's. For example, 5 becomes 4, and a missing version 0 becomes -1,
		// which forces a download.
		File json = new File(hiddenRootDir + context.getPackageName(),
				"screen.json");
		if (!json.exists()) {
			// 没有本地配置文件的话，需要延长一个版本号
			int c = getVerFromSD("screenVer") - 1;
			setVerToSD("screenVer", c);
		}
		Message message = null;
		// Every success path sends the same message (what = singleAd, obj = activity) to the
		// handler and returns true.
		if (localScreenLatest) {
			message = Message.obtain();
			message.what = singleAd;
			message.obj = activity;
			handler.sendMessage(message);
		} else {
			if (!Tools.isConnect(activity)) {
				return false;
			}

			String screenVerUrl = ServerUrls.getInstance(activity).screenVerUrl;
			HttpEntity entity = Tools.connectToURL(activity, screenVerUrl);
			// The same response is used both for the version comparison and as the new screen.json
			// content.
			if (entity != null) {
				String response = "";
				try {
					response = EntityUtils.toString(entity);
					int newVer = Tools.getVersionFromJson(response);
					if (newVer == getVerFromSD("screenVer")) {
						json = new File(hiddenRootDir + activity.getPackageName(),
								"screen.json");
						Logger.w("本地擦屏已是最新");
						message = Message.obtain();
						message.what = singleAd;
						message.obj = activity;
						handler.sendMessage(message);
						localScreenLatest = true;
						return true;
					}
				} catch (org.apache.http.ParseException e) {
					Logger.w("json解析错误");
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The response is written to temp.json and read back, and it replaces screen.json
				// only when it validates. This leaves the old file in place after a bad download.
				try {
					File root = new File(hiddenRootDir
							+ activity.getPackageName());
					if (!root.exists()) {
						root.mkdirs();
					}
					File tempJson = new File(hiddenRootDir
							+ activity.getPackageName(), "temp.json");

					FileOutputStream fos = new FileOutputStream(tempJson);
					try {
						ByteArrayInputStream bais = new ByteArrayInputStream(
								response.getBytes());
						byte[] buffer = new byte[1024];
						int len = 0;
						while ((len = bais.read(buffer, 0, buffer.length)) != -1) {
							fos.write(buffer, 0, len);
						}
						fos.flush();
					} finally {
						fos.close();
					}

					FileInputStream fis = new FileInputStream(tempJson);
					String data = Tools.toString(fis);
					fis.close();
					if (!TextUtils.isEmpty(data)) {
						Logger.d("data:" + data);
						int s = Tools.getStateCode(data);
						String r = Tools.getRJsonString(data);
						int v = Tools.getVersionFromJson(data);

						// It needs status 100, a non-empty "r" part, and an ApkInfo that parses
						// with ok set. Only then is the file moved and the new version saved.
						if (s == 100 && !TextUtils.isEmpty(r)) {
							ApkInfo info = new ApkInfo();
							info.parserJSON(activity, data);
							if (info.ok) {
								if (Tools.moveTo(new File(hiddenRootDir
										+ activity.getPackageName(),
										"screen.json"), tempJson)) {
									// json拷贝到本地配置文件夹成功
									Logger.w("擦屏更新到本地文件成功");

									SingleGameManager.getInstance(activity)
											.setVerToSD("screenVer", v);
									message = Message.obtain();
									message.what = singleAd;
									message.obj = activity;
									handler.sendMessage(message);
									localScreenLatest = true;
									return true;
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				return false;

			} else {
				Logger.w("获取httpentity失败");
				return false;
			}

		}
		return true;
	}

	/**
	 * Writes true for each installed non-system package in appListPrefs. Entries are only ever
	 * added here, so packages removed since an earlier call keep their keys.
	 */
	public void updateInstalledList() {
		List<ApplicationInfo> list = context.getPackageManager()
				.getInstalledApplications(
						PackageManager.GET_UNINSTALLED_PACKAGES);
		SharedPreferences.Editor editor = appListPrefs.edit();
		for (ApplicationInfo info : list) {
			// 只有非系统应用才能被写入保存的列表
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				editor.putBoolean(info.packageName, true);
			}
		}
		editor.commit();

	}

}
