/*
 * Gson model of a tariff description as a list of DescGroup, null when desc_groups is missing.
 */
package ru.tallelio.mobile_broker.mobile_app.api.tariffPlan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Description {
    @SerializedName("desc_groups")
    @Expose
    private List<DescGroup> descGroups = null;

    public List<DescGroup> getDescGroups() {
        return descGroups;
    }
}
