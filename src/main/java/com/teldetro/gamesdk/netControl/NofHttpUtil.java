/*
 * Fetches a URL with a GET request and returns the body as bytes, a UTF-8 string or a decoded
 * Bitmap. The byte fetch also records the response length in the static mTotalLength, which
 * NofDownUtil reads afterwards. When a handler is given and that length matches a stored value, it
 * skips the body.
 */
package com.teldetro.gamesdk.netControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.webkit.WebSettings;

import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NofHttpUtil {

    private static boolean mIsImageViewExies;
    /**
     * Written by each fetch that gets a response; it holds the Content-Length header, or -1 when
     * the server sends none.
     */
    public static int mTotalLength;

    public NofHttpUtil(boolean isImageViewExies) {
        mIsImageViewExies = isImageViewExies;
    }

    /**
     * 根据URL获取二进制
     */
    private static byte[] getByteByURL(String url, Handler handler,
                                       Context context) {
        InputStream in;
        ByteArrayOutputStream out;
        byte[] buffer = null;
        HttpURLConnection conn = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            // Connecting and reading each time out after 5 s.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("GET");
            // The User-Agent is the WebView default built from NofBaseInfo.gContext, not from the
            // context argument, plus a suffix.
            conn.setRequestProperty("User-Agent",
                    WebSettings.getDefaultUserAgent(NofBaseInfo.gContext) + "; JXTW");
            in = conn.getInputStream();
            out = new ByteArrayOutputStream();
            mTotalLength = conn.getContentLength();
            // Same length as the stored one: notify the handler instead of downloading again
            if (handler != null
                    && mTotalLength == NofUtils.getIntKeyForValue(context, "jyw_image_length")) {
                // Message 1 on the caller's handler is the only sign of the skipped download; the
                // null returned here reaches getJSON and getBitmap callers as null.
                handler.sendEmptyMessage(1);
                return null;
            } else {
                buffer = new byte[2048];
                int len = -1;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            buffer = out.toByteArray();
        } catch (Exception e) {
            // Any failure, such as a bad URL, a timeout or an error status, yields null; the
            // finally block still disconnects.
            e.printStackTrace();
            buffer = null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return buffer;
    }

    /**
     * 得到一个JSON
     */
    public static String getJSON(String url, Handler handler, Context context) {
        byte[] buffer = getByteByURL(url, handler, context);
        if (buffer != null) {
            try {
                return new String(buffer, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 得到一个Bitmap
     */
    public static Bitmap getBitmap(String url, Handler handler, Context context) {
        Bitmap bmp = null;
        byte[] bt = getByteByURL(url, handler, context);
        if (bt != null) {
            // decodeByteArray yields null for bytes that are not a decodable image, so a null
            // bitmap can mean a failed fetch or bad data.
            bmp = BitmapFactory.decodeByteArray(bt, 0, bt.length);
        }
        return bmp;
    }

}
