/*
 * Lets the user enter a business name, tax ID and address and save them as part of a user update.
 * newInstance puts optional earlier business data in the arguments and keeps a Listener in a
 * field. initView prefills the inputs and a working address from that data. Tapping the address
 * opens SetBusinessAddressFragment, whose callback replaces the working address. btnEnter checks
 * that all three are present, builds an UpdateBusiness, enqueues the update, and on success
 * notifies the listener and removes this fragment.
 */
package com.zenrilio.app.ui.fragment.account.businessinfo;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.me.Business;
import com.zenrilio.app.model.user.me.UpdateAddress;
import com.zenrilio.app.model.user.me.UpdateBusiness;
import com.zenrilio.app.model.user.me.UpdateUser;
import com.zenrilio.app.model.user.me.UpdateUserRequest;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_set_user_business_info)
public class SetUserBusinessInfoFragment extends BaseFragment {

    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected TextView tvSave;
    @ViewById
    protected EditText etBusinessName;
    @ViewById
    protected EditText etTaxID;
    @ViewById
    protected TextView etAddress;

    /**
     * Filled from the argument bundle in the subclass's init_, before this class's onCreate body
     * runs.
     */
    @FragmentArg(value = "previousData")
    protected Business previousData;

    /**
     * Working address that is sent on save. It stays null until loaded from previousData or picked
     * on the address screen, and saving is refused while it is null.
     */
    private UpdateAddress businessAddress;
    /**
     * Set only in newInstance and held in memory, not in the argument bundle.
     */
    private Listener listener;

    public static SetUserBusinessInfoFragment newInstance(@Nullable Business previousData,
                                                          Listener listener) {
        // The instance must come from the subclass builder so that views and clicks get bound;
        // previousData may be null.
        SetUserBusinessInfoFragment fragment = SetUserBusinessInfoFragment_.builder()
                .previousData(previousData)
                .build();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies to the whole host window: the layout shrinks when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @AfterViews
    public void initView() {
        // Without earlier data the inputs stay blank and businessAddress stays null.
        if (previousData != null) {
            loadPreviousData();
        }
    }

    private void loadPreviousData() {
        etBusinessName.setText(previousData.getName());
        etTaxID.setText(previousData.getTaxId());
        // Only line1 is shown; the other address parts live in businessAddress.
        etAddress.setText(previousData.getAddress().getLine1());

        // Copies the address into UpdateAddress form, reducing the country to its alpha-2 code.
        // This lets a save send the full address without the address screen ever being opened.
        this.businessAddress = new UpdateAddress();
        businessAddress.setLine1(previousData.getAddress().getLine1());
        businessAddress.setLine2(previousData.getAddress().getLine2());
        businessAddress.setCity(previousData.getAddress().getCity());
        businessAddress.setState(previousData.getAddress().getState());
        businessAddress.setCountryCode(previousData.getAddress().getCountry().getAlpha2());
        businessAddress.setPostalCode(previousData.getAddress().getPostalCode());
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void btnEnter() {
        // A failed check returns without any message to the user.
        if (!verifyInformation()) return;
        updateAccountInfo();
    }

    private boolean verifyInformation() {
        // Only a zero-length string fails, so a name made only of spaces passes.
        if (etBusinessName.getText().toString().isEmpty()) return false;
        if (etTaxID.getText().toString().isEmpty()) return false;
        if (businessAddress == null) return false;
        return true;
    }

    @Click
    public void etAddress() {
        // Opens the address screen in the same container as this fragment. It is always seeded
        // from previousData's address, not from an address picked earlier on this screen.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(
                getActivity(), ((ViewGroup) getView().getParent()).getId(),
                SetBusinessAddressFragment.newInstance(previousData != null ? previousData.getAddress() : null,
                        new SetBusinessAddressFragment.Listener() {
                            @Override
                            public void onChooseAddress(UpdateAddress address) {
                                // Replaces the whole working address, so the next save uses it.
                                businessAddress = address;
                                etAddress.setText(businessAddress.getLine1());
                            }
                        }), true);
    }

    private void updateAccountInfo() {
        // Assumes verifyInformation passed, so businessAddress is non-null here.
        UpdateUser updateUser = new UpdateUser();
        UpdateBusiness updateBusiness = new UpdateBusiness();

        updateBusiness.setName(etBusinessName.getText().toString());
        updateBusiness.setTaxId(etTaxID.getText().toString());
        // The address is flattened into separate fields on UpdateBusiness.
        updateBusiness.setLine1(businessAddress.getLine1());
        updateBusiness.setLine2(businessAddress.getLine2());
        updateBusiness.setCity(businessAddress.getCity());
        updateBusiness.setCountryCode(businessAddress.getCountryCode());
        updateBusiness.setState(businessAddress.getState());
        updateBusiness.setPostalCode(businessAddress.getPostalCode());

        // Only the business part of the user update is filled in.
        updateUser.setBusiness(updateBusiness);
        SHOApiBuilder.getApiBuilder(getActivity(), false)
                .updateUserInfo(new UpdateUserRequest(updateUser))
                .enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call,
                                          Response<SHOBaseResponse<UserInfoData>> response) {
                        // The listener is called before this fragment removes itself.
                        listener.onChooseBusinessInfo();
                        SHOFragmentUtils.removeThisFragment(SetUserBusinessInfoFragment.this);
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse responseError) {
                    }
                });
    }

    public interface Listener {
        void onChooseBusinessInfo();
    }
}
