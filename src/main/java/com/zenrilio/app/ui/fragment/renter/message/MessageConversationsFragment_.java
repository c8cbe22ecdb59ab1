/*
 * Subclass of MessageConversationsFragment that binds its six views, wires the back click and
 * reads the "listing" argument. onCreate registers the instance with its own notifier and injects
 * the listing from the arguments. After onViewCreated, onViewChanged assigns every view and then
 * calls initView, which by then knows whether a listing was given. The nested builder stores the
 * listing as a Parcelable under LISTING_ARG, the key injectFragmentArguments_ reads back.
 */
package com.zenrilio.app.ui.fragment.renter.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageConversationsFragment_
    extends MessageConversationsFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    public final static String LISTING_ARG = "listing";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Limits view-change registration to this instance's notifier during onCreate, then
        // restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no content view yet or any more.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_message_conversations only if the parent returned no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_message_conversations, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the content view and all six bound views once the view is destroyed.
        contentView_ = null;
        swipeRefreshLayout = null;
        recyclerView = null;
        emptyState = null;
        progressBarLoadMore = null;
        tvHeader = null;
        ivBack = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Injecting during onCreate means the listing is known before initView decides between the
        // filtered and unfiltered lists.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged runs only after super.onViewCreated returns.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MessageConversationsFragment_.FragmentBuilder_ builder() {
        return new MessageConversationsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All views are assigned before the click wiring and initView, which uses tvHeader, ivBack
        // and the list views.
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        recyclerView = ((SHORecyclerViewWithEmptyState) hasViews.internalFindViewById(R.id.recyclerView));
        emptyState = ((ImageView) hasViews.internalFindViewById(R.id.emptyState));
        progressBarLoadMore = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBarLoadMore));
        tvHeader = ((TextView) hasViews.internalFindViewById(R.id.tvHeader));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        {
            View view = hasViews.internalFindViewById(R.id.ivBack);
            // No listener is attached if the layout lacks an ivBack view.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ivBack();
                    }

                });
            }
        }
        // initView comes last, since it needs every bound view and the injected listing.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        if (args!= null) {
            // The listing is read back as a Parcelable; with no bundle or no key it stays null and
            // the fragment shows all conversations.
            if (args.containsKey(LISTING_ARG)) {
                listing = ((Listing) args.getParcelable(LISTING_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MessageConversationsFragment_.FragmentBuilder_, MessageConversationsFragment>
    {


        @Override
        public MessageConversationsFragment build() {
            MessageConversationsFragment_ fragment_ = new MessageConversationsFragment_();
            // Attaches the bundle filled by the listing setter.
            fragment_.setArguments(args);
            return fragment_;
        }

        public MessageConversationsFragment_.FragmentBuilder_ listing(Listing listing) {
            // A null listing is still stored as a present key, so injection sets the field to
            // null, which is the unfiltered case.
            args.putParcelable(LISTING_ARG, listing);
            return this;
        }

    }

}
