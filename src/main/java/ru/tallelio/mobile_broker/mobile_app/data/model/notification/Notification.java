/*
 * Immutable notification record: send time, title, body, type, sending channel and phone number,
 * with getters that derive display strings through HelperFunctions for the date, the time, the day
 * and a formatted phone number.
 */
package ru.tallelio.mobile_broker.mobile_app.data.model.notification;

import java.util.Date;

import ru.tallelio.mobile_broker.mobile_app.helpers.HelperFunctions;

public class Notification {
    private final Date dateTime;
    private final String title;
    private final String body;
    private final String type;
    private final String sendingChannel;
    private final String phoneNumber;

    public Notification(Date dateTime, String title, String body, String type, String sendingChannel, String phoneNumber) {
        this.dateTime = dateTime;
        this.title = title;
        this.body = body;
        this.type = type;
        this.sendingChannel = sendingChannel;
        this.phoneNumber = phoneNumber;
    }

    public Date getDateTime() {
        return dateTime;
    }

    /**
     * Cuts the timestamp to a whole number of days since the epoch, which is midnight UTC, so two
     * times within one UTC day give equal dates.
     */
    public Date getTruncateDate() {
        return HelperFunctions.truncateDate(this.dateTime);
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getType() {
        return type;
    }

    /**
     * MMMM gives the full month name in the default locale; the time getter below uses a 24-hour
     * HH clock.
     */
    public String getDateStr() {
        return HelperFunctions.DateToStr(getDateTime(), "dd MMMM yyyy");
    }

    public String getTimeStr() {
        return HelperFunctions.DateToStr(getDateTime(), "HH:mm");
    }

    public String getSendingChannel() {
        return sendingChannel;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
    public String getFormatedPhoneNumber() {return HelperFunctions.formatNumber(phoneNumber);}
}
