/*
 * Builds the home screen's vertical list of sections from a HomeFeed. Each section is either a
 * titled horizontal row of AdapterHomeItem cards or a single advertisement image. setNewDataSet
 * stores the feed, and getItemCount, onBindViewHolder and collectionIndex all check for homeNearby
 * on each call, so they use the same offset. Each bind of a card row makes a new AdapterHomeItem
 * and adds it to horizontalItemAdapters, which updateState walks to push a listing's wish lists
 * into matching cards. Card taps forward a listing id to Listener, and ad taps open a
 * WebViewFragment in homeContainer.
 */
package com.zenrilio.app.adapter.renter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.home.HomeCollection;
import com.zenrilio.app.model.home.HomeFeed;
import com.zenrilio.app.model.home.HomeObject;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.ui.fragment.webview.WebViewFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import java.util.ArrayList;

/**
 * Vertical feed of sections. Position 0 is the nearby section when homeNearby is present; each
 * later position maps to collections[position - 1], or to collections[position] without nearby. An "Advertisement" collection shows the image
 * of its first object in place of a card row.
 */
public class AdapterHomeSection extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Ad taps cast this to FragmentActivity, so it must be one for an ad to open.
     */
    private Context context;
    private Listener listener;
    /**
     * Null until setNewDataSet. While it is null, getItemCount is 0, so nothing is bound.
     */
    private HomeFeed homeFeed;
    /**
     * Grows by one each time a card row, nearby or collection, is bound.
     */
    private ArrayList<AdapterHomeItem> horizontalItemAdapters = new ArrayList<>();

    public AdapterHomeSection(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_home_feed_section, parent, false);
        return new AdapterHomeSection.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only this ViewHolder type, so the cast always matches.
        AdapterHomeSection.ViewHolder viewHolder = ((AdapterHomeSection.ViewHolder) holder);
        // Position 0 is treated as nearby only when homeNearby is present, matching getItemCount.
        if (position == 0 && homeFeed.getHomeNearby() != null) {
            // The ad image is hidden because a holder may be reused from an ad row.
            viewHolder.ivAd.setVisibility(View.GONE);
            viewHolder.tvSectionName.setText(homeFeed.getHomeNearby().getName());
            setupHorizontalRecyclerView(viewHolder, position);
            if (homeFeed.getHomeNearby().getObjects() == null || homeFeed.getHomeNearby().getObjects().size() == 0)
                viewHolder.llCarInfo.setVisibility(View.GONE);
            else
                viewHolder.llCarInfo.setVisibility(View.VISIBLE);

        } else {
            // Skip the nearby row when it is present.
            HomeCollection collection = homeFeed.getCollections().get(collectionIndex(position));
            // An ad row shows the large image of objects[0] and hides the card block, so an ad
            // collection needs at least one object.
            if (collection.getObjectType().equals("Advertisement")) {
                viewHolder.ivAd.setVisibility(View.VISIBLE);
                viewHolder.llCarInfo.setVisibility(View.GONE);
                SHOImageUtils.getImage(context, null, collection.getObjects().get(0).getImages().getLargeUrl(), viewHolder.ivAd);
            } else {
                // Resets the ad and card visibility that an ad row may have left on a recycled
                // holder.
                viewHolder.tvSectionName.setText(collection.getName());
                viewHolder.ivAd.setVisibility(View.GONE);
                viewHolder.llCarInfo.setVisibility(View.VISIBLE);
                setupHorizontalRecyclerView(viewHolder, position);
            }
        }
    }

    private void setupHorizontalRecyclerView(AdapterHomeSection.ViewHolder holder, int i) {
        // Turns off nested scrolling so the horizontal row does not join the vertical list's
        // nested scrolling.
        holder.rvItems.setNestedScrollingEnabled(false);
        holder.lManagerItems = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        holder.rvItems.setLayoutManager(holder.lManagerItems);
        // Makes a new adapter on every bind. Its listener passes the car id straight to this
        // adapter's listener.
        holder.adapterItems = new AdapterHomeItem(context, id -> listener.onItemClick(id));
        // Uses the same choice as onBindViewHolder. For example, with nearby present, row 3 shows
        // collections[2].
        holder.adapterItems.setNewDataSet(i == 0 && homeFeed.getHomeNearby() != null ? homeFeed.getHomeNearby().getObjects() : homeFeed.getCollections().get(collectionIndex(i)).getObjects());
        holder.rvItems.setAdapter(holder.adapterItems);
        horizontalItemAdapters.add(holder.adapterItems);
    }

    @Override
    public int getItemCount() {
        // The count is the number of collections plus one for nearby. For example, 4 collections
        // with nearby gives 5, and nearby alone gives 1.
        return homeFeed != null ? (homeFeed.getCollections() != null ? homeFeed.getCollections().size() : 0) + (homeFeed.getHomeNearby() != null ? 1 : 0) : 0;
    }

    private int collectionIndex(int position) {
        // Maps a row to a collection. With nearby, row 1 maps to index 0; without it, row 1 maps
        // to index 1.
        return homeFeed.getHomeNearby() != null ? position - 1 : position;
    }

    public void setNewDataSet(HomeFeed homeFeed) {
        this.homeFeed = homeFeed;
        notifyDataSetChanged();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSectionName;
        RecyclerView rvItems;
        AdapterHomeItem adapterItems;
        /**
         * Both this and adapterItems are replaced on each bind of a card row.
         */
        RecyclerView.LayoutManager lManagerItems;
        ImageView ivAd;
        LinearLayout llCarInfo, llMain;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSectionName = itemView.findViewById(R.id.tvSectionName);
            rvItems = itemView.findViewById(R.id.rvItems);
            llCarInfo = itemView.findViewById(R.id.llCarInfo);
            llMain = itemView.findViewById(R.id.llMain);
            ivAd = itemView.findViewById(R.id.ivAd);
            ivAd.setOnClickListener(v -> {
                // Finds the ad's collection from the current adapter position using the same
                // mapping. It then opens the first object's url titled with its name.
                HomeObject homeObject = homeFeed.getCollections().get(collectionIndex(getAdapterPosition())).getObjects().get(0);
                SHOFragmentUtils.addFragmentWithHorizontalAnimation(
                        (FragmentActivity) context, R.id.homeContainer,
                        WebViewFragment.newInstance(homeObject.getUrl(), homeObject.getName(), true),
                        true);

            });
        }
    }

    public interface Listener {
        void onItemClick(Long listingId);
    }

    /**
     * Pushes the listing's like state to the cards of that car in every cached row.
     */
    public void updateState(Listing listing) {

        // Matches cars by Long.equals on id in every cached row and copies the listing's wish
        // lists. Each adapter is then rebound even if nothing matched. For example, a car in two
        // rows is updated in both.
        for (int i = 0; i < horizontalItemAdapters.size(); i++) {
            for (HomeObject homeObject : horizontalItemAdapters.get(i).getHomeObjects()) {
                if (homeObject.getId().equals(listing.getId())) homeObject.setWishLists(listing.getWishLists());
            }

            horizontalItemAdapters.get(i).notifyDataSetChanged();
        }
    }

}
