/*
 * Shows one row per conversation in a RecyclerView, with an avatar, a name, the booking's date
 * range, the last-update date and the booking status, and passes taps back to a Listener. Which
 * party a row shows depends on the view mode that DataManager reports at bind time. In "renter"
 * mode it is the listing's owner (or that owner's vendor location), plus the listing's make,
 * model, year and address. In any other mode it is the booking's renter, and the listing fields
 * are hidden. Both click handlers read the conversation at the holder's current adapter position.
 */
package com.zenrilio.app.adapter.renter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.messaging.Conversation;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterConversations extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<Conversation> {

    /**
     * Used for image loading and for resolving the status colours during binding.
     */
    private Context context;

    /**
     * Starts empty, so getItemCount is 0 before data arrives. setNewDataSet stores the caller's
     * list reference, so later addDataSet calls append to that same list object.
     */
    private List<Conversation> conversations = new ArrayList<>();

    /**
     * Receives row and avatar taps and is set through setListener.
     */
    private Listener listener;

    /**
     * Each callback receives the conversation at the tapped row.
     */
    public interface Listener {

        void openThread(Conversation conversation);

        void openProfile(Conversation conversation);
    }

    public AdapterConversations(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached, because RecyclerView attaches
        // it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_owner_conversation, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Conversation conversation = conversations.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;

        // Shows the booking span with both ends in "MMM d" form, for example start and end epochs
        // on the 3rd and 7th of March give "Mar 3 - Mar 7".
        viewHolder.tvDates.setText(SHODateUtil.epochToString(conversation.getBooking().getStartAt(), "MMM d") + " - " + SHODateUtil.epochToString(conversation.getBooking().getEndAt(), "MMM d"));
        viewHolder.tvDate.setText(SHODateUtil.epochToString(conversation.getUpdatedAt(), "dd/MM/yyyy"));

        // The literal comes first, so a null view mode falls to the else branch instead of
        // throwing.
        if ("renter".equals(DataManager.getInstance().getViewMode())) {

            // A vendor location, when present, replaces the owner's own photo and first name with
            // the location's image and name.
            if (conversation.getListing().getUser().getVendorLocation() == null) {
                SHOImageUtils.getImage(context, null, conversation.getListing().getUser().getImages().getMediumUrl(), viewHolder.ivAvatar);
                viewHolder.tvName.setText(conversation.getListing().getUser().getFirstName());
            } else {
                SHOImageUtils.getImage(context, null, conversation.getListing().getUser().getVendorLocation().getImages().getMediumUrl(), viewHolder.ivAvatar);
                viewHolder.tvName.setText(conversation.getListing().getUser().getVendorLocation().getName());
            }

            // Visibility is set explicitly because a recycled holder may have been hidden by the
            // other branch.
            viewHolder.tvListing.setVisibility(View.VISIBLE);
            viewHolder.tvListingYear.setVisibility(View.VISIBLE);

            viewHolder.tvListing.setText(conversation.getListing().getVariant().getMake().getName() + " " + conversation.getListing().getVariant().getModel().getName());
            viewHolder.tvListingYear.setText(conversation.getListing().getVariant().getYear().getYear());

            viewHolder.tvLocation.setVisibility(View.VISIBLE);
            // A trailing " · " separator is appended after the address.
            viewHolder.tvLocation.setText(conversation.getListing().getAddress() + " · ");
        } else {

            SHOImageUtils.getImage(context, null, conversation.getBooking().getRenter().getImages().getMediumUrl(), viewHolder.ivAvatar);
            viewHolder.tvName.setText(conversation.getBooking().getRenter().getFirstName());

            viewHolder.tvListing.setVisibility(View.GONE);
            viewHolder.tvListingYear.setVisibility(View.GONE);

            viewHolder.tvLocation.setVisibility(View.GONE);
        }

        viewHolder.tvStatus.setText(FLEUtils.getStatus(context, conversation.getBooking().getStatus()));

        // Rejected and cancelled bookings get red status text and every other status gets blue.
        // Both branches set a colour so that a reused holder never keeps the previous row's
        // colour.
        if (conversation.getBooking().getStatus().equals(Booking.Status.BOOKING_STATE_REJECTED) || conversation.getBooking().getStatus().equals(Booking.Status.BOOKING_STATE_CANCELLED)) {
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorFleetRed));
        } else {
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorFleetBlue));
        }
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<Conversation> conversations) {
        // Swaps in the caller's list, redraws every row, and returns this for chaining.
        this.conversations = conversations;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<Conversation> items) {
        // Appends in place and then refreshes the whole list rather than only the inserted range.
        this.conversations.addAll(items);
        notifyDataSetChanged();
        return this;
    }

    /**
     * Looks up the row's views once per holder, so binding only has to set values.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivAvatar;

        TextView tvName;
        TextView tvDates;
        TextView tvStatus;
        TextView tvListing;
        TextView tvLocation;
        TextView tvListingYear;
        TextView tvDate;

        ViewHolder(View view) {
            super(view);

            this.ivAvatar = view.findViewById(R.id.ivAvatar);

            this.tvName = view.findViewById(R.id.tvName);
            this.tvDates = view.findViewById(R.id.tvDates);
            this.tvDate = view.findViewById(R.id.tvDate);
            this.tvListing = view.findViewById(R.id.tvListing);
            this.tvListingYear = view.findViewById(R.id.tvListingYear);
            this.tvStatus = view.findViewById(R.id.tvStatus);
            this.tvLocation = view.findViewById(R.id.tvLocation);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap acts only when SHODoubleTapPreventer.check returns true.
                    if (SHODoubleTapPreventer.check()) {
                        listener.openThread(conversations.get(getAdapterPosition()));
                    }
                }
            });

            // The avatar has its own click listener, so as a clickable child it takes the tap and
            // opens the profile instead of the thread.
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SHODoubleTapPreventer.check()) {
                        if (listener != null) {

                            listener.openProfile(conversations.get(getAdapterPosition()));
                        }
                    }
                }
            });
        }
    }
}
