/*
 * Callback contract that receives the loaded result together with its load mode and result type.
 */
package com.dalvevo.singlegamesdk.interfaces;

public interface AsyncUrlCompleteListener {// 加载完成后的回调接口，用于对加载后的内容进行相应的操作，如读取等
		void onLoadCompleted(Object result,int loadMode, int resultType);
}
