/*
 * Sends debug messages to one AndroidDebugger held in a final static field, created when the class
 * loads.
 */
package com.teldetro.gamesdk.net.utilss;

import com.teldetro.gamesdk.utils.AndroidDebugger;

/**
 * 运行环境：调试信息经 DebuggerAble（默认 AndroidDebugger）输出
 */
public class RuntimeContext {

    private static final DebuggerAble debugger = new AndroidDebugger();

    public static void writeDebugMsg(String tag, String msg) {
        debugger.writeDebugMsg(tag, msg);
    }
}
