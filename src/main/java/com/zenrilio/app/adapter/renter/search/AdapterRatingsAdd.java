/*
 * Feeds a RecyclerView with one row per review option, each showing the option's description
 * beside an editable star rating. Binding writes the displayed value back into the item, and the
 * holder's rating listener records later changes in the same item and in the picked set.
 * getRatings then reads the ratings straight from the items, so it returns whatever bind and the
 * listener last stored, as slug and rating pairs.
 */
package com.zenrilio.app.adapter.renter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.model.configuration.ReviewOptionsItem;
import com.zenrilio.app.model.review.addreview.Option;
import com.github.ornolfr.ratingview.RatingView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdapterRatingsAdd extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<ReviewOptionsItem> {
    private Context context;
    private List<ReviewOptionsItem> reviewOptionsItems = new ArrayList<>();
    /**
     * Items whose stars the user has changed; bind uses an item's stored rating only when the item
     * is in here. Membership goes through ReviewOptionsItem's equals and hashCode, and nothing
     * removes entries, even when a new data set is set.
     */
    private Set<ReviewOptionsItem> picked = new HashSet<>();

    public AdapterRatingsAdd(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_rating, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ReviewOptionsItem reviewOptionsItem = reviewOptionsItems.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvRatingName.setText(reviewOptionsItem.getDescription());
        viewHolder.ratingStars.setIsIndicator(false);
        // Every bind shows the rating the user picked for that row, or 5 until they pick one, and
        // stores that value in the item, so a rebind keeps the user's choice.
        viewHolder.ratingStars.setRating(picked.contains(reviewOptionsItem) ? reviewOptionsItem.getRating() : 5.0f);
        // The cast drops any fraction, so a displayed 4.5 would be stored as 4.
        reviewOptionsItem.setRating((int) viewHolder.ratingStars.getRating());
    }

    @Override
    public int getItemCount() {
        return reviewOptionsItems.size();
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(@Nullable List<ReviewOptionsItem> dataSet) {
        // Keeps the caller's list itself, so a later addDataSet appends into that same object.
        this.reviewOptionsItems = dataSet;
        notifyDataSetChanged();
        return null;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<ReviewOptionsItem> dataSet) {
        reviewOptionsItems.addAll(dataSet);
        notifyDataSetChanged();
        return null;
    }

    /**
     * Items never bound keep whatever rating they arrived with, because only bind and the listener
     * set a rating.
     */
    public ArrayList<Option> getRatings() {
        ArrayList<Option> options = new ArrayList<>();
        for (ReviewOptionsItem i:reviewOptionsItems) {
            options.add(new Option(i.getSlug(), i.getRating()));
        }
        return options;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private RatingView ratingStars;
        private TextView tvRatingName;

        ViewHolder(View itemView) {
            super(itemView);
            tvRatingName = itemView.findViewById(R.id.tvRatingName);
            ratingStars = itemView.findViewById(R.id.ratingStars);
            ratingStars.setOnRatingChangedListener(new RatingView.OnRatingChangedListener() {
                @Override
                public void onRatingChange(float oldRating, float newRating) {
                    // The position is read when the change happens, so the update lands on the
                    // item now bound to this recycled holder.
                    reviewOptionsItems.get(getAdapterPosition()).setRating((int) newRating);
                    picked.add(reviewOptionsItems.get(getAdapterPosition()));
                }
            });
        }
    }
}
