/*
 * Response body describing one tariff: its integer id, its name, a list of DescGroup entries under
 * "desc_groups" and the shared Meta block, each mapped by Gson through @SerializedName.
 */
package ru.tallelio.mobile_broker.mobile_app.api.tariffPlan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.tallelio.mobile_broker.mobile_app.api.Meta;

public class ApiPlanDescription {
    @SerializedName("tariff_id")
    @Expose
    private Integer tariffId;
    @SerializedName("tariff_name")
    @Expose
    private String tariffName;
    @SerializedName("desc_groups")
    @Expose
    private List<DescGroup> descGroups = null;
    @SerializedName("meta")
    @Expose
    private Meta meta;

    public Integer getTariffId() {
        return tariffId;
    }

    public void setTariffId(Integer tariffId) {
        this.tariffId = tariffId;
    }

    public String getTariffName() {
        return tariffName;
    }

    public void setTariffName(String tariffName) {
        this.tariffName = tariffName;
    }

    public List<DescGroup> getDescGroups() {
        return descGroups;
    }

    public void setDescGroups(List<DescGroup> descGroups) {
        this.descGroups = descGroups;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

}
