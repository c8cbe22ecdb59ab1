/*
 * Lists reviews, each row showing the reviewer's avatar and name, the review date and the feedback
 * text. A reviewer with a vendor location is shown through that location's image and name,
 * otherwise through their own image and first name. setNewDataSet swaps in the caller's list and
 * addDataSet appends to whichever list is current, each followed by a full refresh.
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
import com.zenrilio.app.model.listing.Review;
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AdapterReviews extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<Review> {
    private Context context;
    private List<Review> reviews = new ArrayList<>();

    public AdapterReviews(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_review, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Review review = reviews.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Both branches set image and name, so a recycled row never keeps the previous reviewer's
        // values.
        if (review.getReviewer().getVendorLocation() == null) {
            SHOImageUtils.getImage(context, null, review.getReviewer().getImages().getMediumUrl(), viewHolder.ivAvatarReview);
            viewHolder.tvReviewerName.setText(review.getReviewer().getFirstName());
        } else {
            SHOImageUtils.getImage(context, null, review.getReviewer().getVendorLocation().getImages().getMediumUrl(), viewHolder.ivAvatarReview);
            viewHolder.tvReviewerName.setText(review.getReviewer().getVendorLocation().getName());
        }
        // createdAt is narrowed with intValue, which keeps only the low 32 bits, so a value above
        // Integer.MAX_VALUE wraps before formatting. The pattern gives a two-digit day and month
        // and a four-digit year, joined by slashes.
        viewHolder.tvReviewDate.setText(SHODateUtil.epochToString(review.getCreatedAt().intValue(), "dd/MM/yyyy"));
        viewHolder.tvLastReview.setText(review.getFeedback());
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<Review> dataset) {
        this.reviews = dataset;
        notifyDataSetChanged();
        // Returns null instead of this adapter, so callers cannot chain on the result; addDataSet
        // does the same.
        return null;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<Review> dataset) {
        // Appends into the current list object, which after setNewDataSet is the caller's own
        // list.
        this.reviews.addAll(dataset);
        notifyDataSetChanged();
        return null;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView ivAvatarReview;
        private TextView tvReviewerName;
        private TextView tvReviewDate;
        private TextView tvLastReview;

        ViewHolder(View itemView) {
            super(itemView);
            ivAvatarReview = itemView.findViewById(R.id.ivAvatarReview);
            tvReviewerName = itemView.findViewById(R.id.tvReviewerName);
            tvReviewDate = itemView.findViewById(R.id.tvReviewDate);
            tvLastReview = itemView.findViewById(R.id.tvLastReview);
        }
    }
}
