/*
 * Immutable holder for a signed-in user's display name, read back through its single getter.
 */
package ru.tallelio.mobile_broker.mobile_app.data.model;

public class LoggedInUser {

    private final String displayName;

    public LoggedInUser(Long userId, String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
