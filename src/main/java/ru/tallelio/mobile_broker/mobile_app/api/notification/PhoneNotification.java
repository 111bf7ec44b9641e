/*
 * Gson model of one notification as the server sends it. Its flat strings map straight to fields.
 * type and sending_channel arrive as nested objects, so callers read getType().getName() and
 * getSendingChannel().getCode(); the outer getter returns null when that object is missing from
 * the reply.
 */
package ru.tallelio.mobile_broker.mobile_app.api.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhoneNotification {

    /**
     * Kept as a raw String, so the Date pattern set on NetworkService's Gson does not apply and
     * any parsing is left to the caller.
     */
    @SerializedName("date_time")
    @Expose
    private String dateTime;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("type")
    @Expose
    private Type type;
    @SerializedName("sending_channel")
    @Expose
    private SendingChannel sendingChannel;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;

    public String getDateTime() {
        return dateTime;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public SendingChannel getSendingChannel() {
        return sendingChannel;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public static class Type {
        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class SendingChannel {
        @SerializedName("code")
        @Expose
        private String code;

        public String getCode() {
            return code;
        }
    }
}
