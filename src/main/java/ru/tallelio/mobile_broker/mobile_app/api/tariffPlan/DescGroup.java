/*
 * Gson model of one named group in a tariff description, holding a list of name and value
 * GroupAttribute entries that stays null when group_attributes is absent.
 */
package ru.tallelio.mobile_broker.mobile_app.api.tariffPlan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DescGroup {
    @SerializedName("desc_group_name")
    @Expose
    private String descGroupName;
    @SerializedName("group_attributes")
    @Expose
    private List<GroupAttribute> groupAttributes = null;

    public String getDescGroupName() {
        return descGroupName;
    }

    public List<GroupAttribute> getGroupAttributes() {
        return groupAttributes;
    }
}
