/*
 * Hosts a tabbed pager of booking pages. Once the views are bound, it creates a
 * ViewPagerBookingAdapter, attaches it to the ViewPager and links the TabLayout to the pager, so
 * the tabs follow the adapter's pages.
 */
package com.zenrilio.app.ui.fragment.renter.booking;

import androidx.viewpager.widget.ViewPager;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.booking.ViewPagerBookingAdapter;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_booking_list)
public class BookingListFragment extends BaseFragment {
    //views
    @ViewById
    protected ViewPager vPager;
    @ViewById
    protected TabLayout slidingTabs;

    private ViewPagerBookingAdapter viewPagerBookingAdapter;

    public static BookingListFragment newInstance() {
        return BookingListFragment_.builder().build();
    }

    @AfterViews
    void initView() {
        setupViewPagerAndTabs();
    }

    private void setupViewPagerAndTabs() {
        // Uses this fragment's child fragment manager, so the page fragments belong to this
        // fragment, not to the activity.
        viewPagerBookingAdapter = new ViewPagerBookingAdapter(
                getChildFragmentManager(),
                getActivity()
        );
        // A limit of 1 keeps one page on each side of the current one alive, so switching to an
        // adjacent tab does not rebuild that page.
        vPager.setOffscreenPageLimit(1);
        vPager.setAdapter(viewPagerBookingAdapter);

        slidingTabs.setupWithViewPager(vPager);
    }
}
