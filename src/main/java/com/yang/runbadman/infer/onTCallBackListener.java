/*
 * Receives timer ticks carrying the type value set by TimeContorl.
 */
package com.yang.runbadman.infer;

public interface onTCallBackListener {

	void onTimer(int timer);

}
