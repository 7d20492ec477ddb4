/*
 * Game wall screen that lists downloadable games the device does not already have. onCreate wires
 * the views, starts a ConfigLoadTask against the game version URL and registers two receivers.
 * InstallApkReceiver handles package installs and removals, and UpdateReceiver handles the
 * INSTALLED_UPDATE broadcast that drops an installed entry. When the task reports back, the list
 * is rebuilt from the cached game.json under the hidden root directory, with installed packages
 * filtered out. The loading view then switches to its empty or error state as needed, and the
 * activity takes DownloadManager refresh callbacks once resumed.
 */
package com.dalvevo.singlegamesdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevo.singlegamesdk.SingleGameManager;
import com.dalvevo.singlegamesdk.adapter.ApkListAdapter;
import com.dalvevo.singlegamesdk.download.DownloadManager;
import com.dalvevo.singlegamesdk.download.DownloadManager.IUiCallBack;
import com.dalvevo.singlegamesdk.download.DownloadTask;
import com.dalvevo.singlegamesdk.interfaces.AsyncUrlCompleteListener;
import com.dalvevo.singlegamesdk.service.InstallApkReceiver;
import com.dalvevo.singlegamesdk.task.ConfigLoadTask;
import com.dalvevo.singlegamesdk.util.ServerUrls;
import com.dalvevo.singlegamesdk.util.Tools;
import com.dalvevo.singlegamesdk.view.LoadingStateView;
import com.dalvevo.singlegamesdk.vo.ApkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SingleGameWallActivty extends Activity implements AsyncUrlCompleteListener,DownloadManager.IUiCallBack{

	private ConfigLoadTask asyncLoadApkList;

	/**
	 * Stops a second load from starting while one is running; onLoadCompleted clears it.
	 */
	private boolean isLoadingGameData = false;

	private ApkListAdapter gameAdapter;

	private ListView gameLV;

	/**
	 * Games currently shown: null until a cache read parses, rebuilt by loadFromCacheRecoFile and
	 * trimmed by UpdateReceiver.
	 */
	ArrayList apkInfos;

	private InstallApkReceiver installedReceiver;
    private UpdateReceiver updateR;
	private LoadingStateView Loading;

	private SharedPreferences installSP;

	private static final int DOWN_START = 0;
	private static final int DOWN_END = 1;

	/**
	 * Serializes reads of game.json so that two cache loads never rebuild apkInfos at the same
	 * time.
	 */
	private Object lockRec = new Object();

	/**
	 * The action string InstallApkReceiver broadcasts with and UpdateReceiver's filter listens
	 * for.
	 */
	public static final String INSTALLED_UPDATE = "install.update";

	private TextView back_tv;

	/**
	 * 检查版本,处理文件
	 */
	private void checkVersion() {

		File jsonFile = new File(SingleGameManager.hiddenRootDir + getPackageName(), "game.json");
		
		// With no cached game.json, the stored gameVer is decremented (5 becomes 4), so the saved
		// version no longer matches the one that produced the missing file.
		if (!jsonFile.exists()) {
			int version = SingleGameManager.getInstance(SingleGameWallActivty.this).getVerFromSD("gameVer");
			version -= 1;
			SingleGameManager.getInstance(SingleGameWallActivty.this).setVerToSD(
					"gameVer", version);

		}
	}

	private void findViews() {
		back_tv = (TextView) findViewById(getResourceId("singlegame_top_bar_left", "id"));
		gameLV = (ListView) findViewById(getResourceId("singlegame_gameLv", "id"));
	}

	private void initGameList() {
		Loading = getLoadingViews(findViewById(getResourceId("singlegame_layout_data_loading", "id")));
		// The loading view stands in for the list while it has no rows, showing the loading, empty
		// or error state.
		gameLV.setEmptyView(Loading.getRootView());
		gameAdapter = new ApkListAdapter(this, apkInfos, gameLV);

		gameLV.setAdapter(gameAdapter);
		loadDataAndupdateView();

	}

	private void initView() {
		back_tv.setOnClickListener(new GameWallCloseListener(this));
		initGameList();
	}

	@SuppressWarnings("resource")
	private void loadFromCacheRecoFile(final int mode) {

		synchronized (lockRec) {

			try {

				File recFile = new File(SingleGameManager.hiddenRootDir + getPackageName(),
						"game.json");
				InputStream is = new FileInputStream(recFile);

				String allData = Tools.toString(is);
				is.close();
				// An empty file leaves apkInfos and the adapter untouched.
				if (!TextUtils.isEmpty(allData)) {
					apkInfos = new ArrayList();
					// Only the string returned by getRJsonString is parsed as a JSON array, and
					// each element becomes an ApkInfo.
					String json = Tools.getRJsonString(allData);

					if (!TextUtils.isEmpty(json)) {

						JSONArray jsonArray = new JSONArray(json);
						for (int i = 0; i < jsonArray.length(); i++) {
							ApkInfo apkInfo = ApkInfo.create(this, jsonArray.getJSONObject(i));
							// Games already installed are skipped, so the wall only offers new
							// ones.
							if (!SingleGameManager.getInstance(SingleGameWallActivty.this).isInstalled(this,apkInfo.getApkPkg())) {
								apkInfos.add(apkInfo);
							}
						}
						gameAdapter.setItems(apkInfos);
						// 更新数据内容
						gameAdapter.notifyDataSetChanged();
						// If every entry is installed, the empty state is shown instead of a blank
						// list.
						if (apkInfos.isEmpty()) {
							Loading.showEmpty();
						}
					} else {
						Loading.showEmpty();
					}
				}
			} catch (JSONException e) {
			  // Read and parse failures all switch the list to its error state.
			  e.printStackTrace();
			  Loading.showError();
			} catch (FileNotFoundException e) {
			  e.printStackTrace();
			  Loading.showError();
			} catch (IOException e) {
			  e.printStackTrace();
			  Loading.showError();
			}
		}
	}

	private void register() {
		IntentFilter filter = new IntentFilter();
		installedReceiver = new InstallApkReceiver();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI as their data, so without this scheme the filter
		// would match none of them.
		filter.addDataScheme("package");
		registerReceiver(installedReceiver, filter);
		
		IntentFilter updateFilter = new IntentFilter();
		updateR = new  UpdateReceiver(this) ;
		updateFilter.addAction(INSTALLED_UPDATE);
		registerReceiver(updateR, updateFilter);
	}

	protected LoadingStateView getLoadingViews(View v) {
		return new  GameWallReloader(this, this, v);
	}

	protected int getResourceId(String name, String defType) {
		return getResources().getIdentifier(name, defType, getPackageName());
	}

	public void removeInstalledApk(){
	}

	protected void loadDataAndupdateView() {
		checkVersion() ;
		/**
		 * 从网络获取新数据
		 */
			if (!isLoadingGameData) {
				// The flag is set before the task starts, so further calls are ignored until
				// onLoadCompleted resets it.
				isLoadingGameData = true;
				Loading.showLoading();
				asyncLoadApkList = new ConfigLoadTask(this,
						ServerUrls.getInstance(this).gameVerUrl, this);
				asyncLoadApkList.execute();
			}
	}

	public void onApkExist(DownloadTask task,File downloadFile, String packageName, int adId) {
		runOnUiThread(new GameWallApkExistDialogTask(this,downloadFile, packageName, adId));
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Light_NoTitleBar);
		setContentView(getResourceId("singlegame_game_wall_activity", "layout"));
		// Uses the same preferences file name as DownloadActivity's appListPrefs.
		installSP = getSharedPreferences("applist_" + getPackageName(), Context.MODE_PRIVATE);
		findViews();
		initView();
		register();
	}

	protected void onDestroy() {
		// Both receivers from register() are unregistered before the activity is destroyed.
		unregisterReceiver(installedReceiver);
        unregisterReceiver(updateR);
		super.onDestroy();
	}

	@Override
	public void onLoadCompleted(Object result, int loadMode, int resultType) {

		// The cache is read whatever the outcome, so a failed fetch can still show a list that was
		// saved earlier.
		isLoadingGameData = false;
		loadFromCacheRecoFile(1);
		// 获取失败且没有可显示的数据时显示错误页，可重试
		if (loadMode != 100 && gameAdapter.getCount() == 0) {
			Loading.showError();
		}
	}

	public void onRefresh(){
		  gameAdapter.refresh();
	}

	protected void onResume() {
			updateView();
			// While this activity is resumed, download progress triggers onRefresh on the adapter.
			DownloadManager.getInstanse(this).setOnRefreshListener(this);
			super.onResume();
	}

	public void updateView() {
		// Skips the refresh when the adapter does not exist yet.
		if (gameAdapter!=null) {
			gameAdapter.setItems(apkInfos);
			gameAdapter.notifyDataSetChanged();
		}
	}

}
