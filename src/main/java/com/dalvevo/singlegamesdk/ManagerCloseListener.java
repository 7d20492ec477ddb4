package com.dalvevo.singlegamesdk;

import android.content.DialogInterface;

/**
 * Dismiss listener that clears the manager's table-showing state whenever the dialog it is
 * attached to closes, by any route.
 */
final class ManagerCloseListener implements DialogInterface.OnDismissListener {
    final SingleGameManager manager ;
    
	ManagerCloseListener(SingleGameManager singleGameManager) {
		this.manager = singleGameManager;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
        SingleGameManager.resetTableShowing(manager);
	}

}
