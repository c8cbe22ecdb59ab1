/*
 * Fills a RecyclerView with compact listing cards for a map search, each with photo, name and
 * year, prices, spotlight badge and rating. Selection lives in each Listing's currentlySelected
 * flag: setListingSelected rewrites the flag on every listing and refreshes all rows, and bind
 * shows the highlight view from it. Taps go to the optional Listener with the tapped Listing. The
 * data set is the caller's own list, replaced through setNewDataSet, extended through addDataSet
 * and exposed live through getDataSet.
 */
package com.zenrilio.app.adapter.renter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.github.ornolfr.ratingview.RatingView;

import java.util.ArrayList;
import java.util.List;

public class AdapterResultMapSearch extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<Listing> {

    private Context context;
    /**
     * Starts empty, and setNewDataSet ignores null, so within this class the list is never null.
     */
    private List<Listing> dataSet = new ArrayList<>();
    private Listener listener;

    public AdapterResultMapSearch(Context context, AdapterResultMapSearch.Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_map_search_result, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Listing listing = dataSet.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        // The highlight is set on every bind, both ways, because holders are recycled between
        // selected and unselected listings.
        viewHolder.listingSelected.setVisibility(listing.isCurrentlySelected() ? View.VISIBLE : View.GONE);

        if(listing.getGallery() != null && listing.getGallery().size() > 0 ) {
            // Uses the medium image of the first gallery entry; a null or empty gallery shows the
            // placeholder instead.
            SHOImageUtils.getImage(context, null, listing.getGallery().get(0).getImages().getMediumUrl(), viewHolder.ivListingImage);
        } else{
            viewHolder.ivListingImage.setImageDrawable(context.getResources().getDrawable(R.drawable.listing_placeholder));
        }
        // Name and year are joined with one space, so a listing named N with year Y reads "N Y".
        viewHolder.tvName.setText(listing.getListingName() + " " + listing.getVariant().getYear().getYear());

        String currency = listing.getCountryConfiguration().getCountry().getCurrency();
        Long dailyPrice = listing.getPrice();
        // With no daily price the text view is cleared, so a recycled row never shows the
        // previous listing's price.
        if (dailyPrice != null) {
            SHOUtils.setFormattedPrice(viewHolder.tvPricePerDay, currency, dailyPrice, R.string.day_price_pattern, R.color.colorFleetBlack);
        } else {
            viewHolder.tvPricePerDay.setText("");
        }
        long monthlyPrice = Listing.getMonthlyPriceSafely(listing);
        // Only a monthly price above 0 shows its line; 0 or less hides it.
        if (monthlyPrice > 0) {
            viewHolder.tvPricePerMonth.setVisibility(View.VISIBLE);
            SHOUtils.setFormattedPrice(viewHolder.tvPricePerMonth, currency, monthlyPrice, R.string.month_price_pattern, R.color.colorFleetBlue);
        } else {
            viewHolder.tvPricePerMonth.setVisibility(View.GONE);
        }

        if(listing.isSpotlighted()) {
            viewHolder.tvSpotlight.setVisibility(View.VISIBLE);
        } else{
            viewHolder.tvSpotlight.setVisibility(View.GONE);
        }

        // An average owner rating replaces the listing's own rating and total review count
        // whenever it exists.
        if(listing.getAverageOwnerRating() != null) {
            FLEUtils.handleRating(viewHolder.rating, listing.getAverageOwnerRating().getAverageRating());
            viewHolder.tvReviews.setText(String.valueOf(listing.getAverageOwnerRating().getRatingCount()));
        } else {
            FLEUtils.handleRating(viewHolder.rating, listing.getRating());
            viewHolder.tvReviews.setText(String.valueOf(listing.getTotalReviews()));
        }
    }

    @Override
    public int getItemCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    /**
     * Marks exactly those listings whose id equals listingId, clears the rest, then redraws all
     * rows. With unique ids this leaves at most one selected, and a null listingId matches none
     * and clears every mark.
     */
    public void setListingSelected(Long listingId) {
        if(dataSet != null) {
            for (int i = 0; i < dataSet.size() ; i++) {
                boolean isCurrentlySelected = dataSet.get(i).getId().equals(listingId);
                dataSet.get(i).setCurrentlySelected(isCurrentlySelected);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(@Nullable List<Listing> dataSet) {
        // A null list is ignored, which keeps the current rows and skips the refresh.
        if(dataSet != null) {
            this.dataSet = dataSet;
            notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<Listing> dataSet) {
        // Appends into the current list object, which after setNewDataSet is the caller's list.
        this.dataSet.addAll(dataSet);
        notifyDataSetChanged();
        return this;
    }

    /**
     * Returns the live list, so changes the caller makes show up here without a refresh being
     * triggered.
     */
    public List<Listing> getDataSet() {
        return dataSet;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private View listingSelected;
        private ImageView ivListingImage;
        private TextView tvSpotlight;
        private TextView tvName;
        private TextView tvPricePerDay;
        private TextView tvPricePerMonth;
        private TextView tvReviews;
        private RatingView rating;

        ViewHolder(View itemView) {
            super(itemView);
            listingSelected = itemView.findViewById(R.id.listingSelected);
            ivListingImage = itemView.findViewById(R.id.ivListingImage);
            tvSpotlight = itemView.findViewById(R.id.tvSpotlight);
            tvName = itemView.findViewById(R.id.tvName);
            tvPricePerDay = itemView.findViewById(R.id.tvPricePerDay);
            tvPricePerMonth = itemView.findViewById(R.id.tvPricePerMonth);
            tvReviews = itemView.findViewById(R.id.tvReviews);
            rating = itemView.findViewById(R.id.rating);

            itemView.setOnClickListener(view -> {
                // RecyclerView.NO_POSITION is -1, so the check skips taps while the holder has no
                // position.
                if(listener != null && getAdapterPosition() > -1) {
                    listener.onClickItem(dataSet.get(getAdapterPosition()));
                }
            });
        }
    }

    public interface Listener {
        void onClickItem(Listing listing);
    }
}
