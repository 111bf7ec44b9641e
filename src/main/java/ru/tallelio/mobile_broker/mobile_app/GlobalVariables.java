/*
 * Holds app-wide constants and one mutable static token field. The request codes are the values
 * MainActivity matches in onActivityResult, and the timings are in milliseconds.
 */
package ru.tallelio.mobile_broker.mobile_app;

public class GlobalVariables {
    public static final int DEFAULT_INT_VALUE = -1;
    public static final int ADD_PHONE_ITEM_REQUEST = 0;
    public static final int EDIT_NOTE_PHONE_ITEM_REQUEST = 1;
    public static final int CHANGE_PASSWORD_PHONE_ITEM_REQUEST = 2;

    static final long refreshTokenRepeatInterval = 24*60*60*1000; // 24 Hours
    /**
     * The int product is 604,800,000, which fits in an int before it is widened to long.
     */
    static final long tokenExpirationTime = 7*24*60*60*1000; // 7 Days
    public static final int SERVICE_DIRECTION_CODE_OUTPUT_CALL = 1; // 1 for output call
    public static final int SERVICE_DIRECTION_CODE_INPUT_CALL = 2; // 2 for input call

    static final String PHONE_ACTIVE_STATUS_TEXT = "Активен";

    public static String token;
}
