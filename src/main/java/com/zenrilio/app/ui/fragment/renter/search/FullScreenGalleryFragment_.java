/*
 * Subclass that makes FullScreenGalleryFragment work: a builder packs galleries and imageToShow
 * into the argument Bundle, onCreate copies them back into fields, and once the view exists
 * onViewChanged looks up pager, indicator and ivBack, wires the click and calls initView. The
 * order is fixed: onCreate registers this as listener of its own notifier, onCreateView keeps the
 * root view that internalFindViewById searches, and onViewCreated fires the notifier.
 * onDestroyView drops the view references so a new view is bound on the next create.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Gallery;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FullScreenGalleryFragment_ extends FullScreenGalleryFragment implements HasViews, OnViewChangedListener {

    public static final String IMAGE_TO_SHOW_ARG = "imageToShow";
    public static final String GALLERIES_ARG = "galleries";

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so the registration in init_ lands on it, then
        // puts back the previous one so other objects are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when there is no root view to
        // search.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout only when the base class returned no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_full_screen_gallery, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        pager = null;
        indicator = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged with this instance as the view source, which binds the views and
        // runs initView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FullScreenGalleryFragment_.FragmentBuilder_ builder() {
        return new FullScreenGalleryFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pager = (ViewPager) hasViews.internalFindViewById(R.id.pager);
        indicator = (CircleIndicator) hasViews.internalFindViewById(R.id.indicator);
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        // The click is wired only if the layout has an ivBack view.
        if (view_ivBack != null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FullScreenGalleryFragment_.this.ivBack();
                }
            });
        }
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(GALLERIES_ARG)) {
                // A missing key leaves galleries null and imageToShow at 0, the first page.
                galleries = ((ArrayList<Gallery>) args.<Gallery>getParcelableArrayList(GALLERIES_ARG));
            }
            if (args.containsKey(IMAGE_TO_SHOW_ARG)) {
                imageToShow = (args.getInt(IMAGE_TO_SHOW_ARG));
            }
        }
    }

    /**
     * Collects arguments in the inherited args Bundle; build attaches that Bundle to a new
     * FullScreenGalleryFragment_.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FullScreenGalleryFragment_.FragmentBuilder_, FullScreenGalleryFragment> {

        @Override
        public FullScreenGalleryFragment build() {
            FullScreenGalleryFragment_ fragment_ = new FullScreenGalleryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FullScreenGalleryFragment_.FragmentBuilder_ galleries(ArrayList<Gallery> galleries) {
            args.putParcelableArrayList(GALLERIES_ARG, galleries);
            return this;
        }

        public FullScreenGalleryFragment_.FragmentBuilder_ imageToShow(int imageToShow) {
            args.putInt(IMAGE_TO_SHOW_ARG, imageToShow);
            return this;
        }
    }
}
