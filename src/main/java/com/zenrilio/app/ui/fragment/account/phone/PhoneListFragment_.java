/*
 * Concrete fragment behind PhoneListFragment: it inflates fragment_phone_list, assigns the five
 * @ViewById fields, and routes clicks on the back image and the add button to the parent's
 * methods. onCreate registers the fragment with a notifier of its own. onViewCreated fires that
 * notifier, which calls onViewChanged. onViewChanged ends with initView, so setupRecyclerView, the
 * list manager and the first load run again for each new view. onDestroyView nulls the content
 * view and every bound field, so any code that touches them must run between these two points.
 */
package com.zenrilio.app.ui.fragment.account.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhoneListFragment_
    extends PhoneListFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ registers the fragment, then puts
        // back the notifier that was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no content view, lookups return null, and onViewChanged then wires no clicks.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses any view the parent class supplies. Otherwise it inflates fragment_phone_list
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_phone_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here on, internalFindViewById returns null until a new view is created.
        contentView_ = null;
        ivBack = null;
        swipeRefreshLayout = null;
        recyclerView = null;
        progressBarLoadMore = null;
        emptyStateDefault = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds views and handlers only after the base class's onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PhoneListFragment_.FragmentBuilder_ builder() {
        return new PhoneListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // ivBack is both a bound field and a click target. btnAddPhone has no field, so only a
        // local reference is kept for it.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        recyclerView = ((SHORecyclerViewWithEmptyState) hasViews.internalFindViewById(R.id.recyclerView));
        progressBarLoadMore = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBarLoadMore));
        emptyStateDefault = ((TextView) hasViews.internalFindViewById(R.id.emptyStateDefault));
        View btnAddPhoneView = hasViews.internalFindViewById(R.id.btnAddPhone);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PhoneListFragment_.this.ivBack();
                }

            });
        }
        if (btnAddPhoneView != null) {
            btnAddPhoneView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PhoneListFragment_.this.btnAddPhone();
                }

            });
        }
        // initView uses recyclerView, swipeRefreshLayout and emptyStateDefault, so it runs only
        // after all three are assigned.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PhoneListFragment_.FragmentBuilder_, PhoneListFragment>
    {


        @Override
        public PhoneListFragment build() {
            // Creates the subclass so that view binding happens, and passes on the builder's
            // argument bundle.
            PhoneListFragment_ fragment_ = new PhoneListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
