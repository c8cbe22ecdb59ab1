/*
 * Shows a list of Gallery images full screen in a swipeable ViewPager with a dot CircleIndicator,
 * opened at a given position. newInstance stores both values as fragment arguments through
 * FullScreenGalleryFragment_, which binds the views and fields and then calls initView; the back
 * image pops the fragment.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import androidx.viewpager.widget.ViewPager;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.other.ViewPagerImagesAdapter;
import com.zenrilio.app.model.listing.Gallery;
import com.zenrilio.app.ui.fragment.base.BaseFragment;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_full_screen_gallery)
public class FullScreenGalleryFragment extends BaseFragment {

    @ViewById
    protected ViewPager pager;
    @ViewById
    protected CircleIndicator indicator;

    @FragmentArg("galleries")
    protected ArrayList<Gallery> galleries;
    @FragmentArg("imageToShow")
    protected int imageToShow;

    /**
     * Returns the FullScreenGalleryFragment_ subclass, since only it injects the arguments and
     * binds pager and indicator.
     */
    public static FullScreenGalleryFragment newInstance(ArrayList<Gallery> galleries, int imageToShow) {
        return FullScreenGalleryFragment_.builder()
                .galleries(galleries)
                .imageToShow(imageToShow)
                .build();
    }

    @AfterViews
    void initView() {
        pager.setAdapter(new ViewPagerImagesAdapter(getActivity(), galleries, true));
        indicator.setViewPager(pager);
        // Selects the opening page only after the adapter is set, since the pager has no pages
        // before that; imageToShow is a zero-based index into galleries.
        pager.setCurrentItem(imageToShow);
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }
}
