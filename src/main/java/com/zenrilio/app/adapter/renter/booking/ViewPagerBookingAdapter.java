/*
 * Supplies the two booking tabs: page 0 lists current bookings and page 1 lists previous ones.
 * Each page is a BookingListPageFragment built with a true or false flag and titled from string
 * resources. getCount fixes the page count at 2, so the pager never reaches the default branches
 * in getItem and getPageTitle.
 */
package com.zenrilio.app.adapter.renter.booking;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.renter.booking.BookingListPageFragment;

public class ViewPagerBookingAdapter extends FragmentStatePagerAdapter {

    /**
     * Used only to look up the tab titles.
     */
    private Context context;

    public ViewPagerBookingAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // true selects the current-bookings list, and false in the next case selects the
                // previous one.
                return BookingListPageFragment.newInstance(true);
            case 1:
                return BookingListPageFragment.newInstance(false);
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.current);
            case 1:
                return context.getString(R.string.previous);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
