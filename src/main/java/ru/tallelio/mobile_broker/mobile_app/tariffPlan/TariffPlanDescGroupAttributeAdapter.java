/*
 * Bottom level of the tariff description nesting: each attribute becomes a row with a name view
 * and a value view. When an attribute has an empty value, the name view's width is set to wrap its
 * content.
 */
package ru.tallelio.mobile_broker.mobile_app.tariffPlan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.tallelio.mobile_broker.mobile_app.R;
import ru.tallelio.mobile_broker.mobile_app.data.model.tariffPlan.TariffPlanDescGroupAttribute;

public class TariffPlanDescGroupAttributeAdapter extends RecyclerView.Adapter<TariffPlanDescGroupAttributeAdapter.TariffPlanDescGroupAttributeCardViewHolder> {

    /**
     * The group's attribute list, read directly and not copied.
     */
    private final List<TariffPlanDescGroupAttribute> tariffPlanDescGroupAttributes;

    TariffPlanDescGroupAttributeAdapter(List<TariffPlanDescGroupAttribute> tariffPlanDescGroupAttributes) {
        this.tariffPlanDescGroupAttributes = tariffPlanDescGroupAttributes;
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public TariffPlanDescGroupAttributeCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tariff_plan_group_description_attibute_item, viewGroup, false);
        return new TariffPlanDescGroupAttributeCardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TariffPlanDescGroupAttributeCardViewHolder holder, int position) {

        TariffPlanDescGroupAttribute tariffPlanDescGroupAttribute = tariffPlanDescGroupAttributes.get(position);
        // Only an empty value changes the layout: an attribute with name "SMS" and value "" gets
        // its name view's width set to WRAP_CONTENT. The width set by the layout is left as is for
        // a non-empty value.
        if (tariffPlanDescGroupAttribute.getAttrValue().length() == 0) {
            holder.tvTariffPlanDescGroupAttrName.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Name and value are set on every bind, so a recycled row always shows the texts of its
        // current attribute.
        holder.tvTariffPlanDescGroupAttrName.setText(tariffPlanDescGroupAttribute.getAttrName());
        holder.tvTariffPlanDescGroupAttrValue.setText(tariffPlanDescGroupAttribute.getAttrValue());
    }

    @Override
    public int getItemCount() {
        // One row per attribute in the group.
        return tariffPlanDescGroupAttributes.size();
    }

    /**
     * Holds the two text views of one attribute row, looked up once when the row is inflated.
     */
    public static class TariffPlanDescGroupAttributeCardViewHolder extends RecyclerView.ViewHolder {

        final TextView tvTariffPlanDescGroupAttrName;
        final TextView tvTariffPlanDescGroupAttrValue;

        TariffPlanDescGroupAttributeCardViewHolder(View itemView) {
            super(itemView);
            tvTariffPlanDescGroupAttrName = itemView.findViewById(R.id.tvTariffPlanDescGroupAttrName);
            tvTariffPlanDescGroupAttrValue = itemView.findViewById(R.id.tvTariffPlanDescGroupAttrValue);
        }
    }
}
