/*
 * Builds the app's styled Dialogs so they cannot be dismissed by the user and are sized as
 * fractions of the default display. The layout-id overload inflates the view and then hands off to
 * the View overload. The two private helpers return the Euclidean distance between two coordinate
 * pairs or two Points.
 */
package com.yang.runbadman.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.yang.runbadman.R;
import com.yang.runbadman.game.Point;

public class Function {
	public static Dialog DialogBuilder(Activity context, View view, float widthP, float heightP) {
		Dialog nDialog;
		nDialog = new Dialog(context, R.style.dialog);
		nDialog.setContentView(view);
		// Neither the back key nor an outside touch closes it, so the caller must dismiss it.
		nDialog.setCancelable(false);
		nDialog.setCanceledOnTouchOutside(false);

		Window dialogWindow = nDialog.getWindow();
		WindowManager m = context.getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// For example, heightP 0.5 on a 1920 px tall display gives 960 px; the cast truncates any
		// fraction.
		p.height = (int) (d.getHeight() * heightP);
		p.width = (int) (d.getWidth() * widthP);
		dialogWindow.setAttributes(p);

		return nDialog;
	}

	public static Dialog DialogBuilder(Activity context, int viewid, float widthP, float heightP) {
		Dialog nDialog;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, so the root view's layout params are not resolved against a
		// container.
		View view = inflater.inflate(viewid, null);
		nDialog = DialogBuilder(context, view, widthP, heightP);

		return nDialog;
	}

	private static float distance(float cx1, float cy1, float cx2, float cy2) {
		float x = cx1 - cx2;
		float y = cy1 - cy2;
		return (float) Math.sqrt(x * x + y * y);
	}

	private static float distance(Point p1, Point p2) {
		float x = p1.getX() - p2.getX();
		float y = p1.getY() - p2.getY();
		return (float) Math.sqrt(x * x + y * y);
	}
}
