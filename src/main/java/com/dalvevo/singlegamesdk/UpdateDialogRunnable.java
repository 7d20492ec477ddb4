/*
 * Builds and shows the update prompt. It inflates a layout found by name through getResId, fills
 * it with the manager's update message, and wires the two buttons to UpdateDownloadListener and
 * UpdateCancelListener.
 */
package com.dalvevo.singlegamesdk;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalvevo.singlegamesdk.util.Tools;

final class UpdateDialogRunnable implements Runnable {
    final SingleGameManager manager ;
    final Activity activity ;
    
	UpdateDialogRunnable(SingleGameManager singleGameManager, Activity activity) {
		this.manager = singleGameManager;
		this.activity = activity ;
	}
	@Override
	public final void run() {
        // Layout and view ids are looked up by name at run time, so each of these names must
        // resolve through getResId.
        View updateView = LayoutInflater.from(activity).inflate(
        		manager.getResId("singlegame_update_dialog", "layout"), null);
        TextView updateInfo = (TextView) updateView.findViewById(manager.getResId(
                "singlegame_update_info_tv", "id"));
        TextView okBtn = (TextView) updateView.findViewById(manager.getResId("singlegame_bt1", "id"));
        TextView cancelBtn = (TextView) updateView.findViewById(manager.getResId("singlegame_bt2", "id"));
        
        // The dialog is stored in the shared manager.tableDialog, which the cancel listener later
        // dismisses; 0.7 and 0.5 are passed to Tools.DialogBuilder as given.
        manager.tableDialog = Tools.DialogBuilder(this.activity, updateView, 0.7F, 0.5F);
        // The back key and outside touches cannot close the dialog, so only its buttons respond.
        manager.tableDialog.setCancelable(false);
        manager.tableDialog.setCanceledOnTouchOutside(false);


        // verMsg is rendered as HTML, so any markup in it shows as formatting.
        updateInfo.setText(Html.fromHtml(manager.updateMsg.verMsg));
        cancelBtn.setOnClickListener(new UpdateCancelListener(this));
        okBtn.setOnClickListener(new UpdateDownloadListener(this));

        manager.tableDialog.show();
	}

}
