/*
 * Binds each Listing to a cell_conversation_listing row showing its first gallery image, its make
 * and model, and its year. The click handler casts the adapter's context to FragmentActivity to
 * push a MessageConversationsFragment for the tapped listing. The adapter must therefore be
 * created with an activity context, not an application context.
 */
package com.zenrilio.app.adapter.owner.message;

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
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.ui.fragment.renter.message.MessageConversationsFragment;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The owner's listings that have conversations. A tap opens that listing's conversations on top of
 * the owner's message tab (messageContainer).
 */
public class AdapterConversationListings extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<Listing> {

    private Context context;
    /**
     * Empty until the first setNewDataSet, which keeps the caller's list and lets addDataSet
     * append to it.
     */
    private List<Listing> listings = new ArrayList<>();

    public AdapterConversationListings(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_conversation_listing, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Listing listing = listings.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // A listing without gallery images shows the placeholder; the row is recycled, so it is
        // always loaded.
        boolean hasImage = listing.getGallery() != null && listing.getGallery().size() > 0;
        SHOImageUtils.getImage(context, null, hasImage ? listing.getGallery().get(0).getImages().getMediumUrl() : null, viewHolder.ivCar);
        // Joins the make and model names with a single space, so make A and model B show as "A B".
        viewHolder.tvMakeModel.setText(listing.getVariant().getMake().getName() + " " + listing.getVariant().getModel().getName());
        viewHolder.tvYear.setText(listing.getVariant().getYear().getYear());
    }

    @Override
    public int getItemCount() {
        return listings.size();
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<Listing> newDataSet) {
        this.listings = newDataSet;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<Listing> newDataSet) {
        listings.addAll(newDataSet);
        notifyDataSetChanged();
        return this;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCar;
        private TextView tvMakeModel;
        private TextView tvYear;

        ViewHolder(View itemView) {
            super(itemView);
            ivCar = itemView.findViewById(R.id.ivCar);
            tvMakeModel = itemView.findViewById(R.id.tvMakeModel);
            tvYear = itemView.findViewById(R.id.tvYear);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The double-tap guard and the position check stop a double tap or a stale row
                    // from opening the screen twice or with the wrong listing.
                    if (SHODoubleTapPreventer.check() && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Reads the listing at tap time, so it matches the row currently shown.
                        SHOFragmentUtils.addFragmentWithHorizontalAnimation((FragmentActivity) context, R.id.messageContainer,
                                MessageConversationsFragment.newInstance(listings.get(getAdapterPosition())), true);
                    }
                }
            });
        }
    }
}
