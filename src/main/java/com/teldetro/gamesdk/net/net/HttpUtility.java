/*
 * Sends one blocking HTTP request per call and returns its status and body in an HttpCallResult.
 * The URL first passes through serverUrl, which can redirect to another host, and GET params are
 * then appended. The address and the POST body are escaped byte by byte, so only characters
 * illegal in a URL change. encode is for callers to apply to single values before building the
 * parameter string. Failures during the request come back inside the result, not as exceptions.
 */
package com.teldetro.gamesdk.net.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * HTTP请求工具：参数按调用方拼好的形式发送，只转义URL中不允许出现的字符。
 */
public class HttpUtility {

    public enum HttpMethod {
        GET, POST
    }

    /**
     * Applies to both connect and read, so each phase can wait up to 15 s.
     */
    private static final int TIMEOUT = 15 * 1000;

    /**
     * 设置了系统属性 nof.server（如 http://127.0.0.1:8765）时，请求发往该地址，保留原地址的路径和参数。
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("nof.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return server + (path < 0 ? "/" : url.substring(path));
    }

    /** 参数值的URL编码（空格为%20） */
    public static String encode(String value) {
        try {
            // URLEncoder turns a space into +. Swapping + for %20 sends spaces as %20, while a
            // literal + was already encoded as %2B and stays that way.
            return URLEncoder.encode(value, "utf-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            // utf-8 is a charset every Java runtime must support, so this fallback does not run in
            // practice.
            return value;
        }
    }

    public HttpCallResult callHttpRequestAndResponse(String url, String charset, String params, HttpMethod method) {
        HttpCallResult result = new HttpCallResult();
        // An unknown charset name makes Charset.forName throw here, before the try, so that
        // exception reaches the caller.
        Charset cs = Charset.forName(charset);
        String address = serverUrl(url);
        // Only GET puts params in the URL; for POST they go in the body below.
        if (method == HttpMethod.GET && params != null && params.length() > 0) {
            address = address + "?" + params;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(escape(address)).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method.name());
            if (method == HttpMethod.POST) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + cs.name());
                OutputStream out = conn.getOutputStream();
                // escape leaves &, =, + and % alone. A pre-encoded "a=1&b=x%20y" is sent as is,
                // while a raw space or a Chinese character becomes %XX bytes.
                out.write(escape(params == null ? "" : params).getBytes(cs));
                out.close();
            }
            result.state = conn.getResponseCode();
            // Status 400 and above is read from the error stream. That stream can be null, which
            // gives a null result with the status kept: a 404 with no body returns state 404 and
            // result null.
            InputStream in = result.state < 400 ? conn.getInputStream() : conn.getErrorStream();
            result.result = in == null ? null : read(in, cs);
        } catch (SocketTimeoutException e) {
            // A connect or read timeout is reported as state 408 with result null instead of an
            // exception.
            result.state = 408;
        } catch (Exception e) {
            // Any other failure keeps whatever state was already read, 0 if none, and leaves
            // result null.
            e.printStackTrace();
        } finally {
            if (conn != null) {
                // Runs on every path, so each call releases its connection.
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Reads to the end of the stream in 2 KB chunks and decodes all bytes at once. A multi-byte
     * character split across two chunks therefore still decodes correctly.
     */
    private static String read(InputStream in, Charset cs) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return new String(out.toByteArray(), cs);
    }

    /**
     * 只转义URL中不允许出现的字符（空格、中文等），'&'、'='、'+' 等保持原样。
     */
    private static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            // Bytes 0x21 to 0x7e are kept except the listed characters. Space, control bytes, the
            // listed characters and every byte of a multi-byte UTF-8 character become %XX. For
            // example, "a b中" gives "a%20b%E4%B8%AD".
            if (c > 0x20 && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0) {
                sb.append((char) c);
            } else {
                // Each byte becomes two uppercase hex digits, high nibble first, so 0x20 gives
                // %20.
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            }
        }
        return sb.toString();
    }
}
