/*
 * Click handler that dismisses its dialog and then finishes the activity it was given, so the
 * click closes the whole screen and not just the dialog.
 */
package com.dalvevo.singlegamesdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class DialogCloseListener implements View.OnClickListener {
	final SingleGameManager manager ;
	final Dialog dialog ;
	final Activity activity ;

	DialogCloseListener(SingleGameManager singleGameManager,
			Dialog dialog, Activity activity) {
		this.manager = singleGameManager;
		this.dialog = dialog ;
		this.activity = activity ;
		
	}
	@Override
	public  final void onClick(View view) {
        dialog.dismiss();
        this.activity.finish();
	}

}
