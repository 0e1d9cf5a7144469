// Stand-in for Firebase Analytics, whose served builds need the AndroidX and Play services stack
// that this support-library app can't take. It keeps the events it is given, so that they can be
// read back.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    /** One logged event. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle parameters;

        LoggedEvent(String name, Bundle parameters) {
            this.name = name;
            this.parameters = parameters;
        }
    }

    private static FirebaseAnalytics instance;

    private final List<LoggedEvent> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle parameters) {
        events.add(new LoggedEvent(name, parameters == null ? new Bundle() : new Bundle(parameters)));
    }

    public void setUserId(String userId) {
    }

    public void setUserProperty(String name, String value) {
    }

    public List<LoggedEvent> getLoggedEvents() {
        return events;
    }
}
