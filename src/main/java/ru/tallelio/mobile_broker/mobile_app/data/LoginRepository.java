/*
 * Holds one LoginDataSource for the process and forwards login calls to it unchanged, returning
 * its Result. Only the data source passed to the first getInstance call is kept; later calls
 * return that same repository and ignore their argument.
 */
package ru.tallelio.mobile_broker.mobile_app.data;

import ru.tallelio.mobile_broker.mobile_app.data.model.LoggedInUser;

/**
 * Stores accounts through its LoginDataSource.
 */
public class LoginRepository {

    private static volatile LoginRepository instance;

    private final LoginDataSource dataSource;

    private LoginRepository(LoginDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static LoginRepository getInstance(LoginDataSource dataSource) {
        if (instance == null) {
            instance = new LoginRepository(dataSource);
        }
        return instance;
    }

    public Result<LoggedInUser> login(String username, String password, String description) {
        return dataSource.login(username, password, description);
    }
}
