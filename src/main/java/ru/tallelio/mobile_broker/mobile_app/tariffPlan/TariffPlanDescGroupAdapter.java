/*
 * Middle level of the tariff description nesting: each description group becomes a card with the
 * group name and a vertical list of name/value rows drawn by TariffPlanDescGroupAttributeAdapter.
 * It reads the list of groups passed in by TariffPlanAdapter without copying it. Each bind builds
 * a new attribute adapter and layout manager for the card.
 */
package ru.tallelio.mobile_broker.mobile_app.tariffPlan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.tallelio.mobile_broker.mobile_app.R;
import ru.tallelio.mobile_broker.mobile_app.data.model.tariffPlan.TariffPlanDescGroup;
import ru.tallelio.mobile_broker.mobile_app.data.model.tariffPlan.TariffPlanDescGroupAttribute;

public class TariffPlanDescGroupAdapter extends RecyclerView.Adapter<TariffPlanDescGroupAdapter.TariffPlanDescGroupCardViewHolder> {

    private final List<TariffPlanDescGroup> tariffPlanDescGroups;

    TariffPlanDescGroupAdapter(List<TariffPlanDescGroup> tariffPlanDescGroups) {
        this.tariffPlanDescGroups = tariffPlanDescGroups;
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public TariffPlanDescGroupCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without attaching, since RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tariff_plan_group_description_item, viewGroup, false);
        return new TariffPlanDescGroupCardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TariffPlanDescGroupCardViewHolder holder, int position) {

        // The context comes from CurrentTariffPlanDescriptionActivity, the same source
        // TariffPlanAdapter uses for its own layout manager.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CurrentTariffPlanDescriptionActivity.getContext(), LinearLayoutManager.VERTICAL, false);
        holder.rvTariffPlanDescGroupAttrCard.setLayoutManager(linearLayoutManager);

        TariffPlanDescGroup tariffPlanDescGroup = tariffPlanDescGroups.get(position);
        List<TariffPlanDescGroupAttribute> tariffPlanDescGroupAttributes = tariffPlanDescGroup.getTariffPlanDescGroupAttributes();

        holder.tvTariffPlanDescGroupName.setText(tariffPlanDescGroup.getDescGroupName());

        // A new adapter per bind, so a recycled group card shows only the attributes of the group
        // now at this position.
        holder.tariffPlanDescGroupAttributeAdapter = new TariffPlanDescGroupAttributeAdapter(tariffPlanDescGroupAttributes);
        holder.rvTariffPlanDescGroupAttrCard.setAdapter(holder.tariffPlanDescGroupAttributeAdapter);
    }

    @Override
    public int getItemCount() {
        return tariffPlanDescGroups.size();
    }

    /**
     * Caches the group name view and the nested attribute list for one inflated group card.
     */
    public static class TariffPlanDescGroupCardViewHolder extends RecyclerView.ViewHolder {

        final TextView tvTariffPlanDescGroupName;
        final RecyclerView rvTariffPlanDescGroupAttrCard;
        TariffPlanDescGroupAttributeAdapter tariffPlanDescGroupAttributeAdapter;

        TariffPlanDescGroupCardViewHolder(View itemView) {
            super(itemView);
            tvTariffPlanDescGroupName = itemView.findViewById(R.id.tvTariffPlanDescGroupName);
            rvTariffPlanDescGroupAttrCard = itemView.findViewById(R.id.rvTariffPlanDescGroupAttrCard);            
            // Not fixed size because the nested list grows with the number of attributes in each
            // group.
            rvTariffPlanDescGroupAttrCard.setHasFixedSize(false);
        }
    }
}
