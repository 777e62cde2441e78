/*
 * Handler base bound to the main looper, so handleMessage runs on the UI thread even when the
 * listener is built or messaged from another thread.
 */
package com.teldetro.gamesdk;

import android.os.Handler;
import android.os.Looper;

/**
 * 回调监听的基类：在UI线程处理结果，工作线程通过 sendEmptyMessage 送达。
 */
public abstract class NofBackBaseListener extends Handler {

    public NofBackBaseListener() {
        super(Looper.getMainLooper());
    }
}
