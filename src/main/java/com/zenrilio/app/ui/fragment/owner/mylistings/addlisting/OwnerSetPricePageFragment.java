/*
 * Shows one price field of the add-listing flow: daily, monthly or cleaning, chosen by priceType,
 * prefilled from the CreateListing argument. initView fills the field through loadPreviousValues
 * and then attaches a text watcher. Every edit converts the text to the currency's minimum unit
 * and broadcasts it on the application context, so other screens can collect the value. For daily
 * and monthly prices, in the vendor build and when the user's vendor shows the owner pricing
 * breakdown, edits are debounced by DELAY. getPrice or getMonthlyPrice then ask the server for
 * fees and owner return, which fill tvInsuranceFees and tvProfit.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.ListingVendorPrice;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.showoff.SHOUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_owner_set_price_page)
public class OwnerSetPricePageFragment extends BaseFragment {
    /**
     * Selects the label, prefill, broadcast action and server call the page uses; CLEANING_PRICE
     * has no server call and no breakdown.
     */
    public enum PriceType {
        DAILY_PRICE,
        MONTHLY_PRICE,
        CLEANING_PRICE
    }

    /**
     * Read from the arguments under "priceType". Every switch in the class branches on it, and a
     * switch on a null enum throws, so it must be set before the view is built.
     */
    @FragmentArg("priceType")
    protected PriceType priceType;

    /**
     * Source of currency, recommended price and saved prices. Apart from the currency symbol in
     * initView, every path dereferences it and its country configuration unguarded, so both must
     * be present.
     */
    @FragmentArg("createListing")
    protected CreateListing createListing;

    @ViewById
    protected EditText etAmount;
    @ViewById
    protected TextView tvCurrencySymbol;
    @ViewById
    protected TextView tvPriceTopLabel;
    @ViewById
    protected TextView tvRecommended;
    @ViewById
    protected TextView tvInsuranceFees;
    @ViewById
    protected TextView tvProfit;
    /**
     * Holds the fees and profit rows. It is made visible for daily and monthly when the vendor
     * breakdown applies and hidden for cleaning; otherwise it keeps the layout's setting.
     */
    @ViewById
    protected LinearLayout llPriceBreakdown;

    /**
     * Quiet time after the last edit before a breakdown request is sent; typing 1, 2, 0 within one
     * second causes a single request for 120.
     */
    private final long DELAY = 1000; // milliseconds

    /**
     * Packs both values into the fragment arguments, so they survive recreation and are injected
     * again in onCreate.
     */
    public static OwnerSetPricePageFragment newInstance(PriceType priceType, CreateListing createListing) {
        return OwnerSetPricePageFragment_.builder().priceType(priceType).createListing(createListing).build();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizes the host activity's window for the keyboard so the field and breakdown stay
        // visible while typing; the mode applies to the whole activity, not only this page.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @AfterViews
    void initView() {
        // Without a listing or configuration, the layout's own symbol stays.
        if (createListing != null && createListing.getCountryConfiguration() != null) {
            tvCurrencySymbol.setText(createListing.getCountryConfiguration().getCountry().getCurrencySymbol());
        }

        // Runs before the watcher is attached, so prefilling etAmount does not fire it;
        // loadPreviousValues therefore broadcasts and starts the first breakdown request itself.
        loadPreviousValues();

        etAmount.addTextChangedListener(new TextWatcher() {
            // One handler and one pending runnable per watcher, kept across edits, so each edit
            // can cancel the request queued by the one before.
            final Handler handler = new Handler(Looper.getMainLooper());
            Runnable workRunnable;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The broadcast is not debounced: each keystroke sends the current value at once,
                // including 0 while the field is empty.
                sendBroadcastWithValues();
                switch (priceType) {
                    case DAILY_PRICE:
                        // Cancels the request queued by the previous edit, so only text left
                        // unchanged for DELAY ms reaches the server.
                        handler.removeCallbacks(workRunnable);
                        workRunnable = () -> {
                            // The vendor check runs when the runnable fires, not when it is
                            // posted, and getPrice rereads etAmount then, so the request uses the
                            // latest text.
                            if (FLEUtils.isVendorVersion() && createListing.getListing().getUser().getVendorLocation() != null && createListing.getListing().getUser().getVendorLocation().getVendor().getShowsOwnerPricingBreakdown()) {
                                getPrice();
                            }
                        };
                        handler.postDelayed(workRunnable, DELAY);
                        break;
                    // Same debounce as the daily case but queues the monthly request; cleaning
                    // edits queue nothing.
                    case MONTHLY_PRICE:
                        handler.removeCallbacks(workRunnable);
                        workRunnable = () -> {
                            if (FLEUtils.isVendorVersion() && createListing.getListing().getUser().getVendorLocation() != null && createListing.getListing().getUser().getVendorLocation().getVendor().getShowsOwnerPricingBreakdown()) {
                                getMonthlyPrice();
                            }
                        };
                        handler.postDelayed(workRunnable, DELAY);
                        break;
                }
            }
        });
    }

    /**
     * Converts the typed amount to a long in the currency's minimum unit and broadcasts it under
     * an action and extra key chosen by priceType. Empty text, or text that is not a number, sends 0.
     */
    final void sendBroadcastWithValues() {
        long value;

        if (!etAmount.getText().toString().isEmpty()) {
            try {
                // Double.valueOf accepts forms such as "12.5" or "1e3"; a lone "." or "-" throws
                // and is caught, sending 0.
                value = SHOUtils.getMinimumValueForCurrency(Double.valueOf(etAmount.getText().toString()), createListing.getCountryConfiguration().getCountry().getCurrency());
            } catch (NumberFormatException e) {
                value = 0L;
            }
        } else {
            value = 0L;
        }
        switch (priceType) {
            case DAILY_PRICE:
                // Sent through the application context from the Facebook SDK, so it does not
                // depend on this fragment's activity. The extra is a long, so receivers must read
                // it as a long whatever the key's wording.
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("daily_price").putExtra("intent_double_dailyPriceValue", value));
                break;
            case MONTHLY_PRICE:
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("monthly_price").putExtra("intent_double_monthlyPriceValue", value));
                break;
            case CLEANING_PRICE:
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("cleaning_price").putExtra("intent_double_cleaningPriceValue", value));
                break;
        }
    }

    /**
     * Sets the label and prefill for priceType. Since the watcher is not attached yet, it also
     * broadcasts the initial value and, for the vendor breakdown, requests the first figures
     * itself.
     */
    private void loadPreviousValues() {
        switch (priceType) {
            case DAILY_PRICE:
                tvPriceTopLabel.setText(R.string.set_rental_price);
                tvRecommended.setVisibility(View.VISIBLE);
                // Daily and monthly both show the variant's recommended price as the hint.
                tvRecommended.setText(getString(R.string.recommended_price) + " " + SHOUtils.getMoneyFormattedFromUnit(createListing.getVariant().getRecommendedPrice(), true, createListing.getCountryConfiguration().getCountry().getCurrency()));
                // Prefers the saved daily price; a listing without one starts from the variant's
                // recommended price.
                if (createListing.getPrice() != null) {
                    etAmount.setText(SHOUtils.getMoneyFormattedWithDotFromUnit(createListing.getPrice(), createListing.getCountryConfiguration().getCountry().getCurrency()));
                } else {
                    etAmount.setText(SHOUtils.getMoneyFormattedWithDotFromUnit(createListing.getVariant().getRecommendedPrice(), createListing.getCountryConfiguration().getCountry().getCurrency()));
                }
                // The breakdown replaces the recommendation hint: the hint is hidden and the first
                // fee request runs at once, without waiting DELAY.
                if (FLEUtils.isVendorVersion() && createListing.getListing().getUser().getVendorLocation() != null && createListing.getListing().getUser().getVendorLocation().getVendor().getShowsOwnerPricingBreakdown()) {
                    tvRecommended.setVisibility(View.GONE);
                    getPrice();
                    llPriceBreakdown.setVisibility(View.VISIBLE);
                }
                sendBroadcastWithValues();
                break;
            case MONTHLY_PRICE:
                tvPriceTopLabel.setText(R.string.set_monthly_price);
                tvRecommended.setVisibility(View.VISIBLE);
                tvRecommended.setText(getString(R.string.recommended_price) + " " + SHOUtils.getMoneyFormattedFromUnit(createListing.getVariant().getRecommendedPrice(), true, createListing.getCountryConfiguration().getCountry().getCurrency()));
                Long monthlyPrice = createListing.getMonthlyPrice();
                if (monthlyPrice != null) {
                    etAmount.setText(SHOUtils.getMoneyFormattedWithDotFromUnit(monthlyPrice, createListing.getCountryConfiguration().getCountry().getCurrency()));
                } else {
                    // Unlike the daily case, a missing monthly price starts at a formatted zero,
                    // not at the recommendation.
                    etAmount.setText(SHOUtils.getMoneyFormattedWithDotFromUnit(0L, createListing.getCountryConfiguration().getCountry().getCurrency()));
                }
                if (FLEUtils.isVendorVersion() && createListing.getListing().getUser().getVendorLocation() != null && createListing.getListing().getUser().getVendorLocation().getVendor().getShowsOwnerPricingBreakdown()) {
                    tvRecommended.setVisibility(View.GONE);
                    getMonthlyPrice();
                    llPriceBreakdown.setVisibility(View.VISIBLE);
                }
                sendBroadcastWithValues();
                break;
            case CLEANING_PRICE:
                tvPriceTopLabel.setText(R.string.set_cleaning_price);
                tvRecommended.setVisibility(View.GONE);
                llPriceBreakdown.setVisibility(View.GONE);
                if (createListing.getCleaningFee() != null) {
                    etAmount.setText(SHOUtils.getMoneyFormattedWithDotFromUnit(createListing.getCleaningFee(), createListing.getCountryConfiguration().getCountry().getCurrency()));
                } else {
                    // A missing cleaning fee prefills a plain "0" rather than a currency-formatted
                    // zero.
                    etAmount.setText("0");
                }
                sendBroadcastWithValues();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server for fees and owner return on the daily price; does nothing when the view is
     * gone or the field is empty or not a number.
     */
    final void getPrice() {
        // The null check covers calls that arrive after onDestroyView has cleared the view fields,
        // such as a debounced runnable firing late.
        if (etAmount != null && !etAmount.getText().toString().isEmpty()) {
            Long value;
            try {
                value = SHOUtils.getMinimumValueForCurrency(Double.parseDouble(etAmount.getText().toString()), createListing.getCountryConfiguration().getCountry().getCurrency());
            } catch (NumberFormatException e) {
                return;
            }
            SHOApiBuilder.getApiBuilder(getActivity(), true).getVendorPrice(value).enqueue(new SHOCallback<ListingVendorPrice>(getActivity(), true, true) {
                @Override
                public void onSuccess(Call<SHOBaseResponse<ListingVendorPrice>> call, Response<SHOBaseResponse<ListingVendorPrice>> response) {
                    // The response can arrive after the view is gone; returning here avoids
                    // writing to the view fields that onDestroyView nulls.
                    if (!isFragmentStillAvailable()) {
                        return;
                    }

                    // Both amounts are formatted with the listing's currency by the same formatter
                    // used for the recommended price.
                    tvInsuranceFees.setText(SHOUtils.getMoneyFormattedFromUnit(response.body().data.getFeesCharged(), true, createListing.getCountryConfiguration().getCountry().getCurrency()));
                    tvProfit.setText(SHOUtils.getMoneyFormattedFromUnit(response.body().data.getOwnerRetrun(), true, createListing.getCountryConfiguration().getCountry().getCurrency()));
                }

                // Failures leave the previous fee and profit texts in place.
                @Override
                public void onError(Call<SHOBaseResponse<ListingVendorPrice>> call, SHOBaseResponse errorResponse) {
                }
            });
        }
    }

    /**
     * Same steps as getPrice, but sends the value to the monthly-price endpoint; the result fills
     * the same two text views.
     */
    final void getMonthlyPrice() {
        if (etAmount != null && !etAmount.getText().toString().isEmpty()) {
            Long value;
            try {
                value = SHOUtils.getMinimumValueForCurrency(Double.parseDouble(etAmount.getText().toString()), createListing.getCountryConfiguration().getCountry().getCurrency());
            } catch (NumberFormatException e) {
                return;
            }
            SHOApiBuilder.getApiBuilder(getActivity(), true).getVendorMonthlyPrice(value).enqueue(new SHOCallback<ListingVendorPrice>(getActivity(), true, true) {
                @Override
                public void onSuccess(Call<SHOBaseResponse<ListingVendorPrice>> call, Response<SHOBaseResponse<ListingVendorPrice>> response) {
                    if (!isFragmentStillAvailable()) {
                        return;
                    }

                    tvInsuranceFees.setText(SHOUtils.getMoneyFormattedFromUnit(response.body().data.getFeesCharged(), true, createListing.getCountryConfiguration().getCountry().getCurrency()));
                    tvProfit.setText(SHOUtils.getMoneyFormattedFromUnit(response.body().data.getOwnerRetrun(), true, createListing.getCountryConfiguration().getCountry().getCurrency()));
                }

                @Override
                public void onError(Call<SHOBaseResponse<ListingVendorPrice>> call, SHOBaseResponse errorResponse) {
                }
            });
        }
    }
}
