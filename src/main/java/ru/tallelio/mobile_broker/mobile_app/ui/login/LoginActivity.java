/*
 * Shows one form that works in three modes, picked by the launching intent's requestCode: add a
 * phone login, edit its note, or change its password. Every edit sends the phone and password to
 * LoginViewModel. The LoginFormState it posts back sets field errors and enables the save button.
 * Saving either updates the note directly, or authenticates with the server and passes the
 * returned token to the view model. The LoginResult it then posts closes the activity with a
 * result. A separate handler asks the server to send a password by SMS for the current login.
 */
package ru.tallelio.mobile_broker.mobile_app.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.tallelio.mobile_broker.mobile_app.GlobalVariables;
import ru.tallelio.mobile_broker.mobile_app.MainActivity;
import ru.tallelio.mobile_broker.mobile_app.NetworkService;
import ru.tallelio.mobile_broker.mobile_app.R;
import ru.tallelio.mobile_broker.mobile_app.SupportBarActivity;
import ru.tallelio.mobile_broker.mobile_app.UserDialog;
import ru.tallelio.mobile_broker.mobile_app.api.Auth;
import ru.tallelio.mobile_broker.mobile_app.api.Meta;
import ru.tallelio.mobile_broker.mobile_app.api.response.RequestResult;

public class LoginActivity extends SupportBarActivity {

    /**
     * Sentinel held in phoneNumberError until the first form state arrives, so the SMS request can
     * tell a number that was never validated from one with a real validation message.
     */
    private final String DATA_NOT_CHANGED = "DATA NOT CHANGED";
    private LoginViewModel loginViewModel;
    private TextInputEditText phoneNumberEditText;
    private TextInputEditText passwordEditText;
    private TextInputEditText noteEditText;
    private TextView forgot_password_label;
    private TextView bt_get_password_by_sms;
    private Intent intent;
    /**
     * Defaults to the add-phone mode when the intent has no requestCode; it also decides whether
     * getLogin reads the typed number or the intent's "login" extra.
     */
    private int requestCode;//0 - авторизация, 1 - редактирование комментария, 2 - изменение пароля
    /**
     * Id of the edited entry, passed to updateNote and updateToken; it falls back to
     * GlobalVariables.DEFAULT_INT_VALUE when the extra is absent.
     */
    private long userId;
    /**
     * Null means the number passed validation or is not validated in this mode; otherwise it holds
     * the message shown on the field, or the sentinel.
     */
    private String phoneNumberError = DATA_NOT_CHANGED;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        setSupportFAB();

        intent = getIntent();
        requestCode = intent.getIntExtra("requestCode", GlobalVariables.ADD_PHONE_ITEM_REQUEST);
        userId = intent.getLongExtra("userId", GlobalVariables.DEFAULT_INT_VALUE);
        String note = intent.getStringExtra("note");

        if (intent.getStringExtra("activityTitle") != null) {
            setTitle(intent.getStringExtra("activityTitle"));
        }

        forgot_password_label = findViewById(R.id.forgot_password_label);
        bt_get_password_by_sms = findViewById(R.id.bt_get_password_by_sms);

        loginViewModel = ViewModelProviders.of(this, new LoginViewModelFactory())
                .get(LoginViewModel.class);

        phoneNumberEditText = findViewById(R.id.phone_number);
        passwordEditText = findViewById(R.id.password);
        TextInputLayout tilPassword = findViewById(R.id.tilPassword);
        noteEditText = findViewById(R.id.note);
        TextInputLayout tilNote = findViewById(R.id.tilNote);
        Button bt_save_password = findViewById(R.id.bt_save_password);
        ProgressBar loadingProgressBar = findViewById(R.id.loading);

        // The forgot-password label and SMS button are hidden when the show_change_password
        // resource string is "false", and always in note-editing mode.
        if (MainActivity.getResourceStringByName("show_change_password").equals("false")|| requestCode == GlobalVariables.EDIT_NOTE_PHONE_ITEM_REQUEST)
            setPasswordCompsVisibility(View.GONE);
        else
            setPasswordCompsVisibility(View.VISIBLE);

        // Outside add mode the number is fixed: the field is disabled and filled from the intent's
        // "login" extra.
        if (requestCode != GlobalVariables.ADD_PHONE_ITEM_REQUEST) {
            phoneNumberEditText.setEnabled(false);
            phoneNumberEditText.setText(getLogin());
        }

        // Note mode hides the password field and prefills the note; password mode hides the note
        // field. The last case needs no break because nothing follows it.
        switch (requestCode) {
            case GlobalVariables.EDIT_NOTE_PHONE_ITEM_REQUEST:
                tilPassword.setVisibility(View.GONE);
                noteEditText.setText(note);
                break;
            case GlobalVariables.CHANGE_PASSWORD_PHONE_ITEM_REQUEST: tilNote.setVisibility(View.GONE);
        }

        loginViewModel.getLoginFormState().observe(this, new Observer<LoginFormState>() {
            @Override
            public void onChanged(@Nullable LoginFormState loginFormState) {
                if (loginFormState == null) {
                    return;
                }
                // Phone errors are shown only in add mode; any other state clears
                // phoneNumberError, which unblocks the SMS request.
                if (loginFormState.getPhoneNumberError() != null && requestCode == GlobalVariables.ADD_PHONE_ITEM_REQUEST) {
                    phoneNumberError = getString(loginFormState.getPhoneNumberError());
                    phoneNumberEditText.setError(phoneNumberError);
                } else {
                    phoneNumberError = null;
                }
                if (loginFormState.getPasswordError() != null) {
                    passwordEditText.setError(getString(loginFormState.getPasswordError()));
                }
                // In password mode the fixed number may already exist, giving
                // phone_number_is_exists with passwordError null and isDataValid false. So this
                // case checks the password error and length directly instead of isDataValid.
                switch (requestCode) {
                    case GlobalVariables.EDIT_NOTE_PHONE_ITEM_REQUEST:
                        bt_save_password.setEnabled(true);
                        break;
                    case GlobalVariables.CHANGE_PASSWORD_PHONE_ITEM_REQUEST:
                        bt_save_password.setEnabled(loginFormState.getPasswordError() == null
                                    && getPassword().length() > 0);
                        break;
                    default:
                        bt_save_password.setEnabled(loginFormState.isDataValid());
                        break;
                }
            }
        });

        loginViewModel.getLoginResult().observe(this, new Observer<LoginResult>() {
            @Override
            public void onChanged(@Nullable LoginResult loginResult) {
                if (loginResult == null) {
                    return;
                }
                // Success and failure both close the screen, a failure with RESULT_CANCELED and a
                // toast.
                loadingProgressBar.setVisibility(View.GONE);
                if (loginResult.getError() != null) {
                    showLoginFailed(loginResult.getError());
                }
                if (loginResult.getSuccess() != null) {
                    updateUiWithUser(loginResult.getSuccess());
                }
                // In add mode the typed number goes back in the "login" extra; other modes return
                // the extras they were launched with.
                if (requestCode == GlobalVariables.ADD_PHONE_ITEM_REQUEST)
                    intent.putExtra("login", getLogin());
                // The launching intent is reused as the result, so the caller also gets back its
                // own extras such as userId and note.
                setResult(loginResult.getError() == null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
                //Return the result and close the activity
                finish();
            }
        });

        // One watcher serves all three fields but validates only the phone and password, so a note
        // edit re-posts a form state and, in note mode, enables the button.
        TextWatcher afterTextChangedListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // ignore
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ignore
            }

            @Override
            public void afterTextChanged(Editable s) {
                loginViewModel.loginDataChanged(getPhoneNumber(),
                        getPassword());
            }
        };
        phoneNumberEditText.addTextChangedListener(afterTextChangedListener);
        passwordEditText.addTextChangedListener(afterTextChangedListener);
        noteEditText.addTextChangedListener(afterTextChangedListener);
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Keyboard "done" on the password field saves as the button does, in any mode.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    bt_save_password.performClick();
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

        bt_save_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden again by the result observer or by either error branch below.
                loadingProgressBar.setVisibility(View.VISIBLE);

                // Note mode skips the server; other modes must first get a token from auth for the
                // login and the typed password.
                if (requestCode == GlobalVariables.EDIT_NOTE_PHONE_ITEM_REQUEST)
                    loginViewModel.updateNote(userId, getNote());
                else {
                    NetworkService.getInstance()
                            .getServiceApi()
                            .auth(getLogin(), getPassword()).enqueue(
                            new Callback<Auth>() {
                                @Override
                                public void onResponse(Call<Auth> call, Response<Auth> response) {
                                    // Success needs a 2xx status, a non-null body and no error
                                    // body; anything else falls to the dialog branch.
                                    if (response.isSuccessful() && response.body() != null && response.errorBody() == null) {
                                        String token = response.body().getToken();

                                        // Password mode replaces the stored token for userId; add
                                        // mode creates a login from the typed number, the token
                                        // and the note.
                                        if (requestCode == GlobalVariables.CHANGE_PASSWORD_PHONE_ITEM_REQUEST) {
                                            loginViewModel.updateToken(userId, token);
                                        } else {
                                            loginViewModel.login(getPhoneNumber(),
                                                    token, getNote());
                                        }
                                    } else {
                                        // Server errors show a dialog and hide the progress bar
                                        // but keep the screen open, so the user can try again.
                                        String error_message = RequestResult.getErrorFromResponse(response);
                                        error_message = String.format(getString(R.string.error_message_pattern), error_message);
                                        UserDialog.ShowMessage(getSupportFragmentManager(), getString(R.string.auth_user_header), error_message, "OK");
                                        loadingProgressBar.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onFailure(Call<Auth> call, Throwable t) {
                                    // Network or parsing failures likewise leave the screen open
                                    // after the dialog.
                                    String error_message = RequestResult.getErrorFromThrowable(t);
                                    UserDialog.ShowMessage(getSupportFragmentManager(), getString(R.string.auth_user_header), error_message, "OK");
                                    loadingProgressBar.setVisibility(View.GONE);
                                    t.printStackTrace();
                                }
                            }
                    );
                }
            }
        });
    }

    private void setPasswordCompsVisibility(int visibility) {
        forgot_password_label.setVisibility(visibility);
        bt_get_password_by_sms.setVisibility(visibility);
    }

    private void updateUiWithUser(LoggedInUserView model) {
        Toast.makeText(getApplicationContext(), model.getDisplayName(), Toast.LENGTH_LONG).show();
    }

    private void showLoginFailed(@StringRes Integer errorString) {
        Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_SHORT).show();
    }

    /**
     * Has the View-taking signature of a click handler; it is not wired up in this code.
     */
    public void onBtGetPasswordBySmsClick(View view) {

        final String login = getLogin();

        // Outside mode 2, the request is blocked while the number is untouched or has an error.
        if (requestCode != GlobalVariables.CHANGE_PASSWORD_PHONE_ITEM_REQUEST) {
            if (phoneNumberError != null) {
                String error_message = getString(R.string.error_message_pattern);
                // For example, if no form state has arrived yet, the sentinel is still stored and
                // the dialog shows invalid_phone_number inside error_message_pattern; otherwise it
                // shows the stored field message.
                error_message = phoneNumberError.equals(DATA_NOT_CHANGED) ? String.format(error_message, getString(R.string.invalid_phone_number)) : String.format(error_message, phoneNumberError);
                UserDialog.ShowMessage(getSupportFragmentManager(), getString(R.string.get_password_by_sms_title), error_message, "OK");
                return;
            }
        }

        // Sends the fixed or typed login; in password mode no validation gates this call.
        Call<Meta> resetPasswordCall = NetworkService.getInstance()
                .getServiceApi()
                .resetPasswordBySMS(login);

        resetPasswordCall.enqueue(
                new Callback<Meta>() {
                    @Override
                    public void onResponse(Call<Meta> call, Response<Meta> response) {

                        String error_message;

                        // Success checks only the status and the absence of an error body, then
                        // formats the confirmation with the login.
                        if (response.isSuccessful() && response.errorBody() == null) {
                            error_message = getString(R.string.success_sms_sended_message);
                            error_message = String.format(error_message, login);
                        }
                        else {
                            error_message = RequestResult.getErrorFromResponse(response);
                            error_message = String.format(getString(R.string.error_sms_sended_message), error_message);
                        }
                        UserDialog.ShowMessage(getSupportFragmentManager(), getString(R.string.get_password_by_sms_title), error_message, "OK");
                    }

                    @Override
                    public void onFailure(Call<Meta> call, Throwable t) {
                        String error_message = RequestResult.getErrorFromThrowable(t);
                        UserDialog.ShowMessage(getSupportFragmentManager(), getString(R.string.get_password_by_sms_title), error_message, "OK");
                        t.printStackTrace();
                    }
                }
        );
    }

    /**
     * Each getter returns "" when the field has no Editable, so callers never receive null.
     */
    private String getPhoneNumber() {
        return phoneNumberEditText.getText() != null ? phoneNumberEditText.getText().toString() : "";
    }

    private String getPassword() {
        return passwordEditText.getText() != null ? passwordEditText.getText().toString() : "";
    }

    private String getNote() {
        return noteEditText.getText() != null ? noteEditText.getText().toString() : "";
    }

    private String getLogin() {
        // In add mode the login is whatever is typed; in other modes it is the extra the caller
        // supplied.
        return requestCode != GlobalVariables.ADD_PHONE_ITEM_REQUEST ? intent.getStringExtra("login") : getPhoneNumber();
    }

}
