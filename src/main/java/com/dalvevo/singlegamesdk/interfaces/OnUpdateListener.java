/*
 * Callback that reports whether an ad-settings update succeeded, or failed with a message.
 */
package com.dalvevo.singlegamesdk.interfaces;

/**
 * 更新结果的回调接口
 */
public interface OnUpdateListener {
	void onUpdateAdSettingSucc() ;

	void onUpdateFailed(String message) ;
}
