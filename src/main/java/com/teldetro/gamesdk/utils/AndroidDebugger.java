/*
 * Forwards the SDK's debug-level and info-level messages to Android logcat, keeping the caller's
 * tag.
 */
package com.teldetro.gamesdk.utils;

import android.util.Log;

import com.teldetro.gamesdk.net.utilss.DebuggerAble;

public class AndroidDebugger implements DebuggerAble {

    public AndroidDebugger() {
    }

    @Override
    public void writeDebugMsg(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void writeInfoMsg(String tag, String msg) {
        Log.i(tag, msg);
    }
}
