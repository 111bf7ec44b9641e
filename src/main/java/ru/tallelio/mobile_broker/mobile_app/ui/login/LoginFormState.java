/*
 * Immutable snapshot of form validation, holding either string-resource ids for phone and password
 * errors or only a validity flag, as built by LoginViewModel.loginDataChanged.
 */
package ru.tallelio.mobile_broker.mobile_app.ui.login;

import androidx.annotation.Nullable;

/**
 * Data validation state of the login form.
 */
class LoginFormState {
    @Nullable
    private final Integer phoneNumberError;
    @Nullable
    private final Integer passwordError;
    private final boolean isDataValid;

    LoginFormState(@Nullable Integer phoneNumberError, @Nullable Integer passwordError) {
        this.phoneNumberError = phoneNumberError;
        this.passwordError = passwordError;
        // The error constructor always marks the data invalid, even when both ids are null.
        this.isDataValid = false;
    }

    LoginFormState(boolean isDataValid) {
        this.phoneNumberError = null;
        this.passwordError = null;
        this.isDataValid = isDataValid;
    }

    @Nullable
    Integer getPhoneNumberError() {
        return phoneNumberError;
    }

    @Nullable
    Integer getPasswordError() {
        return passwordError;
    }

    boolean isDataValid() {
        return isDataValid;
    }
}
