/*
 * Runs on the UI thread to report a failed post with a fixed parsing message; used for a bad
 * status, zero rank or no response.
 */
package com.dalvevo.singlegamesdk;

final  class RankParseErrorRunnable implements Runnable {
	
    final RankPostThread postThread ;
    
	RankParseErrorRunnable(RankPostThread rankPostThread) {
		this.postThread = rankPostThread ;
	}

	@Override
	public final void run() {
        postThread.rankListener.OnPostFailed("解析数据错误");

	}

}
