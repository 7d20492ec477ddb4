/*
 * Receives a score; ScorpContorl forwards each score here.
 */
package com.yang.runbadman.infer;

public interface onScorpListener {

	void onScorp(int scorp);

}
