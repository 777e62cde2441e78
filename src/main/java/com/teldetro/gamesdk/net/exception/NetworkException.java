/*
 * Checked exception that carries a caller-supplied message for a network error.
 */
package com.teldetro.gamesdk.net.exception;

public class NetworkException extends Exception {

    public NetworkException(String message) {
        super(message);
    }
}
