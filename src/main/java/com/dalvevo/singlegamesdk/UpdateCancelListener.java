/*
 * Cancel button of the update dialog: closes the manager's tableDialog and finishes the activity,
 * so declining the update leaves the screen.
 */
package com.dalvevo.singlegamesdk;

import android.view.View;

final class UpdateCancelListener implements View.OnClickListener {
	final UpdateDialogRunnable dialogTask ;

	UpdateCancelListener(UpdateDialogRunnable updateDialogRunnable) {
		this.dialogTask = updateDialogRunnable ;
	}
	@Override
	public final void onClick(View v) {
            dialogTask.manager.tableDialog.dismiss();
            dialogTask.activity.finish();
	}

}
