/*
 * Binds the owner's listings to cell_my_listing rows, each showing the first gallery image, name,
 * year, licence plate, a spotlight badge and the per-day price. setNewDataSet replaces the list
 * and addDataSet extends it, and both redraw every row. Each ViewHolder's click reads the listing
 * at the row's current adapter position from that same list, so the list must match what the
 * RecyclerView was last told. A tap pushes OwnerRentalDetailsFragment in edit mode into the
 * container id held by DataManager, so that id must be set before any row can be tapped.
 */
package com.zenrilio.app.adapter.owner.mylistings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerRentalDetailsFragment;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The owner's own listings; a tap opens the listing for editing in the container stored in
 * DataManager.
 */
public class AdapterMyListings extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<Listing> {
    /**
     * Loads images, drawables and colours while binding, and becomes the host activity when a row
     * is tapped.
     */
    private Context context;
    /**
     * Starts empty, so getItemCount is 0 before any data arrives. setNewDataSet keeps the caller's
     * list itself, so a later addDataSet appends into that list and the caller sees the change
     * too.
     */
    private List<Listing> listings = new ArrayList<>();

    public AdapterMyListings(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_my_listing, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Year, currency and price are read through getter chains with no null checks. Every
        // listing must therefore carry a variant with a year and a country configuration with a
        // country.
        Listing listing = listings.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        // The first gallery image is shown; a null or empty gallery falls back to the placeholder.
        if (listing.getGallery() != null && listing.getGallery().size() > 0) {
            SHOImageUtils.getImage(context, null, listing.getGallery().get(0).getImages().getLargeUrl(), viewHolder.ivCar);
        } else {
            viewHolder.ivCar.setImageDrawable(context.getResources().getDrawable(R.drawable.listing_placeholder));
        }

        viewHolder.tvMakeModel.setText(listing.getListingName());
        viewHolder.tvYear.setText(listing.getVariant().getYear().getYear());
        viewHolder.tvLicensePlate.setText(listing.getLicensePlateNumber());
        // GONE rather than INVISIBLE, so the badge's space collapses on listings that are not
        // spotlighted.
        viewHolder.tvSpotlight.setVisibility(listing.isSpotlighted() ? View.VISIBLE : View.GONE);
        // The currency comes from the listing's country configuration, and the price fills the
        // per_day_price_pattern string in the colorFleetBlack colour.
        SHOUtils.setFormattedPrice(viewHolder.tvPricePerDay, listing.getCountryConfiguration().getCountry().getCurrency(), listing.getPrice(), R.string.per_day_price_pattern, R.color.colorFleetBlack);
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<Listing> newListings) {
        this.listings = newListings;
        // Sends no per-item change events, so every visible row is rebound.
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<Listing> newListings) {
        listings.addAll(newListings);
        // The appended rows go in after the existing ones, and every row is rebound rather than
        // only the new range.
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getItemCount() {
        return listings.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCar;
        private TextView tvMakeModel;
        private TextView tvYear;
        private TextView tvLicensePlate;
        private TextView tvPricePerDay;
        private TextView tvSpotlight;

        ViewHolder(View itemView) {
            super(itemView);
            ivCar = itemView.findViewById(R.id.ivCar);
            tvMakeModel = itemView.findViewById(R.id.tvMakeModel);
            tvYear = itemView.findViewById(R.id.tvYear);
            tvLicensePlate = itemView.findViewById(R.id.tvLicensePlate);
            tvPricePerDay = itemView.findViewById(R.id.tvPricePerDay);
            tvSpotlight = itemView.findViewById(R.id.tvSpotlight);

            itemView.setOnClickListener(view -> {
                // check() drops a quick second tap, so the edit screen is not pushed twice.
                // NO_POSITION means the row is being removed and no longer maps to a listing.
                if (SHODoubleTapPreventer.check() && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // The context must be a FragmentActivity for this cast to succeed.
                    SHOFragmentUtils.addFragmentWithHorizontalAnimation((FragmentActivity) context,
                            DataManager.getInstance().getContainerId(),
                            OwnerRentalDetailsFragment.newInstanceEditListing(listings.get(getAdapterPosition())),
                            true);
                }
            });
        }
    }
}
