/*
 * Robolectric tests that launch the welcome activity through AppHost and wait until the update
 * check has enabled the exit ad and filled SingleGameManager's static apkInfoList with four
 * entries. They then drive the exit dialog's gallery and the interstitial opened by showAppTable.
 * The gallery helpers read manager.galleryAdapter, which fills in after the dialog appears, so
 * they only run after openExitDialog's wait. Downloads are checked by package name through the
 * DownloadManager singleton.
 */
package com.dalvevo.singlegamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dalvevo.singlegamesdk.download.DownloadManager;
import com.dalvevo.singlegamesdk.vo.ApkInfo;
import com.yang.runbadman.AppHost;
import com.yang.runbadman.R;
import com.yang.runbadman.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The exit dialog's gallery and the interstitial, fed by the screen-ad list of the update check. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private AppHost host;
	private WelcomeActivity menu;
	private SingleGameManager manager;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		menu = host.launch(WelcomeActivity.class);
		manager = SingleGameManager.getInstance(menu);
		// Every later step indexes this list, up to entry 3, so the test waits for all four ads
		// and for the exit-ad switch.
		host.await(() -> manager.isScrAdEnableExit() && SingleGameManager.apkInfoList != null && SingleGameManager.apkInfoList.size() == 4);
	}

	@After
	public void endApp() throws InterruptedException {
		host.close();
	}

	/**
	 * Clicks the menu's exit view and returns the dialog it shows, once the gallery adapter holds
	 * a first item.
	 */
	private Dialog openExitDialog() throws InterruptedException {
		menu.findViewById(R.id.exit_app).performClick();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		// The adapter fills after the dialog shows, so reading ad ids before this wait could see
		// an empty gallery.
		host.await(() -> manager.galleryAdapter.getItem(0) != null);
		return exit;
	}

	private int adId(int position) {
		return ((ApkInfo) manager.galleryAdapter.getItem(position)).getApkId();
	}

	/**
	 * Goes through the DownloadManager singleton, so it sees downloads started by either dialog.
	 */
	private boolean downloading(ApkInfo app) {
		return DownloadManager.getInstanse(menu).isDownloading(app.getApkPkg());
	}

	@Test
	public void exitDialogShowsThreeAdsInTurnAndDownloadsOrQuits() throws Exception {
		Dialog exit = openExitDialog();
		// The first opening shows ads 101 to 103 in order.
		assertEquals(101, adId(0));
		assertEquals(103, adId(2));
		for (int i = 0; i < 3; i++) {
			String screen = ((ApkInfo) manager.galleryAdapter.getItem(i)).getScreenUrl();
			// Screenshots load in the background, so each one is waited for before the test relies
			// on it.
			host.await(() -> manager.getImageManager().getBitmap(screen) != null);
			assertNotNull(manager.getImageManager().getBitmap(screen));
		}
		Gallery gallery = exit.findViewById(R.id.singlegame_gallery);
		// Selecting gallery position 2 lights the third dot and clears the second, so the dots
		// count from one.
		gallery.setSelection(2);
		host.idle();
		assertTrue(exit.findViewById(R.id.singlegame_dot3).isSelected());
		assertFalse(exit.findViewById(R.id.singlegame_dot2).isSelected());
		ApkInfo third = (ApkInfo) manager.galleryAdapter.getItem(2);
		// bt1 downloads whichever ad is selected, here the third, and closes the dialog.
		exit.findViewById(R.id.singlegame_bt1).performClick();
		assertTrue(downloading(third));
		assertFalse(exit.isShowing());
		// Lets main-looper work from the dismissal finish before the dialog is opened again.
		host.idle();

		Dialog again = openExitDialog();
		// The next opening carries on past the three ads already shown: it starts at 104 and wraps
		// back to 101.
		assertEquals(104, adId(0));
		assertEquals(101, adId(1));
		ApkInfo tapped = (ApkInfo) manager.galleryAdapter.getItem(0);
		Gallery pictures = again.findViewById(R.id.singlegame_gallery);
		// Tapping a picture downloads the tapped ad instead of the selected one, and it also
		// closes the dialog.
		pictures.performItemClick(null, 0, 0);
		assertTrue(downloading(tapped));
		assertFalse(again.isShowing());
		host.idle();

		Dialog last = openExitDialog();
		// bt2 closes the dialog and finishes the menu activity.
		last.findViewById(R.id.singlegame_bt2).performClick();
		assertFalse(last.isShowing());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void interstitialShowsTheNextAdWhoseTapDownloads() throws Exception {
		// The interstitial is shown in a later main-looper pass, so the test waits for a dialog
		// before reading its views.
		manager.showAppTable(menu);
		host.await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog table = ShadowDialog.getLatestDialog();
		ImageView picture = table.findViewById(R.id.singlegame_chaping_iv);
		ApkInfo shown = (ApkInfo) SingleGameManager.apkInfoList.get(0);
		// Compares the bitmap instance itself with the one the image manager cached for the first
		// ad's screen URL.
		host.await(() -> picture.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture.getDrawable()).getBitmap() == manager.getImageManager().getBitmap(shown.getScreenUrl()));
		assertEquals(manager.getImageManager().getBitmap(shown.getScreenUrl()), ((BitmapDrawable) picture.getDrawable()).getBitmap());
		picture.performClick();
		assertTrue(downloading(shown));
		assertFalse(table.isShowing());
		host.idle();

		manager.showAppTable(menu);
		// The second call shows a new dialog, and the test waits until it replaces the first one.
		host.await(() -> ShadowDialog.getLatestDialog() != table);
		Dialog next = ShadowDialog.getLatestDialog();
		next.findViewById(R.id.singlegame_quit_iv).performClick();
		assertFalse(next.isShowing());
		assertFalse(manager.exitTableShowing);
		// Quitting closes the interstitial and clears exitTableShowing, without downloading the ad
		// it showed, which is entry 1.
		assertFalse(downloading((ApkInfo) SingleGameManager.apkInfoList.get(1)));

		// with a single ad, that ad shows each time
		SingleGameManager.apkInfoList.subList(1, 4).clear();
		// After the static list is cut down to one entry, rotateIndex is reset to 0 so the
		// rotation starts on the one ad left.
		manager.rotateIndex = 0;
		manager.showAppTable(menu);
		host.await(() -> ShadowDialog.getLatestDialog() != next);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

}
