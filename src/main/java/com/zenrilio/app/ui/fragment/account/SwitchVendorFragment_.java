/*
 * Extends SwitchVendorFragment to supply its layout and bind its view fields and back-button
 * click. During onCreate this instance's notifier is made the static current one so init_
 * registers this object as a view-changed listener, then the previous notifier is put back.
 * onCreateView inflates fragment_switch_vendor when the parent returns no view; onViewCreated
 * fires the notifier, and onViewChanged finds the four widgets, wires ivBack and calls initView.
 * onDestroyView clears every bound reference so a later view gets fresh ones.
 */
package com.zenrilio.app.ui.fragment.account;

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

public final class SwitchVendorFragment_
    extends SwitchVendorFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired from onViewCreated; the only listener registered on it is this object, added in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_, because registerOnViewChangedListener adds to whichever
        // notifier is current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // With no view the lookup gives null, so onViewChanged guards ivBack before wiring it.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes precedence; the fixed layout is the fallback.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Not attached here because the fragment framework adds the returned view to the
            // container.
            contentView_ = inflater.inflate(R.layout.fragment_switch_vendor, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Old views are released here, and onViewChanged rebinds them when a new view is created.
        contentView_ = null;
        ivBack = null;
        swipeRefreshLayout = null;
        recyclerView = null;
        progressBarLoadMore = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only after the parent's onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SwitchVendorFragment_.FragmentBuilder_ builder() {
        return new SwitchVendorFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null; the cast on null still succeeds.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        progressBarLoadMore = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBarLoadMore));
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SwitchVendorFragment_.this.ivBack();
                }

            }
            );
        }
        // Runs last, so setupRecyclerView sees the bound RecyclerView, SwipeRefreshLayout and
        // progress bar.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SwitchVendorFragment_.FragmentBuilder_, SwitchVendorFragment>
    {


        @Override
        public SwitchVendorFragment build() {
            // Always creates this subclass; args holds whatever was set on the builder.
            SwitchVendorFragment_ fragment_ = new SwitchVendorFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
