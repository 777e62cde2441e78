/*
 * Each log call writes to the Android log and appends a "level/tag: msg" line to one shared
 * in-memory buffer. take returns the buffer's text and empties it. Both buffer methods are
 * synchronized on the class.
 */
package com.teldetro.gamesdk.log;

/**
 * SDK日志：输出到系统日志，并保留一份待 NofUploadLog 上传。
 */
public class Log {

	private static final int MAX_LENGTH = 64 * 1024;
	private static final StringBuilder mBuffer = new StringBuilder();

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
		keep("I", tag, msg);
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
		keep("D", tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
		keep("E", tag, msg);
	}

	private static synchronized void keep(String level, String tag, String msg) {
		// Once the buffer passes 65,536 chars, its older half is dropped before appending. For
		// example, 65,600 chars shrink to 32,800.
		if (mBuffer.length() > MAX_LENGTH) {
			mBuffer.delete(0, mBuffer.length() / 2);
		}
		mBuffer.append(level).append('/').append(tag).append(": ").append(msg).append('\n');
	}

	/** 取出保留的日志并清空 */
	static synchronized String take() {
		String log = mBuffer.toString();
		mBuffer.setLength(0);
		return log;
	}
}
