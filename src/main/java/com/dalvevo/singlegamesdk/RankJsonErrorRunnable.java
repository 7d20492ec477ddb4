/*
 * Runs on the UI thread to report a failed score post with a fixed data-parsing message;
 * RankPostThread uses it on JSONException.
 */
package com.dalvevo.singlegamesdk;

final class RankJsonErrorRunnable implements Runnable {
     
	final RankPostThread postThread ;
	
	RankJsonErrorRunnable(RankPostThread rankPostThread) {
		this.postThread = rankPostThread;
	}

	@Override
	public final void run() {
        postThread.rankListener.OnPostFailed("解析数据错误");
	}

}
