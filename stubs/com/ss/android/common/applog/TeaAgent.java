package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics library's agent (no registry serves the library): keeps the
 * configuration and every event it is given, in order, and logs them; nothing is sent anywhere.
 * Events before init are dropped, as an unconfigured agent has nowhere to report them.
 */
public class TeaAgent {

    private static TeaConfigBuilder sConfig;
    private static final List<String> sEvents = new ArrayList<String>();

    public static void init(TeaConfigBuilder config) {
        sConfig = config;
        Log.i("TeaAgent", "init " + config);
    }

    public static void setUserUniqueID(String id) {
        onEvent("user_unique_id", id);
    }

    public static void onResume(Context context) {
        onEvent("resume", context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        onEvent("pause", context.getClass().getSimpleName());
    }

    /** Keeps one event: its name and its parameters as text. */
    public static synchronized void onEvent(String name, Object params) {
        if (sConfig == null) {
            return;
        }
        sEvents.add(name + " " + params);
        Log.i("TeaAgent", name + " " + params);
    }

    /** The events kept so far, oldest first. */
    public static synchronized List<String> getEvents() {
        return new ArrayList<String>(sEvents);
    }
}
