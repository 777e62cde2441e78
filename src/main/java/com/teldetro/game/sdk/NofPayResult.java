/*
 * Empty result object passed to NofSDKListener.onPayResult; it carries no fields.
 */
package com.teldetro.game.sdk;

public class NofPayResult {
}
