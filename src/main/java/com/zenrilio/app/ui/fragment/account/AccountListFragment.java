/*
 * Shows the account tab's menu, with the user's first name, their rental credit balance,
 * navigation rows and the renter/owner mode switch. After the views are bound, initView does one
 * of three things: it runs the driving-licence prompt, fills the screen from user data already
 * cached in DataManager, or fetches that data over the API, caches it and then fills the screen.
 * populateUserInfo sets the user field before calling matchListToViewMode, which reads it. Each
 * navigation click adds a new fragment into the container that holds this view, while the mode
 * switch saves the new mode and restarts MainActivity_ in a fresh task.
 */
package com.zenrilio.app.ui.fragment.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.manager.verification.AddDrivingLicenseManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.activity.main.MainActivity;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.webview.WebViewFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_account_list)
public class AccountListFragment extends BaseFragment {

    @ViewById
    protected TextView tvName;

    @ViewById
    protected RelativeLayout rlTopView;

    @ViewById
    protected TextView tvRentalCredits;

    @ViewById
    protected TextView tvModeSwitch;

    @ViewById
    protected TextView tvFreeRentals;

    @ViewById
    protected TextView tvWishLists;

    @ViewById
    protected TextView tvSettings;

    @ViewById
    protected TextView tvSupport;

    @ViewById
    protected TextView tvTerms;

    @ViewById
    protected TextView tvSwitchVendor;

    @ViewById
    protected ImageView freeRentalDivider;

    @ViewById
    protected TextView tvAppVersion;

    /**
     * Set only by populateUserInfo, so it stays null until user data has been shown;
     * matchListToViewMode must not run before that.
     */
    private User user;

    public static AccountListFragment newInstance() {
        // Creates the AccountListFragment_ subclass rather than this class, because only the
        // subclass binds the views and click handlers; the arguments bundle is empty.
        AccountListFragment accountListFragment = new AccountListFragment_();
        Bundle args = new Bundle();
        accountListFragment.setArguments(args);
        return accountListFragment;
    }

    @AfterViews
    void initView() {
        // The verification prompt is shown once, then the activity flag is reset
        boolean isNeedToShowVerificationScreen = false;
        // Only a MainActivity host carries the flag; any other host skips the prompt.
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            isNeedToShowVerificationScreen = mainActivity.isNeedToShowVerificationScreen;
            mainActivity.isNeedToShowVerificationScreen = false;
        }

        if (isNeedToShowVerificationScreen) {
            // The manager gets a callback that calls getUserInfo, so in this branch nothing is
            // populated until that callback runs.
            new AddDrivingLicenseManager(getActivity(), this, () -> getUserInfo());
        } else if (DataManager.getInstance().getUserInfoData() != null) {
            // Cached data avoids a network call; the screen shows whatever DataManager last
            // stored.
            populateUserInfo();

        } else {
            getUserInfo();
        }
    }

    /**
     * Hides renter-only rows and relabels the switch when the stored mode is "owner"; any other
     * value leaves the layout's defaults. For example, owner mode on a vendor build whose
     * permissions allow swap locations also reveals tvSwitchVendor.
     */
    private void matchListToViewMode() {
        String viewMode = FLESharedPreferences.getInstance().getViewMode(getActivity());
        if (viewMode.equals("owner")) {
            tvRentalCredits.setVisibility(View.GONE);
            tvWishLists.setVisibility(View.GONE);
            tvFreeRentals.setVisibility(View.GONE);
            tvModeSwitch.setText(getString(R.string.switch_to_renter));
            // user must already be set, because populateUserInfo assigns it before calling this.
            // As in populateUserInfo, getPermissions() is null-checked here.
            if (FLEUtils.isVendorVersion() && user.getPermissions() != null && user.getPermissions().isSwapLocations()) {
                tvSwitchVendor.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the cached UserInfoData, so DataManager must already hold it; initView and the API
     * callback both make sure of that before calling.
     */
    private void populateUserInfo() {

        user = DataManager.getInstance().getUserInfoData().getUser();
        // Runs before the credit branch, which only sets text or hides rows and never shows them,
        // so rows hidden for owner mode stay hidden.
        matchListToViewMode();
        // Both the balance and its amount must be present; otherwise the credits row, the free
        // rentals row and their divider are all hidden.
        if (user.getCreditBalance() != null && user.getCreditBalance().getAmount() != null) {
            // The fractional amount, as a long, is formatted with its currency by SHOUtils and
            // inserted into the you_have_credits string.
            tvRentalCredits.setText(String.format(getString(R.string.you_have_credits), SHOUtils.getMoneyFormattedFromUnit(user.getCreditBalance().getAmount().getFractional().longValue(), true, user.getCreditBalance().getAmount().getCurrency())));
        } else {
            tvRentalCredits.setVisibility(View.GONE);
            tvFreeRentals.setVisibility(View.GONE);
            freeRentalDivider.setVisibility(View.GONE);

        }
        tvName.setText(DataManager.getInstance().getUserInfoData().getUser().getFirstName());
        // Non-vendor builds show the mode switch; vendor builds show it only with the
        // can-access-owner-mode permission, and hide it when permissions are null.
        if (!FLEUtils.isVendorVersion()) {
            tvModeSwitch.setVisibility(View.VISIBLE);
        } else if (FLEUtils.isVendorVersion() && user.getPermissions() != null && user.getPermissions().isCanAccessOwnerMode()) {
            tvModeSwitch.setVisibility(View.VISIBLE);
        } else {
            tvModeSwitch.setVisibility(View.GONE);
        }

        tvAppVersion.setText("App Version : 1.5.0(50)");
    }

    @Click
    public void rlTopView() {
        if (SHODoubleTapPreventer.check()) {
            // The target container is the parent of this fragment's view, so the new screen is
            // added into whichever container holds this list; the handlers below follow the same
            // pattern.
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), EditProfileFragment.newInstance(), true);
        }
    }

    @Click
    public void tvSwitchVendor() {
        if (SHODoubleTapPreventer.check()) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), SwitchVendorFragment.newInstance(), true);
        }
    }

    @Click
    public void tvWishLists() {
        if (SHODoubleTapPreventer.check()) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), WishListsFragment.newInstance(), true);
        }
    }

    @Click
    public void tvSettings() {
        if (SHODoubleTapPreventer.check()) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), SettingsFragment.newInstance(), true);
        }
    }

    @Click
    public void tvSupport() {
        if (SHODoubleTapPreventer.check()) {
            // Vendor builds open the dealer help page and other builds the general help desk; both
            // load in a WebViewFragment titled with the support string.
            String URL = FLEUtils.isVendorVersion() ? "https://support.rentals.example/hc/en-us/categories/dealer-rental" : "http://helpdesk.rentals.example";
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), WebViewFragment.newInstance(URL, getString(R.string.support), false), true);
        }
    }

    @Click
    public void tvFreeRentals() {
        if (SHODoubleTapPreventer.check()) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), FreeRentalsHistoryFragment.newInstance(), true);
        }
    }

    @Click
    public void tvTerms() {
        // The path is the terms_url string resource appended to the base address.
        String URL = "https://app.rentals.example/" + getString(R.string.terms_url);
        if (SHODoubleTapPreventer.check()) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), WebViewFragment.newInstance(URL, getString(R.string.terms_amp_conditions), false), true);
        }
    }

    @Click
    public void tvModeSwitch() {
        // Flips the stored mode: "renter" becomes "owner", and any other value, including "owner",
        // becomes "renter".
        FLESharedPreferences.getInstance().saveViewMode(getActivity(), FLESharedPreferences.getInstance().getViewMode(getActivity()).equals("renter") ? "owner" : "renter");
        FLESharedPreferences.getInstance().viewModeServerNotifier(getActivity(), false);
        Intent intent = new Intent(getActivity(), MainActivity_.class);
        // NEW_TASK combined with CLEAR_TASK discards the current task's activities, so
        // MainActivity_ starts fresh and every screen is rebuilt for the new mode.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(intent);
    }

    @Click
    public void tvAppVersion() {
        FLEAlertUtils.showAlertOK(getContext(), "App Version", "1.5.0" + "(50)", null);
    }

    /**
     * Fetches user info and caches it in DataManager on success. The screen is filled again only
     * if this fragment still has a view, since the response may arrive after onDestroyView has
     * cleared the bound fields.
     */
    private void getUserInfo() {
        SHOApiBuilder
                .getApiBuilder(getActivity(), false)
                .getUserInfo()
                .enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                        // Stored even when the view is gone, so a later initView can use the cache
                        // without refetching.
                        DataManager.getInstance().setUserInfoData(response.body().data);
                        if (getView() != null) {
                            populateUserInfo();
                        }
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse baseResponse) {

                    }
                });
    }
}
