/*
 * Binds each Booking to a cell_booking_list row and passes a tap to the Listener along with the
 * booking at the holder's current position. setNewDataSet copies the incoming list, so later
 * addDataSet calls append only to the adapter's own list and never change the caller's. Status
 * text and colour come from the booking status, the car picture from the first gallery entry, and
 * the dates are formatted from epoch values.
 */
package com.zenrilio.app.adapter.owner.bookings;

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
 * Bookings of the owner's vehicles: vehicle, dates, the renter's avatar and the booking status.
 */
public class AdapterBookingsOwner extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements AdapterDataSetInterface<Booking> {

    public interface Listener {
        void onClickItem(Booking booking);
    }

    private Context context;
    /**
     * Empty until the first page arrives, so the list shows no rows and getItemCount is 0.
     */
    private List<Booking> bookings = new ArrayList<>();
    private Listener listener;

    public AdapterBookingsOwner(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_booking_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Booking booking = bookings.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        // The avatar is loaded only when the booking has a renter whose images are present.
        if (booking.getRenter() != null && booking.getRenter().getImages() != null) {
            SHOImageUtils.getImage(context, null, booking.getRenter().getImages().getMediumUrl(), viewHolder.ivAvatar);
        }
        // Maps the booking status to the label shown in the row.
        viewHolder.tvStatus.setText(FLEUtils.getStatus(context, booking.getStatus()));
        // Bookings waiting for the renter's authentication stand out in red.
        viewHolder.tvStatus.setTextColor(context.getResources().getColor(
                booking.getStatus() == Booking.Status.BOOKING_STATE_AUTH_REQUIRED ? R.color.colorFleetRed : R.color.colorFleetBlack));

        // The first gallery image serves as the car picture; with no gallery, or an empty one, the
        // placeholder drawable is set, so a recycled row never shows another booking's car.
        if (booking.getListing().getGallery() != null && booking.getListing().getGallery().size() > 0) {
            SHOImageUtils.getImage(context, null, booking.getListing().getGallery().get(0).getImages().getLargeUrl(), viewHolder.ivCar);
        } else {
            viewHolder.ivCar.setImageResource(R.drawable.listing_placeholder);
        }

        // A missing address shows as empty text.
        viewHolder.tvLocation.setText(booking.getListing().getAddress() != null ? booking.getListing().getAddress() : "");
        // Start and end are both formatted with the same short month-and-day pattern and joined by
        // " - ".
        viewHolder.tvDates.setText(SHODateUtil.epochToString(booking.getStartAt(), SHODateUtil.DATE_FORMAT_SHORT_MONTH_DATE) + " - "
                + SHODateUtil.epochToString(booking.getEndAt(), SHODateUtil.DATE_FORMAT_SHORT_MONTH_DATE));
        viewHolder.tvMakeModel.setText(booking.getListing().getListingName());
        viewHolder.tvYear.setText(booking.getListing().getVariant().getYear().getYear());
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<Booking> newDataSet) {
        // Copies the list, so the caller's list is untouched by later appends.
        bookings = new ArrayList<>(newDataSet);
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<Booking> newDataSet) {
        bookings.addAll(newDataSet);
        notifyDataSetChanged();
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
        ImageView ivAvatar;
        TextView tvStatus;

        ViewHolder(View itemView) {
            super(itemView);
            ivCar = itemView.findViewById(R.id.ivCar);
            tvMakeModel = itemView.findViewById(R.id.tvMakeModel);
            tvYear = itemView.findViewById(R.id.tvYear);
            tvLocation = itemView.findViewById(R.id.tvLocation);
            tvDates = itemView.findViewById(R.id.tvDates);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            // Reads the position at tap time so the booking matches the row as it is now; a
            // NO_POSITION row is rejected before the double-tap guard is consulted, because of
            // short-circuit evaluation.
            itemView.setOnClickListener(view -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && SHODoubleTapPreventer.check()) {
                    listener.onClickItem(bookings.get(position));
                }
            });
        }
    }
}
