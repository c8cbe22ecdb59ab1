/*
 * Shows a list of cars as horizontal cards, each with a photo, like icon, spotlight badge, owner
 * avatar, make and model, year, rating, review count and daily and monthly prices.
 * AdapterHomeSection creates one of these per card row, fills it through setNewDataSet and passes
 * a Listener for card taps. The list passed in is kept as given, so changes that other code makes
 * to its objects appear at the next notifyDataSetChanged. Taps on the like icon go to
 * FLEHomeFeedManager.handleLike, and its callback updates the tapped car's wish lists and then
 * rebinds every card.
 */
package com.zenrilio.app.adapter.renter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.home.HomeObject;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.ui.fragment.renter.search.WishListFragment;
import com.zenrilio.app.util.fleet.FLEHomeFeedManager;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.github.ornolfr.ratingview.RatingView;

import java.util.ArrayList;
import java.util.List;

public class AdapterHomeItem extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Listener listener;
    /**
     * Package-private and replaced as a whole by setNewDataSet. It starts empty, so getItemCount
     * is 0 until data arrives.
     */
    List<HomeObject> homeObjects = new ArrayList<>();

    /**
     * Package-private constructor. context serves resource lookups, image loading and the
     * card-width calculation in ViewHolder. listener gets the id of the tapped car.
     */
    AdapterHomeItem(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_home_feed_item, parent, false);
        return new AdapterHomeItem.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeObject homeObject = homeObjects.get(position);
        // Holders are recycled, so each block below sets both outcomes, such as the photo or the
        // placeholder. Without that, a card would show values left over from a car bound to it
        // before.
        ViewHolder viewHolder = ((ViewHolder) holder);
        // -- -- -- ivCar
        if (homeObject.getGallery() != null && homeObject.getGallery().size() > 0)
            SHOImageUtils.getImage(context, null, homeObject.getGallery().get(0).getImages().getLargeUrl(), viewHolder.ivCar);
        else
            viewHolder.ivCar.setImageDrawable(context.getResources().getDrawable(R.drawable.listing_placeholder));
        // -- -- -- ivLike
        if (homeObject.isLiked())
            viewHolder.ivLike.setImageDrawable(context.getResources().getDrawable(R.drawable.liked));
        else viewHolder.ivLike.setImageDrawable(context.getResources().getDrawable(R.drawable.like));
        // -- -- -- spotlight
        if (homeObject.getSpotlighted() != null && homeObject.getSpotlighted()) {
            // getSpotlighted returns a Boolean that may be null. Null counts as not spotlighted.
            viewHolder.tvSpotlight.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvSpotlight.setVisibility(View.GONE);
        }
        // -- -- -- ivAvatar
        if (homeObject.getUser() != null) {
            // The vendor location's medium image is used before the user's own image.
            if (homeObject.getUser().getVendorLocation() != null)
                SHOImageUtils.getImage(context, null, homeObject.getUser().getVendorLocation().getImages().getMediumUrl(), viewHolder.ivAvatar);
            else
                SHOImageUtils.getImage(context, null, homeObject.getUser().getImages().getMediumUrl(), viewHolder.ivAvatar);
        }
        // -- -- -- tvMakeModel
        viewHolder.tvMakeModel.setText(String.format("%1$s %2$s", homeObject.getMake(), homeObject.getModel()));
        // -- -- -- tvYear
        viewHolder.tvYear.setText(homeObject.getYear());
        // -- -- -- rating

        if (homeObject.getAverageOwnerRating() != null) {
            // The rating comes from the first source present: averageOwnerRating's average, then
            // rating, otherwise 0 stars.
            FLEUtils.handleRating(viewHolder.rating, homeObject.getAverageOwnerRating().getAverageRating());
        } else if (homeObject.getRating() != null) {
            FLEUtils.handleRating(viewHolder.rating, homeObject.getRating());
        } else {
            viewHolder.rating.setRating(0f);
        }
        // -- -- -- tvReviews
        if (homeObject.getAverageOwnerRating() != null) {
            // The review count uses the same order as the rating. When averageOwnerRating exists,
            // stars and count come from the same object; with no source the text is empty.
            viewHolder.tvReviews.setText(String.valueOf(homeObject.getAverageOwnerRating().getRatingCount()));
        } else if (homeObject.getTotalReviews() != null) {
            viewHolder.tvReviews.setText(String.valueOf(homeObject.getTotalReviews()));
        } else {
            viewHolder.tvReviews.setText("");
        }
        // -- -- -- price
        String currency = homeObject.getCurrency();
        // Both prices use the same currency from the object.
        Long price = homeObject.getPrice();
        // A null daily price clears the text; the monthly price is hidden unless
        // it is strictly positive.
        if (price != null)
            SHOUtils.setFormattedPrice(viewHolder.tvPricePerDay, currency, price, R.string.per_day_price_pattern, R.color.colorFleetBlack);
        else
            viewHolder.tvPricePerDay.setText("");

        // -- -- -- price monthly
        Long monthlyPrice = homeObject.getMonthlyPrice();
        // Visibility is set in both branches so that a recycled card does not keep a monthly price
        // from another car. For example, 0 or null hides it.
        if (monthlyPrice != null && monthlyPrice > 0) {
            viewHolder.tvPricePerMonth.setVisibility(View.VISIBLE);
            SHOUtils.setFormattedPrice(viewHolder.tvPricePerMonth, currency, monthlyPrice, R.string.per_month_price_pattern, R.color.colorFleetBlue);
        } else {
            viewHolder.tvPricePerMonth.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Sized from the current list, which setNewDataSet may have swapped.
        return homeObjects.size();
    }

    public void setNewDataSet(List<HomeObject> homeObjects) {
        // Keeps the caller's list itself, not a copy. The list must be non-null because
        // getItemCount calls size on it.
        this.homeObjects = homeObjects;
        notifyDataSetChanged();
    }

    public List<HomeObject> getHomeObjects() {
        // Returns the live list, so AdapterHomeSection.updateState edits the same objects this
        // adapter binds.
        return homeObjects;
    }

    /**
     * A non-static inner class, so its listeners read the enclosing adapter's context, listener
     * and current homeObjects.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemContainer;
        ImageView ivCar, ivLike, ivAvatar;
        TextView tvMakeModel, tvYear, tvPricePerDay, tvPricePerMonth, tvReviews, tvSpotlight;
        RatingView rating;
        View perMonthDivider;

        ViewHolder(@NonNull View view) {
            super(view);
            itemContainer = view.findViewById(R.id.itemContainer);
            ivCar = view.findViewById(R.id.ivCar);
            ivLike = view.findViewById(R.id.ivLike);
            ivAvatar = view.findViewById(R.id.ivAvatar);
            tvMakeModel = view.findViewById(R.id.tvMakeModel);
            tvYear = view.findViewById(R.id.tvYear);
            tvPricePerDay = view.findViewById(R.id.tvPricePerDay);
            tvPricePerMonth = view.findViewById(R.id.tvPricePerMonth);
            tvReviews = view.findViewById(R.id.tvReviews);
            rating = view.findViewById(R.id.rating);
            tvSpotlight = view.findViewById(R.id.tvSpotlight);
            perMonthDivider = view.findViewById(R.id.perMonthDivider);


            // Each card is the screen width minus 30dp. For example, if dpToPx(context, 30) gives
            // 90, a 1080px screen gives a 990px card. rightMargin is in pixels, not dp.
            TableRow.LayoutParams params = new TableRow.LayoutParams(SHOUtils.getScreenWidth(context) - SHOUtils.dpToPx(context, 30), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 20;
            itemContainer.setLayoutParams(params);

            // The tap reports the listing id only when SHODoubleTapPreventer.check returns true.
            view.setOnClickListener(v -> {
                if (SHODoubleTapPreventer.check())
                    listener.onItemClick(homeObjects.get(getAdapterPosition()).getId());
            });

            ivLike.setOnClickListener(v -> {
                // Returns early on a rapid repeat tap, or when the holder has no adapter position
                // (-1). That happens after notifyDataSetChanged until the next layout.
                if (!SHODoubleTapPreventer.check() || getAdapterPosition() <= -1) {
                    return;
                }
                final HomeObject tapped = homeObjects.get(getAdapterPosition());

                // The current liked state, the icon and the car are passed together with the
                // homeContainer id. Results come back through the LikeCallback below.
                FLEHomeFeedManager.handleLike(
                        context,
                        R.id.homeContainer,
                        homeObjects.get(getAdapterPosition()).isLiked(),
                        ivLike,
                        homeObjects.get(getAdapterPosition()),
                        new WishListFragment.LikeCallback() {
                            // The callbacks change the car that was tapped: after the first
                            // notifyDataSetChanged the holder has no position until the next
                            // layout, and a car in several lists hears onRemoved once per list.
                            @Override
                            public void onLiked(Listing listing) {
                                // Copies the wish lists the returned listing reports, then rebinds
                                // all cards so that ivLike is redrawn from isLiked.
                                tapped.setWishLists(listing.getWishLists());
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onRemoved() {
                                // Empties the wish lists in place. When a car is in several lists,
                                // later onRemoved calls find the list already empty and leave it
                                // empty.
                                tapped.getWishLists().clear();
                                notifyDataSetChanged();
                            }
                        }
                );
            });
        }
    }

    /**
     * Receives getId of the tapped card's object.
     */
    public interface Listener {
        void onItemClick(Long listingId);
    }
}
