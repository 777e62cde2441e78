/*
 * Checked exception whose message is always a fixed connection-timeout text.
 */
package com.teldetro.gamesdk.net.exception;

public class TimeoutException extends Exception {

    public TimeoutException() {
        super("网络连接超时");
    }
}
