/*
 * Launches the menu once in a 360×640 dp hdpi configuration with native graphics, so views are
 * really measured and drawn. It then prints the visible text of the window, whether the background
 * music is playing, and the absolute path of a PNG of the window.
 */
package com.yang.runbadman;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the app's menu through Robolectric, prints what the
 * screen shows and saves a screenshot to target/welcome.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost();
		WelcomeActivity menu = host.launch(WelcomeActivity.class);
		System.out.println("== " + menu.getClass().getSimpleName() + " ==");
		print(menu.getWindow().getDecorView());
		System.out.println("background music playing: " + host.musicPlaying());
		System.out.println("screenshot: " + screenshot(menu, "welcome.png"));
	}

	static void print(View view) {
		// A view that is not VISIBLE is skipped together with its whole subtree, so text inside
		// hidden or GONE groups is never printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only TextViews with non-empty text are printed, each on its own line with one level of
		// indent.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  [" + ((TextView) view).getText() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	static File screenshot(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The decor view must already be laid out: Bitmap.createBitmap rejects a width or height
		// of 0.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target directory must already
		// exist or FileOutputStream throws.
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsoluteFile();
	}
}
