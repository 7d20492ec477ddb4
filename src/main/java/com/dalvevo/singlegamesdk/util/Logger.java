package com.dalvevo.singlegamesdk.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志记录类
 * 
 */
public class Logger {
	/**
	 * 日志级别，值越大记录的信息越少
	 */
	public static final int LEVEL_D = 0;
	/**
	 * A message is written when the configured level is at or below its own level. LEVEL_NO (4) is
	 * above every level, so it turns all output off.
	 */
	public static final int LEVEL_I = 1;
	public static final int LEVEL_W = 2;
	public static final int LEVEL_E = 3;
	public static final int LEVEL_NO = 4;

	/**
	 * 记录日志的TAG
	 */
	private static String tag = "andone";

	/**
	 * 日志级别配置：版本标识中含有“R”时默认为INFO级别，否则为DEBUG级别
	 */
	private static int level = "sGame1.0.0_D".indexOf("R") >= 0 ? LEVEL_I : LEVEL_D;

	/**
	 * Prefixes the simple class name: class Foo and message "hi" give "[Foo] hi".
	 */
	private static String formatMessage(Class<?> clazz, String msg) {
		StringBuffer sb = new StringBuffer();
		sb.append("[").append(clazz.getSimpleName()).append("] ").append(msg);
		return sb.toString();
	}

	/**
	 * 配置日志记录器，配置属性有TAG的内容和日志输出级别
	 * 
	 * @param tagString
	 *            日志TAG
	 * @param levelNum
	 *            日志输出级别，值越大输出信息越少
	 */
	public static void config(String tagString, int levelNum) {
		// There is no range check. Any value above 3 silences every level.
		Logger.tag = tagString;
		level = levelNum;
	}

	/**
	 * 记录LOGCAT的 debug 信息
	 * 
	 * @param clazz
	 * @param msg
	 */
	public static void d(Class<?> clazz, String msg) {
		// The level is checked here too, so no formatted message is built when debug output is
		// off.
		if (level <= LEVEL_D)
			d(formatMessage(clazz, msg));
	}

	/**
	 * 记录LOGCAT的 debug 信息
	 * 
	 * @param msg
	 */
	public static void d(String msg) {
		// A null or empty message is reported as a warning instead. That warning is dropped when
		// the level is above LEVEL_W.
		if (TextUtils.isEmpty(msg)) {
			Logger.w(Logger.class, "Log.d msg is null");
		} else if (level <= LEVEL_D)
			Log.d(tag, msg);
	}

	/**
	 * 记录LOGCAT的 error 信息
	 * 
	 * @param clazz
	 * @param msg
	 */
	public static void e(Class<?> clazz, String msg) {
		if (level <= LEVEL_E)
			e(formatMessage(clazz, msg));
	}

	/**
	 * 记录LOGCAT的 error 信息
	 * 
	 * @param msg
	 */
	public static void e(String msg) {
		if (TextUtils.isEmpty(msg)) {
			Logger.w(Logger.class, "Log.e msg is null");
		} else if (level <= LEVEL_E)
			Log.e(tag, msg);
	}

	/**
	 * 返回日志级别配置
	 * 
	 * @return 日志级别配置
	 */
	public static int getLevelConfig() {
		return level;
	}

	/**
	 * 记录LOGCAT的 info 信息
	 * 
	 * @param clazz
	 * @param msg
	 */
	public static void i(Class<?> clazz, String msg) {
		if (level <= LEVEL_I)
			i(formatMessage(clazz, msg));
	}

	/**
	 * 记录LOGCAT的 info 信息
	 * 
	 * @param msg
	 */
	public static void i(String msg) {
		if (TextUtils.isEmpty(msg)) {
			Logger.w(Logger.class, "Log.i msg is null");
		} else if (level <= LEVEL_I)
			Log.i(tag, msg);
	}

	/**
	 * 记录LOGCAT的 warn 信息
	 * 
	 * @param clazz
	 * @param msg
	 */
	public static void w(Class<?> clazz, String msg) {
		if (level <= LEVEL_W)
			w(formatMessage(clazz, msg));
	}

	/**
	 * 记录LOGCAT的 warn 信息
	 * 
	 * @param msg
	 */
	public static void w(String msg) {
		// The warning goes through the class-prefixed overload, so its text is never empty and
		// this cannot recurse.
		if (TextUtils.isEmpty(msg)) {
			Logger.w(Logger.class, "Log.w msg is null");
		} else if (level <= LEVEL_W)
			Log.w(tag, msg);
	}
}
