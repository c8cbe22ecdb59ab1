/*
 * Works on the createListing argument, which it also hands to each page, to the rules step and to
 * the edit listener. updateModel writes the reported prices into it just before it is passed on.
 * Both factory methods build the binding subclass with an open mode; the edit variant also
 * attaches a listener after build. Prices arrive only through the three broadcast handlers and are
 * validated and written back only when the toolbar button is tapped.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.FacebookSdk;
import com.google.android.material.tabs.TabLayout;
import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

/**
 * Price step of the listing flow: holds one OwnerSetPricePageFragment each for the daily, monthly
 * and cleaning price. The pages broadcast every value they show; this screen keeps the latest ones
 * and writes them into createListing when the toolbar button is tapped. In ADD mode it continues to
 * the rules step; in EDIT mode it hands the edited listing back to the listener and closes.
 */
@EFragment(R.layout.fragment_owner_set_price)
public class OwnerSetPriceFragment extends BaseFragment {

    /**
     * Set only by the factory methods and read in initView to choose the toolbar label and back
     * icon.
     */
    protected enum OpenMode {
        ADD,
        EDIT
    }

    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected TextView tvToolbarRightButton;
    @ViewById
    protected ViewPager vPager;
    @ViewById
    protected TabLayout slidingTabs;

    @FragmentArg("openMode")
    protected OpenMode openMode;
    @FragmentArg("createListing")
    protected CreateListing createListing;

    /**
     * Set only by newInstanceEdit and not kept in the arguments, like the other edit screens.
     */
    private UpdatedListingInterface listener;

    /**
     * Latest values from the pages, in the currency's minimum unit; null until a page has sent one.
     */
    private Long dailyPrice, monthlyPrice, cleaningPrice;

    /**
     * There is no listener on this path, so confirming continues to the rules step.
     */
    public static OwnerSetPriceFragment newInstanceCreate(CreateListing createListing) {
        return OwnerSetPriceFragment_.builder()
                .openMode(OpenMode.ADD)
                .createListing(createListing)
                .build();
    }

    public static OwnerSetPriceFragment newInstanceEdit(CreateListing createListing, UpdatedListingInterface listener) {
        OwnerSetPriceFragment fragment = OwnerSetPriceFragment_.builder()
                .openMode(OpenMode.EDIT)
                .createListing(createListing)
                .build();
        // The caller must show this exact instance. The confirm branch in tvToolbarRightButton
        // depends on this field, not on openMode.
        fragment.listener = listener;
        return fragment;
    }

    @AfterViews
    void initView() {
        // Pages are children of this fragment, and all three are kept alive so each one sends its
        // starting value without being swiped to.
        vPager.setOffscreenPageLimit(2);
        vPager.setAdapter(new PricePagerAdapter(getChildFragmentManager()));
        slidingTabs.setupWithViewPager(vPager);

        // EDIT replaces the next label with update and the back arrow with a close icon. Nothing
        // else in the screen's setup differs by mode.
        switch (openMode) {
            case ADD:
                tvToolbarRightButton.setText(R.string.next);
                ivBack.setImageResource(R.drawable.back);
                break;
            case EDIT:
                tvToolbarRightButton.setText(R.string.update);
                ivBack.setImageResource(R.drawable.close_wht);
                break;
        }
    }

    /**
     * The pages put each value as a long, although the extra keys say "double".
     */
    @Receiver(actions = "daily_price")
    protected void updateDailyPrice(Intent intent) {
        // A missing extra reads as 0L, which still counts as reported: the field becomes non-null
        // and, for the daily price, fails the check on confirm.
        dailyPrice = intent.getLongExtra("intent_double_dailyPriceValue", 0L);
    }

    @Receiver(actions = "monthly_price")
    protected void updateMonthlyPrice(Intent intent) {
        monthlyPrice = intent.getLongExtra("intent_double_monthlyPriceValue", 0L);
    }

    @Receiver(actions = "cleaning_price")
    protected void updateCleaningPrice(Intent intent) {
        cleaningPrice = intent.getLongExtra("intent_double_cleaningPriceValue", 0L);
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void tvToolbarRightButton() {
        // Monthly and cleaning prices may stay at zero; a listing cannot be rented without a
        // daily price.
        Long price = dailyPrice != null ? dailyPrice : createListing.getPrice();
        if (price == null || price <= 0) {
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.please_enter_all_the_details, null);
            return;
        }

        // The body runs only when check() returns true, so a rejected tap neither writes the model
        // nor navigates.
        if (SHODoubleTapPreventer.check()) {
            updateModel();
            // With a listener, the updated listing goes back to it. update_listing is then
            // broadcast from the application context, so a started OwnerRentalDetailsFragment
            // reacts, and this screen closes.
            if (listener != null) {
                listener.onEditedData(createListing);
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_listing"));
                onBackPressed();
            } else {
                // Without a listener, the rules step is added into the same container that holds
                // this fragment, located through its view's parent id, under the back stack tag
                // new_listing_flow.
                SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(getActivity(), ((ViewGroup) getView().getParent()).getId(), OwnerSetRulesFragment.newInstanceCreate(createListing), "new_listing_flow");
            }
        }
    }

    /**
     * A price no page has reported leaves the listing's value as it was.
     */
    private void updateModel() {
        if (dailyPrice != null) {
            createListing.setPrice(dailyPrice);
        }
        if (monthlyPrice != null) {
            createListing.setMonthlyPrice(monthlyPrice);
        }
        if (cleaningPrice != null) {
            createListing.setCleaningFee(cleaningPrice);
        }
    }

    /**
     * Daily price at 0, monthly at 1, cleaning at 2.
     */
    private class PricePagerAdapter extends FragmentStatePagerAdapter {

        PricePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page order and count follow the declaration order of PriceType, so reordering that
            // enum reorders the tabs and the values sent to each page.
            return OwnerSetPricePageFragment.newInstance(OwnerSetPricePageFragment.PriceType.values()[position], createListing);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any type other than DAILY_PRICE and MONTHLY_PRICE gets the cleaning title.
            switch (OwnerSetPricePageFragment.PriceType.values()[position]) {
                case DAILY_PRICE:
                    return getString(R.string.price_daily);
                case MONTHLY_PRICE:
                    return getString(R.string.price_monthly);
                default:
                    return getString(R.string.price_cleaning);
            }
        }

        @Override
        public int getCount() {
            return OwnerSetPricePageFragment.PriceType.values().length;
        }
    }
}
