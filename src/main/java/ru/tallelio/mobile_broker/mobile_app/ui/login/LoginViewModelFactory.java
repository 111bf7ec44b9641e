/*
 * Builds LoginViewModel for ViewModelProviders, wiring it to LoginRepository.getInstance with a
 * new LoginDataSource.
 */
package ru.tallelio.mobile_broker.mobile_app.ui.login;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ru.tallelio.mobile_broker.mobile_app.data.LoginDataSource;
import ru.tallelio.mobile_broker.mobile_app.data.LoginRepository;

/**
 * ViewModel provider factory to instantiate LoginViewModel.
 * Required given LoginViewModel has a non-empty constructor
 */
class LoginViewModelFactory implements ViewModelProvider.Factory {

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Only a class that LoginViewModel can be assigned to is served; any other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            return (T) new LoginViewModel(LoginRepository.getInstance(new LoginDataSource()));
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
