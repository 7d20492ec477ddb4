/*
 * Callback for a rank-score post: rank, score and description on success, or a message on failure.
 */
package com.dalvevo.singlegamesdk.interfaces;

public interface OnPostRankScoreListener {
	void OnPostSucc(int rank, int score,String desc);
	void OnPostFailed(String message);
}
