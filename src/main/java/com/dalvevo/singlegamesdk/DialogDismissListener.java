/*
 * Click handler that only dismisses the dialog it was given; unlike DialogCloseListener, it leaves
 * the activity running.
 */
package com.dalvevo.singlegamesdk;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    final SingleGameManager manager;
    final Dialog dialog ;
    
	DialogDismissListener(SingleGameManager singleGameManager, Dialog dialog) {
		this.manager = singleGameManager;
		this.dialog = dialog ;
	}
	@Override
	public final void onClick(View view) {
        dialog.dismiss();
	}

}
