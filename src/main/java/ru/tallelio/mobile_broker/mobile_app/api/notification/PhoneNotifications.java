/*
 * Response body that maps the JSON "notifications" array onto a list of PhoneNotification and the
 * "meta" block onto Meta.
 */
package ru.tallelio.mobile_broker.mobile_app.api.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.tallelio.mobile_broker.mobile_app.api.Meta;

public class PhoneNotifications {

    @SerializedName("notifications")
    @Expose
    private List<PhoneNotification> phoneNotifications = null;
    @SerializedName("meta")
    @Expose
    private Meta meta;

    public List<PhoneNotification> getPhoneNotifications() {
        return phoneNotifications;
    }

    public void setPhoneNotifications(List<PhoneNotification> phoneNotifications) {
        this.phoneNotifications = phoneNotifications;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

}
