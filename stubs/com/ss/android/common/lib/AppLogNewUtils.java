package com.ss.android.common.lib;

import com.ss.android.common.applog.TeaAgent;

import org.json.JSONObject;

/**
 * Stand-in for the analytics library's custom-event call (no registry serves the library):
 * hands the event to TeaAgent, which keeps it.
 */
public class AppLogNewUtils {

    public static void onEventV3(String event, JSONObject params) {
        TeaAgent.onEvent(event, params);
    }
}
