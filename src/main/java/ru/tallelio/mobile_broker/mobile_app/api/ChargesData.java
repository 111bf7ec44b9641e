/*
 * Gson model of one charge record, with public fields bound by JSON key and no accessors. Numeric
 * codes are primitive ints, so a missing or null key leaves them at 0, which callers cannot tell
 * apart from a real code 0; amounts and durations stay as text.
 */
package ru.tallelio.mobile_broker.mobile_app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ChargesData {

    @Expose @SerializedName("other_number")                     public String otherNumber;          // Другой номер
    @Expose @SerializedName("service_direction_code")           public int serviceDirectionCode;
    @Expose @SerializedName("service_type_code")                public String serviceTypeCode;
    @Expose @SerializedName("duration_unit")                    public String durationUnit;
    @Expose @SerializedName("roaming_zone_code")                public int roamingZoneCode;
    /**
     * Kept as a String, so any sum arithmetic or formatting needs the caller to parse it first.
     */
    @Expose @SerializedName("charge_sum")                       public String chargeSum;
    @Expose @SerializedName("service_type")                     public String serviceType;
    @Expose @SerializedName("roaming_zone")                     public String roamingZone;
    @Expose @SerializedName("charge_source_type_id")            public int chargeSourceTypeId;
    @Expose @SerializedName("duration")                         public String duration;             // Длительность
    @Expose @SerializedName("comments")                         public String comments;             // Комментарий
    @Expose @SerializedName("phone_number")                     public String phoneNumber;
    @Expose @SerializedName("year_month")                       public int yearMonth;               // Отчетный период
    /**
     * A java.util.Date, so whether the server's text parses depends on the date format set on the
     * Gson instance that reads this class.
     */
    @Expose @SerializedName("charge_date")                      public Date chargeDate;
    @Expose @SerializedName("service_direction")                public String serviceDirection;
    @Expose @SerializedName("description_for_lk")               public String descriptionForLk;
}
