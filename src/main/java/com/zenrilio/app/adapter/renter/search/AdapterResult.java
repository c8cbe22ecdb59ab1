/*
 * Shows search result cards for listings: a photo, like state, spotlight badge, owner avatar,
 * make, model and year, rating with review count, and daily and monthly prices. The hosting screen
 * supplies a Listener for card taps, while like taps go to FLEUtils.handleLike and avatar taps
 * open an owner profile in the view with containerId. isOwnerListing is read once per holder at
 * creation and hides the bottom info panel on every card. setNewDataSet and addDataSet replace or
 * extend the live list, and getCurrentListingsData hands that same list back wrapped in a
 * ListingsData.
 */
package com.zenrilio.app.adapter.renter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.ListingsData;
import com.zenrilio.app.ui.fragment.renter.search.OwnerProfileFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.github.ornolfr.ratingview.RatingView;

import java.util.ArrayList;
import java.util.List;

public class AdapterResult extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<Listing> {
    private Context context;
    private List<Listing> listings = new ArrayList<>();
    private Listener listener;
    private boolean isOwnerListing;
    /**
     * Id of the container view that the owner profile fragment is added to; it is also passed to
     * handleLike.
     */
    private int containerId;
    private Long wishListId;

    public AdapterResult(Context context, Listener listener, boolean isOwnerListing, int containerId, Long wishListId) {
        this.context = context;
        this.listener = listener;
        this.isOwnerListing = isOwnerListing;
        this.containerId = containerId;
        this.wishListId = wishListId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_result_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Listing listing = listings.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        // Only the first gallery entry is used, at its large size; a null or empty gallery falls
        // back to the placeholder, so a recycled card never keeps the previous photo.
        if (listing.getGallery() != null && listing.getGallery().size() > 0) {
            SHOImageUtils.getImage(context, null, listing.getGallery().get(0).getImages().getLargeUrl(), viewHolder.ivCar);
        } else {
            viewHolder.ivCar.setImageDrawable(context.getResources().getDrawable(R.drawable.listing_placeholder));
        }

        if (listing.isLiked()) {
            viewHolder.ivLike.setImageDrawable(context.getResources().getDrawable(R.drawable.liked));
        } else {
            viewHolder.ivLike.setImageDrawable(context.getResources().getDrawable(R.drawable.like));
        }

        if (listing.isSpotlighted()) {
            viewHolder.tvSpotlight.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvSpotlight.setVisibility(View.GONE);
        }

        // A user with a vendor location shows that location's medium image as avatar, otherwise
        // the user's own medium image.
        if (listing.getUser().getVendorLocation() != null) {
            SHOImageUtils.getImage(context, null, listing.getUser().getVendorLocation().getImages().getMediumUrl(), viewHolder.ivAvatar);
        } else {
            SHOImageUtils.getImage(context, null, listing.getUser().getImages().getMediumUrl(), viewHolder.ivAvatar);
        }

        // Joins make and model names with one space, so make A and model B show as "A B".
        viewHolder.tvMakeModel.setText(String.format("%1$s %2$s", listing.getVariant().getMake().getName(), listing.getVariant().getModel().getName()));
        viewHolder.tvYear.setText(listing.getVariant().getYear().getYear());
        // An average owner rating, when present, wins over the listing's own rating and total
        // review count, and the stars and the count both come from the same source.
        if (listing.getAverageOwnerRating() != null) {
            FLEUtils.handleRating(viewHolder.rating, listing.getAverageOwnerRating().getAverageRating());
            viewHolder.tvReviews.setText(String.valueOf(listing.getAverageOwnerRating().getRatingCount()));
        } else {
            FLEUtils.handleRating(viewHolder.rating, listing.getRating());
            viewHolder.tvReviews.setText(String.valueOf(listing.getTotalReviews()));
        }

        String currency = listing.getCountryConfiguration().getCountry().getCurrency();
        Long dailyPrice = listing.getPrice();
        // A null daily price clears the text, so a recycled card does not show the previous
        // listing's price.
        if (dailyPrice != null) {
            SHOUtils.setFormattedPrice(viewHolder.tvPricePerDay, currency, dailyPrice, R.string.per_day_price_pattern, R.color.colorFleetBlack);
        } else {
            viewHolder.tvPricePerDay.setText("");
        }
        // The monthly line appears only for a value above 0; a monthly price of 0 hides it.
        long monthlyPrice = Listing.getMonthlyPriceSafely(listing);
        if (monthlyPrice > 0) {
            viewHolder.tvPricePerMonth.setVisibility(View.VISIBLE);
            SHOUtils.setFormattedPrice(viewHolder.tvPricePerMonth, currency, monthlyPrice, R.string.per_month_price_pattern, R.color.colorFleetBlue);
        } else {
            viewHolder.tvPricePerMonth.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<Listing> newListings) {
        this.listings = newListings;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<Listing> newListings) {
        listings.addAll(newListings);
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getItemCount() {
        return listings.size();
    }

    public ListingsData getCurrentListingsData() {
        ListingsData listingsData = new ListingsData();
        // The cast needs listings to be an ArrayList. That holds for the initial list but depends
        // on what setNewDataSet received, and another List type throws ClassCastException. The
        // live list is shared, not copied.
        listingsData.setListings((ArrayList<Listing>) listings);
        return listingsData;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCar;
        private TextView tvMakeModel;
        private TextView tvYear;
        private TextView tvPricePerDay;
        private TextView tvPricePerMonth;
        private TextView tvSpotlight;
        private RatingView rating;
        private TextView tvReviews;
        private ImageView ivAvatar;
        private LinearLayout rlBottomCarInfo;
        private ImageView ivLike;
        private View perMonthDivider;

        ViewHolder(View itemView) {
            super(itemView);
            rlBottomCarInfo = itemView.findViewById(R.id.rlBottomCarInfo);
            ivCar = itemView.findViewById(R.id.ivCar);
            ivLike = itemView.findViewById(R.id.ivLike);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvMakeModel = itemView.findViewById(R.id.tvMakeModel);
            tvYear = itemView.findViewById(R.id.tvYear);
            tvPricePerDay = itemView.findViewById(R.id.tvPricePerDay);
            tvPricePerMonth = itemView.findViewById(R.id.tvPricePerMonth);
            tvReviews = itemView.findViewById(R.id.tvReviews);
            tvSpotlight = itemView.findViewById(R.id.tvSpotlight);
            rating = itemView.findViewById(R.id.rating);
            perMonthDivider = itemView.findViewById(R.id.perMonthDivider);

            // The flag is fixed for the adapter's life, so hiding the panel once per holder is
            // enough and bind never has to restore it.
            if (isOwnerListing)
                rlBottomCarInfo.setVisibility(View.GONE);

            // The NO_POSITION check skips taps that arrive while the holder has no adapter
            // position.
            itemView.setOnClickListener(view -> {
                if (SHODoubleTapPreventer.check() && getAdapterPosition() != RecyclerView.NO_POSITION)
                    listener.onItemClick(listings.get(getAdapterPosition()));
            });

            // The current liked state and listing are read at tap time from the adapter position,
            // and ivLike itself is passed along with them.
            ivLike.setOnClickListener(view -> {
                if (SHODoubleTapPreventer.check())
                    FLEUtils.handleLike(context, containerId, listings.get(getAdapterPosition()).isLiked(), ivLike, listings.get(getAdapterPosition()), wishListId);
            });

            ivAvatar.setOnClickListener((v) -> {
                if (SHODoubleTapPreventer.check()) {
                    // Casts context to FragmentActivity, so the adapter must be built with an
                    // activity of that type. The profile is added, with top enter and exit
                    // animations, to the containerId view.
                    SHOFragmentUtils.openFragmentAnimated((FragmentActivity)context,
                            containerId,
                            OwnerProfileFragment.newInstance(listings.get(getAdapterPosition()).getUser()),
                            true,
                            SHOFragmentUtils.ADD_FRAGMENT,
                            R.anim.enter_from_top,
                            R.anim.exit_to_top
                    );
                }
            });
        }
    }

    public interface Listener {
        void onItemClick(Listing listing);
    }
}
