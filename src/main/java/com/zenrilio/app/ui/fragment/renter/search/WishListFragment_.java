/*
 * Subclass of WishListFragment that supplies the wiring its annotations ask for: it reads fragment
 * arguments, finds views, attaches click handlers, and runs the UI-thread methods after their
 * delays. Arguments are injected during onCreate. Views are bound in onViewChanged, which
 * onViewCreated triggers and which ends by calling initView, and onDestroyView clears every bound
 * view. FragmentBuilder_ writes the arguments under the same keys that injectFragmentArguments_
 * reads.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.model.home.HomeObject;
import com.zenrilio.app.model.listing.Listing;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * HasViews lets onViewChanged look views up through internalFindViewById, and
 * OnViewChangedListener is how it learns that the content view exists.
 */
public final class WishListFragment_ extends WishListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; listeners registered during onCreate attach to it, and onViewCreated
     * fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * These keys match the ones used by FragmentBuilder_ and injectFragmentArguments_.
     */
    public final static String HOME_OBJECT_ARG = "homeObject";
    public final static String LISTING_ARG = "listing";
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made the current one only while init_ and super.onCreate
        // run, so the registration in init_ attaches to it. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists yet, which is why the click wiring in onViewChanged
        // checks each view.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps a view from the superclass if it returns one; otherwise inflates
        // fragment_wish_list without attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_wish_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first because WishListFragment.onDestroyView still reads vDarkPart. The
        // delayed tasks and network callbacks rely on the fields being nulled afterwards.
        super.onDestroyView();
        contentView_ = null;
        vDarkPart = null;
        ivAddCancel = null;
        etListName = null;
        rlEnterName = null;
        tvSave = null;
        tvSaveToWishList = null;
        rvWishListFolders = null;
        swipeToRefresh = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound after super.onViewCreated, so they exist by the time initView runs at
        // the end of onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WishListFragment_.FragmentBuilder_ builder() {
        return new WishListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        vDarkPart = hasViews.internalFindViewById(R.id.vDarkPart);
        ivAddCancel = ((ImageView) hasViews.internalFindViewById(R.id.ivAddCancel));
        etListName = ((EditText) hasViews.internalFindViewById(R.id.etListName));
        rlEnterName = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlEnterName));
        tvSave = ((TextView) hasViews.internalFindViewById(R.id.tvSave));
        tvSaveToWishList = ((TextView) hasViews.internalFindViewById(R.id.tvSaveToWishList));
        rvWishListFolders = ((RecyclerView) hasViews.internalFindViewById(R.id.rvWishListFolders));
        swipeToRefresh = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeToRefresh));
        if (vDarkPart!= null) {
            vDarkPart.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WishListFragment_.this.vDarkPart();
                }

            }
            );
        }
        if (ivAddCancel!= null) {
            ivAddCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WishListFragment_.this.ivAddCancel();
                }

            }
            );
        }
        if (tvSave!= null) {
            tvSave.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WishListFragment_.this.tvSave();
                }

            }
            );
        }
        // Called only after every view above is assigned, since initView uses vDarkPart,
        // rvWishListFolders and swipeToRefresh.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = this.getArguments();
        // Missing arguments or keys leave listing and homeObject null.
        if (args_!= null) {
            if (args_.containsKey("listing")) {
                listing = ((Listing) args_.getParcelable("listing"));
            }
            if (args_.containsKey("homeObject")) {
                homeObject = ((HomeObject) args_.getParcelable("homeObject"));
            }
        }
    }

    @Override
    public void animateAddIcon() {
        // Posts to the UI thread with an empty task id and a 1000 ms delay. The runnable calls
        // super so that the real body runs instead of posting again.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WishListFragment_.super.animateAddIcon();
            }


        }
        , 1000L);
    }

    @Override
    public void dismissKeyboard() {
        // The body it runs calls switchMode, which resolves to the override below and posts again,
        // adding another 100 ms.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WishListFragment_.super.dismissKeyboard();
            }


        }
        , 100L);
    }

    @Override
    public void switchMode(final boolean isAddMode) {
        // isAddMode is final so the runnable can capture it, and every call is delayed by 100 ms.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WishListFragment_.super.switchMode(isAddMode);
            }


        }
        , 100L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<WishListFragment_.FragmentBuilder_, WishListFragment>
    {


        @Override
        public WishListFragment build() {
            WishListFragment_ fragment_ = new WishListFragment_();
            // args holds whatever the setters below put in; they write only the listing and
            // homeObject keys.
            fragment_.setArguments(args);
            return fragment_;
        }

        public WishListFragment_.FragmentBuilder_ listing(Listing listing) {
            args.putParcelable("listing", listing);
            return this;
        }

        public WishListFragment_.FragmentBuilder_ homeObject(HomeObject homeObject) {
            args.putParcelable("homeObject", homeObject);
            return this;
        }

    }

}
