/*
 * Receives a can-move verdict and a message; ScaneMap passes the checked entity's class name.
 */
package com.yang.runbadman.infer;

public interface onMoveBackListener {

	void onIsCanMove(boolean isCanMove, String msg);

}
