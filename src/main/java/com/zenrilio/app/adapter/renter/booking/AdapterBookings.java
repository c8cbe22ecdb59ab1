/*
 * Binds bookings into one of two row layouts chosen by isCurrent, which is fixed at construction:
 * current bookings show an avatar and a status, and previous bookings show a review label. The
 * same flag picks the layout in onCreateViewHolder, decides which views the holder looks up,
 * chooses the branch onBindViewHolder takes and adds the separators to the text, so layout and
 * binding always agree. A tap passes the booking and the flag to the Listener once
 * SHODoubleTapPreventer allows it. The data interface is used raw, so the lists given to
 * setNewDataSet and addDataSet are expected to hold Booking objects.
 */
package com.zenrilio.app.adapter.renter.booking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class used for listing bookings on both - current and previous booking screens.
 * Variable isCurrent is needed to set the appropriate layout.
 */

public class AdapterBookings extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements AdapterDataSetInterface {

    public interface Listener {
        void onItemClick(Booking booking, boolean isCurrent);
    }

    private Context context;
    private List<Booking> bookings = new ArrayList<>();
    /**
     * Decides both the layout and the binding of every row, and cannot change after construction.
     */
    private boolean isCurrent;
    private Listener listener;

    public AdapterBookings(Context context, boolean isCurrent) {
        this.context = context;
        this.isCurrent = isCurrent;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Current bookings use cell_booking_list and previous ones use cell_booking_list_previous;
        // ViewHolder looks up the ids that match the same choice.
        if (isCurrent) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_booking_list, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_booking_list_previous, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Booking booking = bookings.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;

        if (isCurrent) {
            // The avatar comes from the vendor location's image when the listing's user has a
            // vendor location, and from the user's own image otherwise.
            if (booking.getListing().getUser().getVendorLocation() == null) {
                SHOImageUtils.getImage(context, null, booking.getListing().getUser().getImages().getMediumUrl(), viewHolder.ivAvatar);
            } else {
                SHOImageUtils.getImage(context, null, booking.getListing().getUser().getVendorLocation().getImages().getMediumUrl(), viewHolder.ivAvatar);
            }
            // FLEUtils.getStatus turns the booking status into the text shown.
            viewHolder.tvStatus.setText(FLEUtils.getStatus(context, booking.getStatus()));
        } else {
            // Reviewed bookings get a grey "reviewed" label and unreviewed ones a blue prompt.
            // Both branches set the text and the color, so recycled rows stay correct.
            if (booking.isReviewed()) {
                viewHolder.tvReview.setText(context.getString(R.string.reviewed));
                viewHolder.tvReview.setTextColor(context.getResources().getColor(R.color.colorFleetGreyCalendar));
            } else {
                viewHolder.tvReview.setText(context.getString(R.string.write_a_review));
                viewHolder.tvReview.setTextColor(context.getResources().getColor(R.color.colorFleetBlue));
            }
        }

        // Only turns the status red; the color is never set back, so a recycled holder can keep
        // red on a later row. On the previous tab tvStatus is null, so this is skipped there.
        if (isCurrent && booking.getStatus() == Booking.Status.BOOKING_STATE_AUTH_REQUIRED) {
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorFleetRed));
        }

        // Only the first gallery image is shown. With no gallery or an empty one, ivCar is not
        // updated.
        if (booking.getListing().getGallery() != null && booking.getListing().getGallery().size() > 0) {
            SHOImageUtils.getImage(context, null, booking.getListing().getGallery().get(0).getImages().getLargeUrl(), viewHolder.ivCar);
        }

        // The " · " separators join fields that sit side by side in the current layout. With
        // address "Main St", a current row reads "Main St · " and a previous row reads "Main St";
        // a null address shows only " · " on either tab.
        viewHolder.tvLocation.setText(booking.getListing().getAddress() != null ? booking.getListing().getAddress() +
                (isCurrent ? " · " : "") : " · ");
        // Both ends use the "MMM d" pattern, so a current booking reads like "Mar 3 - Mar 7 · ",
        // and again only the current tab gets the separator.
        viewHolder.tvDates.setText(SHODateUtil.epochToString(booking.getStartAt(), "MMM d") + " - "
                + SHODateUtil.epochToString(booking.getEndAt(), "MMM d") + (isCurrent ? " · " : ""));
        viewHolder.tvMakeModel.setText(booking.getListing().getVariant().getMake().getName() + " " + booking.getListing().getVariant().getModel().getName());
        viewHolder.tvYear.setText(booking.getListing().getVariant().getYear().getYear());
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List newDataSet) {
        // Only swaps the list reference; notifyDataSetChanged is not called here, so the caller
        // decides when rows redraw.
        this.bookings = newDataSet;
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List newDataSet) {
        this.bookings.addAll(newDataSet);
        return this;
    }

    @Override
    public int getItemCount() {
        return bookings.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCar;
        TextView tvMakeModel;
        TextView tvYear;
        TextView tvLocation;
        TextView tvDates;

        /**
         * Looked up only for the current layout, so it is null on the previous tab.
         */
        ImageView ivAvatar;
        TextView tvStatus;

        /**
         * Looked up only for the previous layout, so it is null on the current tab.
         */
        TextView tvReview;

        ViewHolder(View itemView) {
            super(itemView);
            ivCar = itemView.findViewById(R.id.ivCar);
            tvMakeModel = itemView.findViewById(R.id.tvMakeModel);
            tvYear = itemView.findViewById(R.id.tvYear);
            tvLocation = itemView.findViewById(R.id.tvLocation);
            tvDates = itemView.findViewById(R.id.tvDates);
            if (isCurrent) {
                ivAvatar = itemView.findViewById(R.id.ivAvatar);
                tvStatus = itemView.findViewById(R.id.tvStatus);
            } else {
                tvReview = itemView.findViewById(R.id.tvReview);
                // Made visible here because the previous layout is the only one that uses it.
                tvReview.setVisibility(View.VISIBLE);
            }
            itemView.setOnClickListener(view -> {
                if (SHODoubleTapPreventer.check()) {
                    // The listener must be set with setListener before rows are tapped. isCurrent
                    // tells it which tab the booking came from.
                    listener.onItemClick(bookings.get(getAdapterPosition()), isCurrent);
                }
            });
        }
    }
}
