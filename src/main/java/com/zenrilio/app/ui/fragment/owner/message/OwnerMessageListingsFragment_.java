/*
 * Subclass that makes OwnerMessageListingsFragment work at runtime. It registers itself as a
 * view-change listener during onCreate. It finds the four views by id once the view is created and
 * then calls initView. It drops those references again in onDestroyView. internalFindViewById
 * searches only the view this class keeps from onCreateView.
 */
package com.zenrilio.app.ui.fragment.owner.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerMessageListingsFragment_
        extends OwnerMessageListingsFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that fires onViewChanged once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current only for the length of init_ and super.onCreate, so the
        // registration in init_ lands on this instance; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so lookups made outside the
        // view's lifetime yield null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes priority; the layout is inflated only when none
        // is returned, with attachToRoot false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_owner_message_listings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The instance can outlive its view, for example on the back stack, so view references are
        // cleared to avoid touching or holding a destroyed view tree.
        contentView_ = null;
        swipeRefreshLayout = null;
        recyclerView = null;
        emptyState = null;
        progressBarLoadMore = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, after super.onViewCreated, so the content view is already set when
        // the lookups run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerMessageListingsFragment_.FragmentBuilder_ builder() {
        return new OwnerMessageListingsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        recyclerView = ((SHORecyclerViewWithEmptyState) hasViews.internalFindViewById(R.id.recyclerView));
        emptyState = ((ImageView) hasViews.internalFindViewById(R.id.emptyState));
        progressBarLoadMore = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBarLoadMore));
        // initView runs only after all four fields are assigned, because it uses recyclerView,
        // emptyState, swipeRefreshLayout and progressBarLoadMore.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<OwnerMessageListingsFragment_.FragmentBuilder_, OwnerMessageListingsFragment>
    {


        @Override
        public OwnerMessageListingsFragment build() {
            OwnerMessageListingsFragment_ fragment_ = new OwnerMessageListingsFragment_();
            // The builder's accumulated args become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
