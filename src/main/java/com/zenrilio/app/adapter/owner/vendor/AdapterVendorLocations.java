/*
 * Shows vendor locations as rows with a small image, a name and a tick that marks selected ones,
 * and passes a tapped row's VendorLocation to an optional Listener. setNewDataSet swaps in the
 * caller's list and addDataSet appends to the current one; both then redraw every row. The tick
 * comes from each location's own selected flag, so the caller changes the selection by updating
 * the objects and then setting or notifying the data again.
 */
package com.zenrilio.app.adapter.owner.vendor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.model.vendor.VendorLocation;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterVendorLocations extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<VendorLocation> {

    public interface Listener {
        void onItemClick(VendorLocation item);
    }

    private Context context;
    private List<VendorLocation> dataSet = new ArrayList<>();
    private Listener listener;

    public AdapterVendorLocations(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_vendor_location, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VendorLocation location = dataSet.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;

        // Loads the location's small image into the avatar view.
        SHOImageUtils.getImage(context, null, location.getImages().getSmallUrl(), viewHolder.ivAvatar);

        viewHolder.tvName.setText(location.getName());

        // getSelected returns a Boolean, and null counts as not selected. The null test comes
        // first so that unboxing never meets null. Both branches set visibility, so a recycled row
        // never keeps another row's tick.
        if (location.getSelected() != null && location.getSelected() == true) {
            viewHolder.ivTick.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivTick.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<VendorLocation> newDataSet) {
        // Keeps the caller's list reference, so a later addDataSet appends to that same list.
        dataSet = newDataSet;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<VendorLocation> newDataSet) {
        dataSet.addAll(newDataSet);
        notifyDataSetChanged();
        return this;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAvatar, ivTick;
        private TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            ivTick = itemView.findViewById(R.id.ivTick);
            tvName = itemView.findViewById(R.id.tvName);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clicks made before setOnClickListener has been called are dropped.
                    if (listener != null) {
                        listener.onItemClick(dataSet.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    public void setOnClickListener(Listener listener) {
        this.listener = listener;
    }
}
