/*
 * Background intent service that acts only on intents whose "mode" extra is 8. For those, it asks
 * the shared SingleGameManager to show its app dialog for the ad entry at the manager's
 * rotateIndex. Any other mode does nothing, including a missing extra, which defaults to 0.
 */
package com.dalvevo.singlegamesdk.service;

import android.app.IntentService;
import android.content.Intent;

import com.dalvevo.singlegamesdk.SingleGameManager;
import com.dalvevo.singlegamesdk.vo.ApkInfo;

import java.util.ArrayList;

public class AdService extends IntentService{


    public AdService() {
        super(SingleGameManager.class.getName());
    }

    protected void onHandleIntent(Intent intent) {
        int mode = intent.getIntExtra("mode", 0);
        if (mode == 8) {
            // The ad list must hold an entry at rotateIndex; otherwise get throws.
            ArrayList appinfo = SingleGameManager.getInstance(getApplicationContext()).getScrAdInfos();
            SingleGameManager.getInstance(getApplicationContext()).showAppTableDialog(this, ((ApkInfo) appinfo.get(SingleGameManager.getInstance(getApplicationContext()).rotateIndex)));
        }   
    }

}
