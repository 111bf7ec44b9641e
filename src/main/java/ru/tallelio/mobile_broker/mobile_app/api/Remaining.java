/*
 * Gson model of one remaining-balance entry from the remainings list, read through getters and
 * setters. Every value is a wrapper type or String, so any key the server omits comes back as
 * null. Numbers are read as Double and dates as raw text, so callers convert them themselves.
 */
package ru.tallelio.mobile_broker.mobile_app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Remaining {

    /**
     * Read as Double, so an integer-like value prints in scientific form, e.g. 9001234567 becomes
     * 9.001234567E9 through toString; convert with longValue() before showing it.
     */
    @SerializedName("ctn")
    @Expose
    private Double ctn;

    @SerializedName("unit_type")
    @Expose
    private String unitType;                    // Тип единицы измерения

    @SerializedName("rest_type")
    @Expose
    private String restType;                    // Тип остатка

    /**
     * initialSize, currValue and nextValue are nullable Doubles, so arithmetic on them must check
     * for null first; for a ratio such as currValue / initialSize, 25.0 / 100.0 gives 0.25, while
     * an initialSize of 0.0 yields Infinity or NaN rather than an exception.
     */
    @SerializedName("initial_size")
    @Expose
    private Double initialSize;                 // размер

    @SerializedName("curr_value")
    @Expose
    private Double currValue;                   // Текущий остаток

    @SerializedName("next_value")
    @Expose
    private Double nextValue;

    @SerializedName("frequency")
    @Expose
    private String frequency;                   // Периодичность действия опции

    @SerializedName("soc")
    @Expose
    private String soc;                         // Идентификатор опции

    @SerializedName("soc_name")
    @Expose
    private String socName;                     // Наименование (текст) опции

    @SerializedName("rest_name")
    @Expose
    private String restName;                    // Наименование (текст) остатка

    /**
     * Kept as raw text like loadDate, so any date comparison needs the caller to parse it with the
     * server's format.
     */
    @SerializedName("exp_date")
    @Expose
    private String expDate;                     // Дата окончания действия

    @SerializedName("sdb_share")
    @Expose
    private String sdbShare;

    /**
     * Typed as Object, so Gson may deliver a String, a Double, a map, a list or null depending on
     * the JSON; check the type before casting.
     */
    @SerializedName("sdb_number")
    @Expose
    private Object sdbNumber;

    /**
     * A String read from the unlimited key, distinct from the Double read from unlim; the two are
     * filled independently and nothing here keeps them consistent.
     */
    @SerializedName("unlimited")
    @Expose
    private String unlimited;                   // Опция безлимита

    @SerializedName("one_time")
    @Expose
    private String oneTime;

    @SerializedName("us_seq_n")
    @Expose
    private Double usSeqN;

    /**
     * Numbers such as this one arrive as Double, so a JSON 1 becomes 1.0 and
     * Integer.valueOf(1).equals(getVisible()) is false; compare with doubleValue() instead.
     */
    @SerializedName("visible")
    @Expose
    private Double visible;

    @SerializedName("unlim")
    @Expose
    private Double unlim;

    @SerializedName("load_date")
    @Expose
    private String loadDate;


    public String getLoadDate() {
        return loadDate;
    }

    public void setLoadDate(String loadDate) {
        this.loadDate = loadDate;
    }

    public Double getCtn() {
        return ctn;
    }

    public void setCtn(Double ctn) {
        this.ctn = ctn;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getRestType() {
        return restType;
    }

    public void setRestType(String restType) {
        this.restType = restType;
    }

    public Double getInitialSize() {
        return initialSize;
    }

    public void setInitialSize(Double initialSize) {
        this.initialSize = initialSize;
    }

    public Double getCurrValue() {
        return currValue;
    }

    public void setCurrValue(Double currValue) {
        this.currValue = currValue;
    }

    public Double getNextValue() {
        return nextValue;
    }

    public void setNextValue(Double nextValue) {
        this.nextValue = nextValue;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getSoc() {
        return soc;
    }

    public void setSoc(String soc) {
        this.soc = soc;
    }

    public String getSocName() {
        return socName;
    }

    public void setSocName(String socName) {
        this.socName = socName;
    }

    public String getRestName() {
        return restName;
    }

    public void setRestName(String restName) {
        this.restName = restName;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public String getSdbShare() {
        return sdbShare;
    }

    public void setSdbShare(String sdbShare) {
        this.sdbShare = sdbShare;
    }

    public Object getSdbNumber() {
        return sdbNumber;
    }

    public void setSdbNumber(Object sdbNumber) {
        this.sdbNumber = sdbNumber;
    }

    public String getUnlimited() {
        return unlimited;
    }

    public void setUnlimited(String unlimited) {
        this.unlimited = unlimited;
    }

    public String getOneTime() {
        return oneTime;
    }

    public void setOneTime(String oneTime) {
        this.oneTime = oneTime;
    }

    public Double getUsSeqN() {
        return usSeqN;
    }

    public void setUsSeqN(Double usSeqN) {
        this.usSeqN = usSeqN;
    }

    public Double getUnlim() {
        return unlim;
    }

    public void setUnlim(Double unlim) {
        this.unlim = unlim;
    }

    public Double getVisible() {
        return visible;
    }

    public void setVisible(Double visible) {
        this.visible = visible;
    }

}
