// Stand-in for the Firebase Cloud Messaging library, which can't be had here;
// written for this project, with only the members the app calls.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data;

    /** Built by the host (or a test); a null map becomes an empty one. */
    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data == null ? Collections.<String, String>emptyMap() : data;
    }

    public String getFrom() { return from; }
    public Map<String, String> getData() { return data; }
}
