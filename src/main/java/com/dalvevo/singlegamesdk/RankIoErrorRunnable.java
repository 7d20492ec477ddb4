/*
 * Runs on the UI thread to report a failed score post to the poster's listener, using a fixed I/O
 * error message.
 */
package com.dalvevo.singlegamesdk;

final class RankIoErrorRunnable implements Runnable {

    final RankPostThread postThread ;
    
	RankIoErrorRunnable(RankPostThread rankPostThread) {
		this.postThread = rankPostThread ;
	}

	@Override
	public final void run() {
        postThread.rankListener.OnPostFailed("IO读取错误");
	}

}
