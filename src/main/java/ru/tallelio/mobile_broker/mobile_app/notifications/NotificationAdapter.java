/*
 * Shows notifications in two row layouts, so that a date heading appears only where a new day
 * begins in the list. getItemViewType compares each item's getTruncateDate() with the one before
 * it. onCreateViewHolder inflates the layout for that type, and onBindViewHolder fills the row
 * from the Notification at that position. The heading groups rows correctly only if the caller
 * keeps items with equal truncated dates next to each other. ViewHolderWithDate extends
 * ViewHolderWithoutDate and adds one date view.
 */
package ru.tallelio.mobile_broker.mobile_app.notifications;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import ru.tallelio.mobile_broker.mobile_app.MainActivity;
import ru.tallelio.mobile_broker.mobile_app.R;
import ru.tallelio.mobile_broker.mobile_app.data.model.notification.Notification;

public class NotificationAdapter extends RecyclerView.Adapter {

    /**
     * Type 0 is the heading row; onCreateViewHolder treats any type other than
     * VIEW_TYPE_WITHOUT_DATE as this one.
     */
    private final int VIEW_TYPE_WITH_DATE = 0;
    private final int VIEW_TYPE_WITHOUT_DATE = 1;

    /**
     * Held by reference, not copied, so changes the caller makes to the list show up after it
     * calls notifyDataSetChanged.
     */
    private final List<Notification> notifications;

    @Override
    public int getItemViewType(int position) {
        // Position 0 always gets a heading; later rows get one only when their truncated date
        // differs from the previous row's. Example: truncated dates A, A, B give types 0, 1, 0.
        if ((position == 0) || !notifications.get(position).getTruncateDate().equals(notifications.get(position - 1).getTruncateDate())) {
            return VIEW_TYPE_WITH_DATE;
        }
        return VIEW_TYPE_WITHOUT_DATE;
    }

    NotificationAdapter(List<Notification> notifications) {

        this.notifications = notifications;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;

        if (viewType == VIEW_TYPE_WITHOUT_DATE) {
            View view = layoutInflater.inflate(R.layout.notification_without_date_item, parent, false);
            holder = new ViewHolderWithoutDate(view);
        } else {
            View view = layoutInflater.inflate(R.layout.notification_with_date_item, parent, false);
            holder = new ViewHolderWithDate(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the list; the cast holds because RecyclerView hands
        // back a holder created for that same type at this position.
        if (getItemViewType(position) == VIEW_TYPE_WITHOUT_DATE) {
            ViewHolderWithoutDate viewHolder = (ViewHolderWithoutDate) holder;
            viewHolder.getTvSendingChannel().setText(notifications.get(position).getSendingChannel());
            viewHolder.getTvTitle().setText(notifications.get(position).getTitle());
            viewHolder.getTvTime().setText(notifications.get(position).getTimeStr());
            viewHolder.getTvBody().setText(notifications.get(position).getBody());
            // The resource string is a format pattern into which the formatted phone number is
            // placed, using the device locale.
            viewHolder.getTvPhoneNumber().setText(
                    String.format(
                            Locale.getDefault(),
                            MainActivity.getResourceStringById(R.string.notification_phone),
                            notifications.get(position).getFormatedPhoneNumber()
                    )
            );
        } else {
            ViewHolderWithDate viewHolder = (ViewHolderWithDate) holder;
            // Only heading rows fill the date view; the other five fields are bound the same way
            // in both branches.
            viewHolder.getTvDate().setText(notifications.get(position).getDateStr());
            viewHolder.getTvSendingChannel().setText(notifications.get(position).getSendingChannel());
            viewHolder.getTvTitle().setText(notifications.get(position).getTitle());
            viewHolder.getTvTime().setText(notifications.get(position).getTimeStr());
            viewHolder.getTvBody().setText(notifications.get(position).getBody());
            viewHolder.getTvPhoneNumber().setText(
                    String.format(
                            Locale.getDefault(),
                            MainActivity.getResourceStringById(R.string.notification_phone),
                            notifications.get(position).getFormatedPhoneNumber()
                    )
            );
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return notifications != null ? notifications.size() : 0;
    }

    /**
     * Looks up the five TextViews once per inflated row, so binding does not repeat findViewById;
     * the layout must contain all five ids.
     */
    public static class ViewHolderWithoutDate extends RecyclerView.ViewHolder {
        private final TextView tvSendingChannel;
        private final TextView tvTitle;
        private final TextView tvTime;
        private final TextView tvBody;
        private final TextView tvPhoneNumber;

        public ViewHolderWithoutDate(View itemView) {
            super(itemView);

            tvSendingChannel = itemView.findViewById(R.id.tv_sending_channel);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvBody = itemView.findViewById(R.id.tv_body);
            tvPhoneNumber = itemView.findViewById(R.id.tv_phone_number);

        }

        public TextView getTvSendingChannel() {
            return tvSendingChannel;
        }

        public TextView getTvTitle() {
            return tvTitle;
        }

        public TextView getTvTime() {
            return tvTime;
        }

        public TextView getTvBody() {
            return tvBody;
        }

        public TextView getTvPhoneNumber() {
            return tvPhoneNumber;
        }
    }

    /**
     * Inherits the five lookups of the plain row, so the heading layout must carry those ids plus
     * tv_date.
     */
    public static class ViewHolderWithDate extends ViewHolderWithoutDate {
        private final TextView tvDate;

        public ViewHolderWithDate(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
        }

        public TextView getTvDate() {
            return tvDate;
        }
    }
}
