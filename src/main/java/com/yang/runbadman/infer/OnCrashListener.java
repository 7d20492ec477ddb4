/*
 * Callbacks for a crash event and for play.
 */
package com.yang.runbadman.infer;

public interface OnCrashListener {

	void OnCrashed();

	void OnPlay();

}
