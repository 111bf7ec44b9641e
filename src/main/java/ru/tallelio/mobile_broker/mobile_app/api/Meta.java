/*
 * Gson model of the status block nested in response wrappers and returned alone by the plan
 * change, push delivery and SMS password reset calls. It holds a status text plus an error code
 * string and message, none of which this class checks.
 */
package ru.tallelio.mobile_broker.mobile_app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Meta {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("error_sym")
    @Expose
    private String errorSym;
    @SerializedName("error")
    @Expose
    private String error;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorSym() {
        return errorSym;
    }

    public void setErrorSym(String errorSym) {
        this.errorSym = errorSym;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

}
