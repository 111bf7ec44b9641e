/*
 * Turns a failed Retrofit call into one message string for the user, looking up localized texts
 * through MainActivity. getErrorFromResponse reads the JSON error body of an HTTP error response
 * and falls back to a text chosen by status code, while getErrorFromThrowable turns a Throwable
 * into a message. getResponseCode maps a null response to -1, which getErrorTextByCode treats as
 * an undefined error.
 */
package ru.tallelio.mobile_broker.mobile_app.api.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import retrofit2.Response;

import ru.tallelio.mobile_broker.mobile_app.MainActivity;
import ru.tallelio.mobile_broker.mobile_app.R;

public class RequestResult {

    private static final int BAD_REQUEST = 400;
    public static final int AUTH_ERROR = 401;
    private static final int INTERNAL_SERVER_ERROR = 500;

    public static String getErrorFromResponse(Response response) {
        String errorText;

        // Status 500, or a response with no error body, skips parsing and yields the internal
        // server error text.
        if (getResponseCode(response) != INTERNAL_SERVER_ERROR && response.errorBody() != null) {
            try {
                JsonParser parser = new JsonParser();
                // string() consumes the OkHttp body, so it is read only once; any exception here
                // or below, such as a body that is not a JSON object, replaces the text with the
                // exception's message.
                JsonElement root = parser.parse(response.errorBody().string());
                JsonObject rootObj = root.getAsJsonObject();
                // Tries three sources in order: the resource string named by meta.error_sym, then
                // the text of meta.error, then a text chosen by status code. A missing or null
                // field counts as empty.
                errorText = MainActivity.getResourceStringByName(getMetaString(rootObj, "error_sym"));
                if (errorText.equals(""))
                    errorText = getMetaString(rootObj, "error");
                if (errorText.equals(""))
                    errorText = getErrorTextByCode(response);
            } catch (Exception ex) {
                errorText = ex.getMessage();
            }
        }
        else
            errorText = MainActivity.getResourceStringById(R.string.internal_server_error);
        return errorText;
    }

    private static String getMetaString(JsonObject rootObj, String name) {
        // The root must contain a "meta" object; a key that is absent or JSON null yields an empty
        // string rather than null, which the caller's equals checks depend on.
        JsonElement value = rootObj.getAsJsonObject("meta").get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public static String getErrorFromThrowable(Throwable throwable) {
        String pattern = MainActivity.getResourceStringById(R.string.error_message_pattern);
        // IOException marks a network-level failure and gets a fixed connection text; any other
        // throwable supplies its own message to the pattern.
        String errorMessage = throwable instanceof IOException
                ? MainActivity.getResourceStringById(R.string.error_network_connection)
                : throwable.getMessage();
        return String.format(pattern, errorMessage);
    }

    public static int getResponseCode(Response response) {
        int responseCode = -1;
        if (response != null)
            responseCode = response.code();
        return responseCode;
    }

    private static String getErrorTextByCode(Response response) {
        int errorCode = getResponseCode(response);
        String errorText;
        if (errorCode != -1) {
            // 400 and 401 have their own texts, while any other code, such as 403, falls to the
            // refresh-data label.
            switch (errorCode) {
                case BAD_REQUEST:
                    errorText = MainActivity.getResourceStringById(R.string.error_bad_request_400);
                    break;
                case AUTH_ERROR:
                    errorText = MainActivity.getResourceStringById(R.string.error_unauthorized_401);
                    break;
                default:
                    errorText = MainActivity.getResourceStringById(R.string.error_refresh_data_label);
            }
        }
        else
            errorText = MainActivity.getResourceStringById(R.string.error_not_defined);
        return errorText;
    }


}
