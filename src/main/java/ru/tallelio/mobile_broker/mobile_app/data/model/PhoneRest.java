/*
 * Models one balance remainder, such as minutes or traffic, with current and initial amounts and
 * an unlimited flag, and renders it as text through string resources fetched via MainActivity.
 */
package ru.tallelio.mobile_broker.mobile_app.data.model;

import ru.tallelio.mobile_broker.mobile_app.MainActivity;
import ru.tallelio.mobile_broker.mobile_app.R;

public class PhoneRest {
    private final String restName;  // Название остатка (Трафик, Минуты, ...)
    private final Double currValue;      // Текущее значение (в мегабайтах для трафика)
    private final Double initialSize;    //  Первоначальный размер (пакета) (в мегабайтах для трафика)
    private final Boolean isUnlim;


    /**
     * The flag arrives as a Double; only exactly 1.0 marks the remainder unlimited, while null,
     * 0.0 or any other value leaves it limited.
     */
    public PhoneRest(String restName, Double currValue, Double initialSize, Double unlimitedFlag) {
        this.restName = restName;
        this.currValue = currValue;
        this.initialSize = initialSize;

        if (unlimitedFlag!= null) {
            this.isUnlim =  unlimitedFlag == 1.0;
        }
        else {
            this.isUnlim = false;
        }
    }

    public String getRestName() {
        return restName;
    }

    public Double getCurrValue() {
        return currValue;
    }

    public Double getInitialSize() {
        return initialSize;
    }

    public Boolean getUnlim() {
        return isUnlim;
    }

    public String getRemainderText(){

        String remainderText;

        if (isUnlim) {
            remainderText = MainActivity.getResourceStringById(R.string.rest_unlimit_text);
        }
        else {
            // Both amounts are rounded to whole numbers by %.0f, so 512.6 of 1024.0 is shown as
            // "513" and "1024".
            remainderText = String.format(MainActivity.getResourceStringById(R.string.rest_visible_pattern), String.format("%.0f", currValue), String.format("%.0f", initialSize));
        }

        return remainderText;
    }
}
