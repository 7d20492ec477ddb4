/*
 * Handler whose message code decides what happens next. Codes 0 to 2 each first call
 * getScrAdInfos. Code 0 then shows the app table dialog for the activity in obj, code 1 refills
 * the gallery with three APKs, and code 2 stops there.
 */
package com.dalvevo.singlegamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

final class SingleGameHandler extends Handler {
   final SingleGameManager manager ;
	
   SingleGameHandler(SingleGameManager singleGameManager) {
       this.manager = singleGameManager;
   }

   @Override
   public final void handleMessage(Message message) {
       switch (message.what) {
           case 0:
               manager.getScrAdInfos();
               // Code 0 requires message.obj to be an Activity.
               manager.showAppTableDialog((Activity)message.obj, SingleGameManager.getNextApkInfo(SingleGameManager.getInstance(this.manager.context)));
               break;
           case 1:
           	manager.getScrAdInfos();
               manager.galleryAdapter.setApks(SingleGameManager.getThreeApkInfos(SingleGameManager.getInstance(this.manager.context)));
               break;
           case 2:
           	manager.getScrAdInfos();
               break;
           default:
       }
   }
}
