package com.pribetra.plugin.exception;

/**
 * 来源取不到值。
 */
public class b extends Exception {
}
