/*
 * Binds review options to cell_rating rows, each showing the option's description and its rating
 * on a RatingView. The list comes through setNewDataSet or addDataSet, and both redraw every row.
 * The list may be set to null, which getItemCount turns into zero rows. There is no click
 * handling.
 */
package com.zenrilio.app.adapter.renter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.model.configuration.ReviewOptionsItem;
import com.github.ornolfr.ratingview.RatingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only star rows of the reviews screen: the average rating of each review option.
 */
public class AdapterRatings extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<ReviewOptionsItem> {
    private Context context;
    /**
     * Starts as an empty list. setNewDataSet replaces it with the caller's list or with null.
     */
    private List<ReviewOptionsItem> ratings = new ArrayList<>();

    public AdapterRatings(Context context) {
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
        ReviewOptionsItem rating = ratings.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvRatingName.setText(rating.getDescription());
        // The rating goes straight to the RatingView, with no rounding or scaling here.
        viewHolder.ratingStars.setRating(rating.getRating());
    }

    @Override
    public int getItemCount() {
        // Null counts as zero rows, so no bind reads a null list.
        return ratings != null ? ratings.size() : 0;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<ReviewOptionsItem> dataSet) {
        this.ratings = dataSet;
        // Redraws every row, also when the new set is null.
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<ReviewOptionsItem> dataSet) {
        // Appends into the list given to setNewDataSet, so that list must be non-null and able to
        // grow.
        this.ratings.addAll(dataSet);
        notifyDataSetChanged();
        return this;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private RatingView ratingStars;
        private TextView tvRatingName;

        ViewHolder(View itemView) {
            super(itemView);
            tvRatingName = itemView.findViewById(R.id.tvRatingName);
            ratingStars = itemView.findViewById(R.id.ratingStars);
            // Averages are shown, not asked for, so touches do not change the stars.
            ratingStars.setIsIndicator(true);
        }
    }
}
