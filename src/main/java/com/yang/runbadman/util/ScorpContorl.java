/*
 * Forwards a score to the onScorpListener given at construction; onStart calls it at once on the
 * caller's thread.
 */
package com.yang.runbadman.util;

import com.yang.runbadman.infer.onScorpListener;

public class ScorpContorl {
	private onScorpListener listener;

	public ScorpContorl(onScorpListener listener) {
		this.listener = listener;
	}

	public void onStart(int scorp) {
		listener.onScorp(scorp);
	}
}
