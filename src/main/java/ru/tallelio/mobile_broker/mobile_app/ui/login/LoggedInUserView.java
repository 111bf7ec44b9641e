package ru.tallelio.mobile_broker.mobile_app.ui.login;

/**
 * The text shown to the user after a successful login or update.
 */
class LoggedInUserView {
    private final String displayName;

    LoggedInUserView(String displayName) {
        this.displayName = displayName;
    }

    String getDisplayName() {
        return displayName;
    }
}
