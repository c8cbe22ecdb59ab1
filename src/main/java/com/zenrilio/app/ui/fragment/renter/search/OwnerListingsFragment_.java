/*
 * Subclass that makes OwnerListingsFragment work: its builder stores ownerId and locationId in the
 * argument Bundle, onCreate reads them back into fields, and after the view is created
 * onViewChanged looks up the four views, wires the back click and calls initView, which sets up
 * the list. onCreate registers this as listener on its own notifier, onCreateView keeps the root
 * view used for lookups, and onViewCreated fires the notification. onDestroyView clears the root
 * and the bound view fields.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerListingsFragment_ extends OwnerListingsFragment implements HasViews, OnViewChangedListener {

    public static final String OWNER_ID_ARG = "ownerId";
    public static final String LOCATION_ID_ARG = "locationId";

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap scopes the listener registration done in init_ to this instance, and
        // the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null whenever no root view is held, before onCreateView or after onDestroyView.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_owner_listings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed views be freed; onViewChanged assigns them
        // again for a new view.
        contentView_ = null;
        ivBack = null;
        swipeRefreshLayout = null;
        recyclerView = null;
        progressBarLoadMore = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerListingsFragment_.FragmentBuilder_ builder() {
        return new OwnerListingsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups use internalFindViewById, so they search only the root kept in onCreateView.
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.ivBack);
        swipeRefreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        progressBarLoadMore = (ProgressBar) hasViews.internalFindViewById(R.id.progressBarLoadMore);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OwnerListingsFragment_.this.ivBack();
                }
            });
        }
        // initView runs last, after the fields are bound, since setupRecyclerView uses
        // recyclerView, swipeRefreshLayout and progressBarLoadMore.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(OWNER_ID_ARG)) {
                // Without the key ownerId keeps its default of 0.
                ownerId = (args.getLong(OWNER_ID_ARG));
            }
            if (args.containsKey(LOCATION_ID_ARG)) {
                // locationId travels as a Serializable so a null Long survives: the builder stores
                // the key with a null value, containsKey is true, and the field becomes null,
                // meaning no filter.
                locationId = (Long) args.getSerializable(LOCATION_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<OwnerListingsFragment_.FragmentBuilder_, OwnerListingsFragment> {

        @Override
        public OwnerListingsFragment build() {
            OwnerListingsFragment_ fragment_ = new OwnerListingsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public OwnerListingsFragment_.FragmentBuilder_ ownerId(long ownerId) {
            args.putLong(OWNER_ID_ARG, ownerId);
            return this;
        }

        public OwnerListingsFragment_.FragmentBuilder_ locationId(Long locationId) {
            // putSerializable accepts null, so locationId(null) still writes the key.
            args.putSerializable(LOCATION_ID_ARG, locationId);
            return this;
        }
    }
}
