/*
 * Lists the issues recorded in a vehicle survey, each with a thumbnail, a title and a caption, and
 * reports taps and delete requests to a Listener given at construction. A plain tap sends the
 * row's SurveyIssue to onItemClick. A long-press opens a one-item context menu whose delete entry
 * sends the issue to onDeleteItem. setNewDataSet and addDataSet change the list without notifying,
 * and getDataSet hands out the live list, so callers that edit the list also trigger the redraw
 * themselves.
 */
package com.zenrilio.app.adapter.renter.booking;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.model.booking.survey.surveylist.SurveyIssue;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterVehicleSurvey extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<SurveyIssue> {

    public interface Listener {
        void onItemClick(SurveyIssue survey);

        void onDeleteItem(SurveyIssue survey);
    }

    private List<SurveyIssue> dataSet = new ArrayList<>();
    /**
     * Final and set only in the constructor, so every click and every delete goes to the same
     * listener for the adapter's lifetime.
     */
    private final Listener listener;
    private Context context;

    public AdapterVehicleSurvey(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_vehicle_survey, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        SurveyIssue surveyIssue = dataSet.get(position);
        // Without images, ivIssue shows the layout's default picture again.
        if (surveyIssue.getImages() != null) {
            SHOImageUtils.getImage(context, null, surveyIssue.getImages().getSmallUrl(), viewHolder.ivIssue);
        } else {
            viewHolder.ivIssue.setImageResource(R.drawable.issue_photo);
        }
        // Title and caption are set on every bind, so recycled rows never show stale text.
        viewHolder.tvIssueTitle.setText(surveyIssue.getTitle());
        viewHolder.tvIssueCaption.setText(surveyIssue.getCaption());
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List newDataSet) {
        // Keeps the caller's list reference rather than a copy, and getDataSet then returns that
        // same list.
        dataSet = newDataSet;
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List newDataSet) {
        dataSet.addAll(newDataSet);
        return this;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it change what the rows
     * bind to.
     */
    public List<SurveyIssue> getDataSet() {
        return dataSet;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvIssueTitle, tvIssueCaption;
        ImageView ivIssue;

        ViewHolder(View itemView) {
            super(itemView);
            tvIssueTitle = itemView.findViewById(R.id.tvIssueTitle);
            tvIssueCaption = itemView.findViewById(R.id.tvIssueCaption);
            ivIssue = itemView.findViewById(R.id.ivIssue);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The issue is looked up by the row's current adapter position at the moment
                    // of the click.
                    listener.onItemClick(dataSet.get(getAdapterPosition()));
                }
            });

            // A long-press builds a context menu with a single delete entry, and the listener
            // decides what deleting means.
            itemView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                    menu.add(context.getString(R.string.context_delete)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The issue is resolved when the menu item is tapped, using the row's
                            // adapter position at that moment.
                            listener.onDeleteItem(dataSet.get(getAdapterPosition()));
                            return true;
                        }
                    });
                }
            });
        }
    }
}
