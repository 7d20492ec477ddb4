package com.dalvevo.singlegamesdk;

import android.content.DialogInterface;

/**
 * Dismiss listener that calls resetTableShowing on its manager whenever the attached dialog
 * closes, so the showing state follows the dialog.
 */
final class ManagerDismissListener implements DialogInterface.OnDismissListener {
    final SingleGameManager manager ;
    
	ManagerDismissListener(SingleGameManager singleGameManager) {
		this.manager = singleGameManager;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
        SingleGameManager.resetTableShowing(manager);
	}

}
