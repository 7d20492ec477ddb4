/*
 * On click, clears the manager's table-showing state through resetTableShowing, then dismisses the
 * manager's shared tableDialog.
 */
package com.dalvevo.singlegamesdk;

import android.view.View;

final class AdDismissClickListener implements View.OnClickListener {
    final SingleGameManager manager;
    
	AdDismissClickListener(SingleGameManager singleGameManager) {
		this.manager = singleGameManager;
	}

	@Override
	public final void onClick(View view) {
        SingleGameManager.resetTableShowing(manager);
        manager.tableDialog.dismiss();
    }

}
