/*
 * Checks how RequestResult turns failures into user-facing text, both for an error Response whose
 * JSON body has a meta object and for a Throwable raised without any response. The expected
 * precedence is a known error_sym mapped to a string resource, then the error message, then a
 * fallback chosen by HTTP status.
 */
package ru.tallelio.mobile_broker.mobile_app.api.response;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import ru.tallelio.mobile_broker.mobile_app.HostTestCase;
import ru.tallelio.mobile_broker.mobile_app.R;

public class RequestResultTest extends HostTestCase {

    /**
     * Builds a meta object with status, error_sym and error fields. The values are pasted in
     * unescaped, so they must not contain quotes.
     */
    private static String errorText(int code, String symbol, String error) {
        return errorText(code, "{\"status\": \"error\", \"error_sym\": \"" + symbol + "\", \"error\": \"" + error + "\"}");
    }

    private static String errorText(int code, String meta) {
        String body = "{\"meta\": " + meta + "}";
        // Wraps meta as {"meta": ...} and passes a Retrofit error Response with that JSON body and
        // status code to getErrorFromResponse.
        return RequestResult.getErrorFromResponse(Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body)));
    }

    @Test
    public void responseErrorsComeFromTheSymbolThenTheMessageThenTheStatus() {
        Application app = RuntimeEnvironment.getApplication();
        // A known symbol beats the message: "error_unauthorized_401" yields its string resource
        // rather than "Неверный токен".
        assertEquals(app.getString(R.string.error_unauthorized_401), errorText(401, "error_unauthorized_401", "Неверный токен"));
        // An unknown symbol falls through to the message.
        assertEquals("Неверный пароль", errorText(401, "wrong_password", "Неверный пароль"));
        // With symbol and message both empty, the status decides: 400, 401 and 404 map to their
        // resources.
        assertEquals(app.getString(R.string.error_bad_request_400), errorText(400, "", ""));
        assertEquals(app.getString(R.string.error_unauthorized_401), errorText(401, "", ""));
        assertEquals(app.getString(R.string.error_refresh_data_label), errorText(404, "", ""));
        // Status 500 yields internal_server_error even though the message "Сбой" is present.
        assertEquals(app.getString(R.string.internal_server_error), errorText(500, "", "Сбой"));
        // A meta object without error_sym uses error. JSON nulls in both fields fall back to the
        // status, like empty strings do.
        assertEquals("Неверный пароль", errorText(401, "{\"error\": \"Неверный пароль\"}"));
        assertEquals(app.getString(R.string.error_bad_request_400), errorText(400, "{\"error_sym\": null, \"error\": null}"));
    }

    @Test
    public void failuresWithoutAResponseNameTheNetworkOrTheirMessage() {
        // An IOException yields the no-connection text; another throwable yields "Ошибка: "
        // followed by its message.
        assertEquals("Ошибка: нет связи с сервером", RequestResult.getErrorFromThrowable(new IOException("refused")));
        assertEquals("Ошибка: Сбой разбора", RequestResult.getErrorFromThrowable(new IllegalStateException("Сбой разбора")));
    }
}
