/*
 * Holds validation state and operation results as LiveData that LoginActivity observes.
 * loginDataChanged posts a LoginFormState; login, updateNote and updateToken call the repository
 * or LoginDataSource synchronously and post a LoginResult carrying either display text or a
 * failure string id. Posting uses setValue, so the LiveData rules require these calls on the main
 * thread.
 */
package ru.tallelio.mobile_broker.mobile_app.ui.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.regex.Pattern;

import ru.tallelio.mobile_broker.mobile_app.MainActivity;
import ru.tallelio.mobile_broker.mobile_app.R;
import ru.tallelio.mobile_broker.mobile_app.data.LoginDataSource;
import ru.tallelio.mobile_broker.mobile_app.data.LoginRepository;
import ru.tallelio.mobile_broker.mobile_app.data.Result;
import ru.tallelio.mobile_broker.mobile_app.data.model.LoggedInUser;

class LoginViewModel extends ViewModel {

    private final MutableLiveData<LoginFormState> loginFormState = new MutableLiveData<>();
    private final MutableLiveData<LoginResult> loginResult = new MutableLiveData<>();
    private final LoginRepository loginRepository;

    LoginViewModel(LoginRepository loginRepository) {
        this.loginRepository = loginRepository;
    }

    LiveData<LoginFormState> getLoginFormState() {
        return loginFormState;
    }

    LiveData<LoginResult> getLoginResult() {
        return loginResult;
    }


    /**
     * On success the welcome format is filled with the user's display name; any other Result posts
     * login_failed.
     */
    public void login(String phoneNumber, String authKey, String note) {
        Result<LoggedInUser> result = loginRepository.login(phoneNumber, authKey, note);
        if (result instanceof Result.Success) {
            LoggedInUser data = ((Result.Success<LoggedInUser>) result).getData();
            String welcome = String.format(MainActivity.getResourceStringById(R.string.welcome), data.getDisplayName());
            loginResult.setValue(new LoginResult(new LoggedInUserView(welcome)));
        } else {
            loginResult.setValue(new LoginResult(R.string.login_failed));
        }
    }

    /**
     * Success posts success_update_phone_info as display text; failure posts the
     * error_update_phone_info_pattern id, which the activity toasts as is.
     */
    public void updateNote(long userId, String note) {
        if (LoginDataSource.updateNote(userId, note)) {
            String welcome = MainActivity.getResourceStringById(R.string.success_update_phone_info);
            loginResult.setValue(new LoginResult(new LoggedInUserView(welcome)));
        } else {
            loginResult.setValue(new LoginResult(R.string.error_update_phone_info_pattern));
        }
    }


    /**
     * Same reporting as updateNote, but the stored token for userId is replaced instead of the
     * note.
     */
    public void updateToken(long userId, String token) {
        if (LoginDataSource.updateToken(userId, token)) {
            String welcome = MainActivity.getResourceStringById(R.string.success_update_phone_info);
            loginResult.setValue(new LoginResult(new LoggedInUserView(welcome)));
        } else {
            loginResult.setValue(new LoginResult(R.string.error_update_phone_info_pattern));
        }
    }


    /**
     * Only the first failing check is reported: an invalid number together with an empty password
     * yields just the phone error with passwordError null.
     */
    public void loginDataChanged(String phoneNumber, String password) {
        int errorID;

        if ((errorID = checkPhoneNumber(phoneNumber)) != -1)
            loginFormState.setValue(new LoginFormState(errorID, null));
        else if (!isPasswordValid(password)) {
            loginFormState.setValue(new LoginFormState(null, R.string.invalid_password));
        } else {
            loginFormState.setValue(new LoginFormState(true));
        }

    }


    /**
     * Returns a string-resource id, or -1 when the number is valid and not yet stored. For
     * example, "9123456789" matches the ten-digit pattern and then goes to loginExists, while
     * "+79123456789" gives invalid_phone_number.
     */
    private int checkPhoneNumber(String phoneNumber) {

        final String PATTERN = "^\\d{10}$";
        int errorID;

        if (phoneNumber == null || !Pattern.compile(PATTERN).matcher(phoneNumber).matches() || phoneNumber.trim().isEmpty()) {
            errorID = R.string.invalid_phone_number;
        } else
            errorID = LoginDataSource.loginExists(phoneNumber) ? R.string.phone_number_is_exists : -1;


        return errorID;
    }

    // Password validation check
    private boolean isPasswordValid(String password) {
        // A password made only of whitespace counts as empty.
        return password != null && !password.trim().isEmpty();
    }
}
