package com.dalvevo.singlegamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.yang.runbadman.AppHost;
import com.yang.runbadman.R;
import com.yang.runbadman.WelcomeActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
	}

	@After
	public void endApp() {
		host.close();
	}

	@Test
	public void launchStoresTheServersSettingsAndOpensNothingWhenCurrent() throws Exception {
		WelcomeActivity menu = host.launch(WelcomeActivity.class);
		SingleGameManager manager = SingleGameManager.getInstance(menu);
		SharedPreferences ad = menu.getSharedPreferences("AdConfig", Context.MODE_PRIVATE);
		File screen = new File(SingleGameManager.hiddenRootDir + menu.getPackageName(), "screen.json");
		host.await(() -> manager.rankModes.get("无尽模式") == 1 && screen.exists());
		assertEquals(Integer.valueOf(1), manager.rankModes.get("无尽模式"));
		assertTrue(ad.getBoolean("showad", false));
		assertTrue(manager.isScrAdEnableExit());
		assertTrue(screen.exists());
		assertEquals(3, manager.getVerFromSD("screenVer"));
		assertNull(ShadowDialog.getLatestDialog());
	}
}
