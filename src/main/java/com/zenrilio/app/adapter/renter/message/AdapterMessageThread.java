/*
 * Renders a chat thread in a RecyclerView and picks a blue or grey cell layout by whether each
 * message is the current user's. Every bound message shows its text and timestamp. When a message
 * has attachments, only the first one decides the extra content: an image thumbnail, or a Mapbox
 * map with a marker at the shared coordinates. Tapping the image view opens either a full-size
 * image fragment in DataManager's container or an external map app through a geo URI. Binding a
 * location message drives the holder's MapView through its lifecycle helpers before requesting the
 * map asynchronously.
 */
package com.zenrilio.app.adapter.renter.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.location.Location;
import com.zenrilio.app.model.messaging.Attachment;
import com.zenrilio.app.model.messaging.Message;
import com.zenrilio.app.ui.fragment.renter.message.MessageAttachmentFragment;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerView;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerViewManager;

import java.util.ArrayList;
import java.util.List;

public class AdapterMessageThread extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<Message> {

    /**
     * Both cell layouts share this holder, so each layout is inflated expecting the same view ids.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImage;

        TextView tvMessage;
        TextView tvTimeStamp;

        MapView mapView;
        /**
         * Null until the asynchronous map callback for a location message stores the ready map
         * here.
         */
        MapboxMap map;

        ViewHolder(View view) {
            super(view);

            this.ivImage = view.findViewById(R.id.ivImage);
            this.tvMessage = view.findViewById(R.id.tvMessage);
            this.tvTimeStamp = view.findViewById(R.id.tvTimeStamp);
            this.mapView = view.findViewById(R.id.mapView);

            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (SHODoubleTapPreventer.check()) {
                        // Reads the first attachment of the message at the holder's current
                        // position. "image" opens the large image, and any other type is treated
                        // as a location.
                        if (messages.get(getAdapterPosition()).getAttachmentItems().get(0).getAttachment().getType().equals("image")) {
                            // The cast means the adapter must be built with a FragmentActivity
                            // context.
                            SHOFragmentUtils.addFragmentWithHorizontalAnimation((FragmentActivity) context, DataManager.getInstance().getContainerId(),
                                    MessageAttachmentFragment.newInstance(messages.get(getAdapterPosition()).getAttachmentItems().get(0).getAttachment().getImages().getLargeUrl()), true);
                        } else {

                            Attachment attachment = messages.get(getAdapterPosition()).getAttachmentItems().get(0).getAttachment();

                            // The boxed Doubles are concatenated straight into the URI text.
                            Double latitude = attachment.getCoordinates().getLatitude();
                            Double longitude = attachment.getCoordinates().getLongitude();
                            String address = attachment.getAddress();

                            // The coordinates are written plainly and the address is encoded, in
                            // the geo URI format that map apps read.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + Uri.encode(address) + ")"));

                            // Launches only when some installed app can handle the geo intent,
                            // since startActivity without a handler throws
                            // ActivityNotFoundException.
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                context.startActivity(intent);
                            }
                        }
                    }

                }
            });
        }

        /**
         * Forwards onCreate only when the inflated layout actually contains a map view.
         */
        void mapViewOnCreate(Bundle savedInstanceState) {

            if (mapView != null) {
                mapView.onCreate(savedInstanceState);
            }
        }

        void mapViewOnResume() {
            if (mapView != null) {
                // Starts and then resumes, in the order the MapView lifecycle expects.
                mapView.onStart();
                mapView.onResume();
            }
        }
    }

    private List<Message> messages = new ArrayList<>();

    private Context context;

    /**
     * The view types separate the current user's messages from everyone else's, and
     * onCreateViewHolder maps them to the blue and grey layouts.
     */
    private final static int ITEM_TYPE_ME = 0;
    private final static int ITEM_TYPE_OTHER = 1;

    public AdapterMessageThread(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {

        Message message = messages.get(position);

        if (message.isMe()) {
            return ITEM_TYPE_ME;
        }

        return ITEM_TYPE_OTHER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Mapbox is initialised with the token from resources before any layout containing a
        // MapView is inflated, because a MapView needs that setup first.
        Mapbox.getInstance(context, context.getResources().getString(R.string.mapbox_access_token));

        if (viewType == ITEM_TYPE_ME) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_message_thread_blue, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_message_thread_grey, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final Message message = messages.get(position);

        final ViewHolder viewHolder = (ViewHolder) holder;

        // When the attachment list is null or empty, both media views are hidden so a recycled
        // holder does not keep the previous message's image or map.
        if (message.getAttachmentItems() != null && message.getAttachmentItems().size() > 0) {

            handleAttachment(viewHolder, position);

        } else {
            viewHolder.ivImage.setVisibility(View.GONE);
            viewHolder.mapView.setVisibility(View.GONE);

        }

        // Null and empty text both hide the bubble text instead of showing a blank line.
        if (message.getText() != null && !message.getText().equals("")) {
            viewHolder.tvMessage.setText(message.getText());

            viewHolder.tvMessage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvMessage.setVisibility(View.GONE);
        }

        viewHolder.tvTimeStamp.setText(message.getTimeStamp());
    }

    private void handleAttachment(final ViewHolder viewHolder, int position) {

        final Message message = messages.get(position);

        // The switch is on the first attachment's type string. Only "image" and "location" change
        // the media views.
        switch (message.getAttachmentItems().get(0).getAttachment().getType()) {
            case "image":

                viewHolder.ivImage.setVisibility(View.VISIBLE);

                SHOImageUtils.getImage(context, null, message.getAttachmentItems().get(0).getAttachment().getImages().getMediumUrl(), viewHolder.ivImage);

                // The map is hidden for image messages because holders are reused between image
                // and location rows.
                viewHolder.mapView.setVisibility(View.GONE);

                break;

            case "location":

                viewHolder.mapView.setVisibility(View.VISIBLE);

                viewHolder.ivImage.setVisibility(View.VISIBLE);

                // Every bind of a location message runs onCreate, onStart and onResume again on the
                // holder's MapView.
                viewHolder.mapViewOnCreate(null);
                viewHolder.mapViewOnResume();

                // The callback uses the message captured at bind time, not the holder's current
                // position.
                viewHolder.mapView.getMapAsync(new OnMapReadyCallback() {

                    @Override
                    public void onMapReady(@NonNull MapboxMap mapboxMap) {

                        if (message.getAttachmentItems().get(0).getAttachment().getType().equals("location")) {

                            // Keeps the ready map on the holder so the style callback can move its
                            // camera.
                            viewHolder.map = mapboxMap;

                            mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", new Style.OnStyleLoaded() {
                                @Override
                                public void onStyleLoaded(@NonNull Style style) {

                                    // Copies the attachment coordinates into a Location and then
                                    // into a LatLng for the marker and the camera.
                                    Location location = new Location();
                                    location.setLatitude(message.getAttachmentItems().get(0).getAttachment().getCoordinates().getLatitude());
                                    location.setLongitude(message.getAttachmentItems().get(0).getAttachment().getCoordinates().getLongitude());

                                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

                                    // A new marker manager is created each time a style finishes
                                    // loading on this map.
                                    MarkerViewManager markerViewManager = new MarkerViewManager(viewHolder.mapView, mapboxMap);

                                    // The marker view is inflated without a parent, so its layout
                                    // params are set to wrap content explicitly.
                                    View customView = LayoutInflater.from(context).inflate(R.layout.map_marker, null);
                                    customView.setLayoutParams(new FrameLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                                    markerViewManager.addMarker(new MarkerView(latLng, customView));
                                    // Centres the camera on the marker at zoom level 15.
                                    viewHolder.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0));
                                }
                            });
                        }
                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<Message> messages) {
        // Swaps in the caller's list reference, redraws every row, and returns this for chaining.
        this.messages = messages;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<Message> items) {
        // Appends the items to the current list in place and returns this for chaining.
        this.messages.addAll(items);
        return this;
    }
}
