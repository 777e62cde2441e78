/*
 * Two methods for writing debug-level and info-level text under a tag.
 */
package com.teldetro.gamesdk.net.utilss;

/**
 * 调试信息输出
 */
public interface DebuggerAble {

    void writeDebugMsg(String tag, String msg);

    void writeInfoMsg(String tag, String msg);
}
