/*
 * Background thread that submits one score. It builds a query string, encrypts it with
 * Tools.getEncryptUrl, appends it to the server's miniListUrl and parses the JSON reply. Each
 * outcome it reports is posted to the UI thread through runOnUiThread, either as
 * RankSuccessRunnable or as one of the error runnables, which call rankListener.
 */
package com.dalvevo.singlegamesdk;

import android.app.Activity;

import com.dalvevo.singlegamesdk.interfaces.OnPostRankScoreListener;
import com.dalvevo.singlegamesdk.util.Logger;
import com.dalvevo.singlegamesdk.util.ServerUrls;
import com.dalvevo.singlegamesdk.util.Tools;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class RankPostThread extends Thread {

  final SingleGameManager manager ;
  final Activity activity ;
  final String gameKey ;
  final String nick ;
  final int score ;

  final OnPostRankScoreListener rankListener ;
  
  
	RankPostThread(SingleGameManager singleGameManager, Activity activity, String gameKey,
          String nick, int score,
          OnPostRankScoreListener listener) {
		this.manager = singleGameManager;
		this.activity = activity ;
		this.gameKey = gameKey ;
		this.nick = nick ;
		this.score = score ;
		this.rankListener = listener ;
	}

	@Override
	public final void run() {
		 // t adds the game's rank mode times 1000 to the current milliseconds; for example, mode 2
		 // at 1000000 ms gives t = 1002000. The nick is URL-encoded so spaces and non-ASCII
		 // characters survive in the query.
		 String rankParam = "imei=" + Tools.getIMEI(activity) + 
				 "&t=" + (System.currentTimeMillis() + manager.rankModes.get(gameKey) * 1000) + 
				 "&appId=" + Tools.getAPP_ID(this.activity) + 
				 "&nick=" + URLEncoder.encode(this.nick) + 
				 "&score=" + this.score + 
				 "&appMode=" + manager.rankModes.get(gameKey);
		 
		 // Only the encrypted form is sent; the plain string is just logged.
		 String encryptedParam = Tools.getEncryptUrl(rankParam, 1);
		 
		 Logger.w("rankparam:"+rankParam);
       // The network call runs on this thread, which keeps it off the UI thread.
       HttpEntity entity = Tools.connectToURL(this.activity, ServerUrls.getInstance(this.activity).miniListUrl + encryptedParam);
       
       if (entity != null) {
           try {
        	   String result = EntityUtils.toString(entity);
           	if(result != null){
               JSONObject resultObj = new JSONObject(result);
               int status = resultObj.getInt("reqStatus");
               // Success needs reqStatus 100 and a nonzero rank inside r. Any other status, or a
               // rank of 0, falls through to the parse-error report.
               if (status == 100) {
                   JSONObject rObj = resultObj.getJSONObject("r");
                   if (rObj.getInt("rank") != 0) {
                       this.activity.runOnUiThread(new RankSuccessRunnable(this,rObj));
                       return;
                   }
               }
               activity.runOnUiThread(new RankParseErrorRunnable(this));
           	}
           } catch (ParseException e) {
               // A ParseException is only printed, so no callback reaches the listener in that
               // case.
               e.printStackTrace();
           } catch (IOException e) {
               e.printStackTrace();
               activity.runOnUiThread(new RankIoErrorRunnable(this));
           } catch (JSONException e) {
               activity.runOnUiThread(new RankJsonErrorRunnable(this));
               e.printStackTrace();
           }
       } else {
           // A null entity is reported the same way as an unusable reply.
           activity.runOnUiThread(new RankParseErrorRunnable(this));
       }
	}
}
