/*
 * Runs a JSON or bitmap download on a shared pool of ten threads and delivers the result, the URL
 * and the response length to a callback through a Handler. The worker thread fetches via
 * NofHttpUtil, then posts the callback to the handler created when this class loads, which is
 * bound to the looper of the thread that loaded it.
 */
package com.teldetro.gamesdk.netControl;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NofDownUtil {
    public static final int TYPE_JSON = 0;
    public static final int TYPE_IAMGE = 1;

    private static ExecutorService es = Executors.newFixedThreadPool(10);

    private static Handler handler = new Handler();

    public static void down(final Context context, final Handler unchangedHandler,
                            final int type, final String url, final OnDownCompelet onDownCompelet) {
        es.execute(new Runnable() {

            @Override
            public void run() {
                Object o = null;

                // A type other than TYPE_JSON or TYPE_IAMGE downloads nothing, and the callback
                // gets a null result.
                switch (type) {
                    case TYPE_JSON:
                        // unchangedHandler is passed on; when the response length matches the
                        // stored one, NofHttpUtil messages it and the result here is null.
                        o = NofHttpUtil.getJSON(url, unchangedHandler, context);
                        break;
                    case TYPE_IAMGE:
                        o = NofHttpUtil.getBitmap(url, unchangedHandler, context);
                        break;
                }
                final Object result = o;
                // The shared static length is read right after this download, before the post.
                final int totalLength = NofHttpUtil.mTotalLength;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDownCompelet.downCompelet(url, result, totalLength, context);
                    }
                });
            }
        });
    }


    public interface OnDownCompelet {
        void downCompelet(String url, Object result, int totalLength, Context context);
    }
}
