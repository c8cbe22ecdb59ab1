/*
 * Binds a list of WishList items into RecyclerView rows, each showing the first listing's first
 * gallery image, the list name and a car count. A constructor flag picks either a full-size cell
 * or a horizontal cell sized to at least half the parent's width. Data arrives through
 * setNewDataSet or addDataSet, and both redraw every row. Taps and long presses hand the row's
 * WishList to the Listener set with setListener, looked up in wishLists at click time so the
 * current list is used.
 */
package com.zenrilio.app.adapter.renter.wishlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.model.wishlist.WishList;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterWishList extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<WishList> {

    private List<WishList> wishLists = new ArrayList<>();
    private Context context;
    private Listener listener;

    private boolean isMainWishList;

    public AdapterWishList(Context context, boolean isMainWishList) {
        this.context = context;
        this.isMainWishList = isMainWishList;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(isMainWishList ? R.layout.cell_wish_list : R.layout.cell_wish_list_horizontal, parent, false);

        if (!isMainWishList) {
            setupItemWidth(parent, view);
        }

        return new ViewHolder(view);
    }

    private void setupItemWidth(@NonNull ViewGroup parent, View view) {
        // With a parent measured at 1080 px, each horizontal cell is at least 540 px wide, so
        // about two fit side by side.
        view.setMinimumWidth(parent.getMeasuredWidth() / 2);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WishList wishList = wishLists.get(position);
        ViewHolder vh = (ViewHolder) holder;

        // Every link down to the first gallery entry is checked, since a list may have no listings
        // or a listing may have no gallery; any gap shows the placeholder drawable instead.
        if (wishList.getListings() != null && wishList.getListings().size() > 0 && wishList.getListings().get(0) != null &&
                wishList.getListings().get(0).getGallery() != null && wishList.getListings().get(0).getGallery().size() > 0) {
            SHOImageUtils.getImage(context, null, wishList.getListings().get(0).getGallery().get(0).getImages().getLargeUrl(), vh.ivCar);
        } else {
            vh.ivCar.setImageDrawable(context.getResources().getDrawable(R.drawable.listing_placeholder));
        }

        vh.tvListName.setText(wishList.getName());

        // The singular string is used only for exactly 1, giving "1 " plus the car string; a count
        // of 0 or 3 uses the cars string.
        vh.tvNumberOfCars.setText(String.format("%d " + (wishList.getListingsCount() == 1 ?
                context.getString(R.string.car) : context.getString(R.string.cars)), wishList.getListingsCount()));
    }

    @Override
    public int getItemCount() {
        return wishLists.size();
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<WishList> data) {
        // The caller's list is kept rather than copied, so later addDataSet calls append into that
        // same list object.
        wishLists = data;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<WishList> data) {
        wishLists.addAll(data);
        notifyDataSetChanged();
        return this;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivCar;
        TextView tvListName;
        TextView tvNumberOfCars;

        ViewHolder(View itemView) {
            super(itemView);

            ivCar = itemView.findViewById(R.id.ivCar);
            tvListName = itemView.findViewById(R.id.tvListName);
            tvNumberOfCars = itemView.findViewById(R.id.tvNumberOfCars);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the row is being removed or
                    // rebound, so the guard keeps the index into wishLists valid;
                    // SHODoubleTapPreventer.check gates only the short click.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && listener != null && SHODoubleTapPreventer.check()) {
                        listener.onItemClick(wishLists.get(position));
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && listener != null) {
                        listener.onLongTouch(wishLists.get(position));
                    }
                    // Returning true consumes the long press, so the short-click listener does not
                    // fire as well.
                    return true;
                }
            });
        }
    }

    public interface Listener {
        void onItemClick(WishList wishList);

        void onLongTouch(WishList wishList);
    }
}
