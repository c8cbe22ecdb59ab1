/*
 * Shows the user's notification history in cell_notification rows, each with its text and a
 * relative time such as "3 hours ago" from PrettyTime. Rows come in through setNewDataSet or
 * addDataSet. A tap takes the notification at the row's current position and hands it to
 * openNotification. That method copies the notification's type and resource ids onto a fresh
 * Intent as extras and passes it to FLENotificationUtils.handleNotificationIntent, with the
 * adapter's context as the Activity.
 */
package com.zenrilio.app.adapter.renter.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.model.notification.Notification;
import com.zenrilio.app.model.notification.Resource;
import com.zenrilio.app.util.fleet.FLENotificationUtils;

import org.ocpsoft.prettytime.PrettyTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The notification history: text and how long ago. A tap opens what the notification is about
 * the same way a tapped push notification does, from the notification's type and resource.
 */
public class AdapterNotification extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<Notification> {

    /**
     * Cast to Activity when a row is tapped, so the adapter must be built with an Activity.
     */
    private Context context;
    private List<Notification> notifications = new ArrayList<>();

    /**
     * The context given here is the one cast to Activity in openNotification.
     */
    public AdapterNotification(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Notification notification = notifications.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // A null createdAt leaves the date empty. Otherwise the seconds are multiplied by 1000L,
        // which keeps the arithmetic in long, so 1000 seconds becomes 1000000 ms for Date.
        viewHolder.tvNotification.setText(notification.getText());
        // createdAt is in epoch seconds.
        viewHolder.tvDate.setText(notification.getCreatedAt() == null ? "" :
                new PrettyTime().format(new Date(notification.getCreatedAt() * 1000L)));
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<Notification> newDataSet) {
        this.notifications = newDataSet;
        // Redraws all rows; the list reference is kept, not copied.
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<Notification> newDataSet) {
        // Appends into the list last given to setNewDataSet, which must be non-null and able to
        // grow.
        this.notifications.addAll(newDataSet);
        notifyDataSetChanged();
        return this;
    }

    /**
     * Puts the extras that FLEFirebaseMessagingListenerService puts on a push intent, so the
     * push handling routes the tap: mode switch, conversation, booking, licence or credits.
     */
    private void openNotification(Notification notification) {
        // A new Intent for each tap, so no extra from an earlier tap is carried over.
        Intent intent = new Intent();
        intent.putExtra("notification_type", notification.getType());
        Resource resource = notification.getResource();
        // Without a resource, only notification_type is put on the intent.
        if (resource != null) {
            // Put even when the target mode is null.
            intent.putExtra("target_mode", resource.getTargetMode());
            if (resource.getConversationId() != null) {
                // intValue narrows the conversation id to the int type this extra carries.
                intent.putExtra("message_sent", resource.getConversationId().intValue());
            }
            if (resource.getBooking() != null) {
                // Only the booking's id is passed, not the booking itself.
                intent.putExtra("booking_id", resource.getBooking().getId());
            }
        }
        // Throws ClassCastException if the adapter's context is not an Activity.
        FLENotificationUtils.handleNotificationIntent((Activity) context, intent);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNotification;
        private TextView tvDate;

        ViewHolder(View itemView) {
            super(itemView);
            tvNotification = itemView.findViewById(R.id.tvNotification);
            tvDate = itemView.findViewById(R.id.tvDate);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Not gated by SHODoubleTapPreventer: the subject may open by selecting a
                    // tab, whose own gate would then refuse the same tap.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        openNotification(notifications.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
