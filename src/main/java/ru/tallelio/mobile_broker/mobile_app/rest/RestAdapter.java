/*
 * Binds each PhoneRest in a shared list to a rest_item row, showing the remainder's name and its
 * remainder text. RestActivity owns the list: it refills it and calls notifyDataSetChanged, and
 * this adapter only reads it.
 */
package ru.tallelio.mobile_broker.mobile_app.rest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.tallelio.mobile_broker.mobile_app.R;
import ru.tallelio.mobile_broker.mobile_app.data.model.PhoneRest;

public class RestAdapter extends RecyclerView.Adapter<RestAdapter.RestCardViewHolder> {

    /**
     * Same reference RestActivity clears and refills; positions index straight into it.
     */
    private final List<PhoneRest> phoneRests;

    RestAdapter(List<PhoneRest> phoneRests) {
        this.phoneRests = phoneRests;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    @NonNull
    @Override
    public RestCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rest_item, parent, false);
        return new RestCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RestCardViewHolder holder, int position) {
        PhoneRest phoneRest = phoneRests.get(position);
        holder.tvPhoneRestName.setText(phoneRest.getRestName());
        // The displayed value comes entirely from getRemainderText; the adapter does no formatting
        // of its own.
        holder.tvPhoneRestValue.setText(phoneRest.getRemainderText());
    }

    @Override
    public int getItemCount() {
        return phoneRests.size();
    }

    public static class RestCardViewHolder extends RecyclerView.ViewHolder {
        final TextView tvPhoneRestName;
        final TextView tvPhoneRestValue;

        /**
         * The views are looked up once per holder, and the holder is then reused for many
         * positions.
         */
        RestCardViewHolder(View itemView) {
            super(itemView);
            tvPhoneRestName = itemView.findViewById(R.id.tvPhoneRestName);
            tvPhoneRestValue = itemView.findViewById(R.id.tvPhoneRestValue);
        }
    }
}
