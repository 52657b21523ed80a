package com.garvevik.naturequote;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences.
 */
public final class AppSettings {

    private static final String PREFERENCES_NAME = "app_settings";

    private static final String KEY_SESSION_ID = "session_id";

    /**
     * The session of this process, or -1 before it has started.
     */
    private static int sessionId = -1;

    /**
     * Returns the app's session number. The first call in a process starts a new session, numbered one above
     * the last stored one.
     */
    public static synchronized int getSessionId(Context context) {
        if (sessionId == -1) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            sessionId = preferences.getInt(KEY_SESSION_ID, 0) + 1;
            preferences.edit().putInt(KEY_SESSION_ID, sessionId).apply();
        }
        return sessionId;
    }
}
