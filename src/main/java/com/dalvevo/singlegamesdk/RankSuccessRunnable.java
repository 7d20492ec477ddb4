/*
 * Runs on the UI thread to pass the rank, the score and the URL-decoded nick from the server's r
 * object to the listener's OnPostSucc.
 */
package com.dalvevo.singlegamesdk;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

final class RankSuccessRunnable implements Runnable {

    final RankPostThread postThread ;
    final JSONObject result ;
    
	RankSuccessRunnable(RankPostThread rankPostThread,
			JSONObject rObj) {
		this.postThread = rankPostThread;
		this.result = rObj ;
	}

	@Override
	public final void run() {
                   // 提交成功 需要返回在移动榜单上的排名
                   try {
                   	// If a field is missing, JSONException is thrown and printed, and the listener
                   	// is then not called.
                   	postThread.rankListener.OnPostSucc(result.getInt("rank"), result.getInt("score"),
                           URLDecoder.decode(result.getString("nick")));
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
	}

}
