/*
 * Collects the user's photo, date of birth, gender and address, plus account type and country of
 * residence in OWNER mode, then saves the profile to the server. initView sets up the spinners,
 * each with a placeholder at position 0, and then prefills them from the cached user in
 * DataManager. btnSave validates the form, then uploadImageToS3 either reuses an image URL already
 * on the server or uploads the picked file. updateUserInfo then sends the request that
 * buildRequest assembles, caches the result and notifies the listener. photoSelected and
 * currentImageUrl are shared by the image picker, the Picasso target and the save path.
 */
package com.zenrilio.app.ui.fragment.account.userdetails;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.configuration.Country;
import com.zenrilio.app.model.user.me.UpdateAddress;
import com.zenrilio.app.model.user.me.UpdateUser;
import com.zenrilio.app.model.user.me.UpdateUserRequest;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment.Mode;
import com.zenrilio.app.util.fleet.FLECountryUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.aws.SHOS3Utils;
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.zenrilio.app.util.showoff.permission.SHOPermissionCheck;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_user_details)
public class UserDetailsFragment extends BaseFragment {

    /**
     * Called after the server accepts the update, just before this fragment navigates back.
     */
    public interface Listener {
        void onUserDetailsVerified();
    }

    /**
     * Decides whether the account type and residence spinners are shown, validated and sent;
     * equals is called on it directly, so it must be non-null.
     */
    @FragmentArg("mode")
    protected Mode mode;

    @ViewById
    protected Button btnSave;

    @ViewById
    protected EditText etAddressLine1;
    @ViewById
    protected EditText etAddressLine2;
    @ViewById
    protected EditText etCity;
    @ViewById
    protected EditText etDob;
    @ViewById
    protected EditText etPostcode;
    @ViewById
    protected EditText etState;

    @ViewById
    protected ImageView ivProfilePicture;

    @ViewById
    protected Spinner spinnerAccountCountry;
    @ViewById
    protected Spinner spinnerAccountType;
    @ViewById
    protected Spinner spinnerCountry;
    @ViewById
    protected Spinner spinnerGender;

    private ArrayAdapter<CharSequence> accountTypeAdapter;
    /**
     * URL of an image already on the server; null means the picked file has to be uploaded before
     * saving.
     */
    private String currentImageUrl;
    private ArrayAdapter<CharSequence> genderAdapter;
    private Listener listener;
    /**
     * Becomes true when the user picks an image or the existing picture loads, and isValidated
     * rejects the form while it is false.
     */
    private boolean photoSelected;
    private Date pickedDob;

    /**
     * Indexes match spinnerCountry positions: index 0 is the placeholder, followed by the sorted
     * countries, so buildRequest can read a country by the selected position.
     */
    private List<Country> countryList = new ArrayList<>();
    private List<Country> countryPaymentList = new ArrayList<>();

    public static UserDetailsFragment newInstance(Mode mode, Listener listener) {
        UserDetailsFragment fragment = UserDetailsFragment_.builder()
                .mode(mode)
                .build();
        // The listener lives only in this field, not in the arguments, so a fragment recreated by
        // the system has none and a successful save then neither calls back nor navigates back.
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the host window resize for the keyboard; this applies to the whole activity window
        // and is not reset here.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // Only the first picked file is used. It is passed to SHOS3Utils under the profile
                // type with the cached user's email, and uploadImageToS3 later sends it.
                // currentImageUrl is cleared so saving uploads the new file instead of reusing the
                // old server URL.
                SHOS3Utils.getInstance().handleImage(SHOS3Utils.IMAGE_TYPE_PROFILE, imageFiles.get(0), DataManager.getInstance().getUserInfoData().getUser().getEmail(), 0);
                SHOImageUtils.handleImage(getActivity(), imageFiles.get(0), ivProfilePicture);
                currentImageUrl = null;
                photoSelected = true;
            }
        });
    }

    @AfterViews
    public void initView() {
        // Modes other than OWNER hide these two spinners, and isValidated and buildRequest skip
        // them as well.
        if (mode.equals(Mode.OWNER)) {
            spinnerAccountType.setVisibility(View.VISIBLE);
            spinnerAccountCountry.setVisibility(View.VISIBLE);
        } else {
            spinnerAccountType.setVisibility(View.GONE);
            spinnerAccountCountry.setVisibility(View.GONE);
        }

        setupGenderSpinner();
        setupAccountTypeSpinner();
        // Setup must come before loadPreviousData, because these calls fill countryPaymentList and
        // countryList, which the position lookups there index into.
        setupResidenceCountrySpinner(spinnerAccountCountry, getString(R.string.country_of_residence));
        setupCountrySpinner(spinnerCountry, getString(R.string.country));

        //Check if we have previous values available and load
        loadPreviousData();

    }

    private void loadPreviousData() {
        User user = DataManager.getInstance().getUserInfoData().getUser();
        if (user != null) {
            //Profile Picture
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    if (bitmap != null && !photoSelected) {
                        currentImageUrl = user.getImages().getOriginalUrl();
                        photoSelected = true;
                    }
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };

            // The tag keeps a strong reference to the target, since Picasso holds targets weakly
            // and an unreferenced one could be collected before the load finishes.
            ivProfilePicture.setTag(target);
            Picasso.get().load(user.getImages().getLargeUrl()).into(target);
            // This separate load shows the image in the view; the Picasso load above only updates
            // photoSelected and currentImageUrl.
            SHOImageUtils.getImage(getActivity(), null, user.getImages().getLargeUrl(), ivProfilePicture);

            //Date of Birth
            if (user.getDateOfBirth() != null) {
                pickedDob = new Date();
                // The stored value is in seconds and Date needs milliseconds; the long literal
                // keeps the multiplication in long arithmetic, so 2,000,000,000 s becomes
                // 2,000,000,000,000 ms without int overflow.
                pickedDob.setTime(user.getDateOfBirth() * 1000L);
            }

            //DropDowns
            if (user.getGender() != null) {
                loadPreviousValue(spinnerGender, R.array.spinner_gender, user.getGender());
            }

            if (mode.equals(Mode.OWNER)) {
                if (user.getAccountType() != null) {
                    // The enum's string form is matched case-insensitively against the array
                    // entries, and the spinner is then locked so the saved account type cannot be
                    // changed.
                    loadPreviousValue(spinnerAccountType, R.array.spinner_account_type, user.getAccountType().toString());
                    disableSpinner(spinnerAccountType);
                }

                if (user.getCountry() != null) {
                    // The position comes from countryPaymentList, which has the placeholder at
                    // index 0, so it lines up with the spinner's adapter.
                    spinnerAccountCountry.setSelection(FLECountryUtils.getCountryPositionInList(countryPaymentList, user.getCountry()));
                    disableSpinner(spinnerAccountCountry);
                }
            }

            //Address
            if (user.getAddress() != null) {
                //DOB
                if (pickedDob != null) {
                    // The date text is filled only inside the address branch, so a user with a
                    // birth date but no address keeps pickedDob set and passes validation while
                    // this field stays empty.
                    etDob.setText(SHODateUtil.epochToString(pickedDob.getTime()/1000, "dd/MM/yyyy"));
                }

                //Address
                etAddressLine1.setText(user.getAddress().getLine1());
                if (user.getAddress().getLine2() != null) {
                    etAddressLine2.setText(user.getAddress().getLine2());
                }
                etCity.setText(user.getAddress().getCity());
                etState.setText(user.getAddress().getState());
                if (user.getAddress().getPostalCode() != null) {
                    etPostcode.setText(user.getAddress().getPostalCode());
                }
                // Looks up the address country in countryList, the list whose indexes match
                // spinnerCountry.
                spinnerCountry.setSelection(FLECountryUtils.getCountryPositionInList(countryList, user.getAddress().getCountry()));

            }
        }
    }

    /**
     * Scans the string array and selects each entry that matches the value case-insensitively, so
     * with duplicate entries the last match wins; a null, empty or unmatched value leaves the
     * selection unchanged.
     */
    private void loadPreviousValue(Spinner spinner, int id, String value) {
        if (value != null && !value.isEmpty()) {
            List<String> strings = Arrays.asList(getResources().getStringArray(id));

            for (int i=0;i<strings.size(); i++) {
                if (strings.get(i).equalsIgnoreCase(value)) {
                    spinner.setSelection(i);
                }
            }
        }


    }

    private void setupGenderSpinner() {
        genderAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.spinner_gender, R.layout.spinner_item_my_account);
        genderAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerGender.setAdapter(genderAdapter);
        spinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Position 0 is the placeholder, and its displayed text, the adapter view's first
                // child, is greyed to look like a hint.
                if (pos == 0) {
                    ((TextView) parent.getChildAt(0))
                            .setTextColor(getResources().getColor(R.color.colorFleetGrey));
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Disables the spinner and replaces its listener so that the shown value is greyed at every
     * position, not only at the placeholder, which marks it as read-only.
     */
    private void disableSpinner(Spinner spinner) {
        spinner.setEnabled(false);
        spinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ((TextView) parent.getChildAt(0))
                        .setTextColor(getResources().getColor(R.color.colorFleetGrey));
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupAccountTypeSpinner() {
        accountTypeAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.spinner_account_type, R.layout.spinner_item_my_account);
        accountTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerAccountType.setAdapter(accountTypeAdapter);
        spinnerAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos == 0) {
                    ((TextView) parent.getChildAt(0))
                            .setTextColor(getResources().getColor(R.color.colorFleetGrey));
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupCountrySpinner(Spinner spinner, String placeHolder) {
        // Clearing first keeps repeated setup from appending a second placeholder and shifting
        // every index against the spinner positions.
        countryList.clear();

        Country placeHolderCountry = new Country();
        placeHolderCountry.setName(placeHolder);
        countryList.add(placeHolderCountry);

        List<Country> tmpCountries = new ArrayList<>();
        // The configured countries are copied into a local list, and that copy is what goes to the
        // sorter.
        tmpCountries.addAll(DataManager.getInstance().getConfiguration().getAllCountries());
        countryList.addAll(FLECountryUtils.getSortedCountryList(tmpCountries));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_my_account, FLECountryUtils.getCountryNameStringList(countryList));

        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos == 0) {
                    ((TextView) parent.getChildAt(0))
                            .setTextColor(getResources().getColor(R.color.colorFleetGrey));
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    private void setupResidenceCountrySpinner(Spinner spinner, String placeHolder) {
        countryPaymentList.clear();

        Country placeHolderCountry = new Country();
        placeHolderCountry.setName(placeHolder);
        countryPaymentList.add(placeHolderCountry);
        // Payment countries are added in configuration order without sorting, after the
        // placeholder at index 0.
        countryPaymentList.addAll((DataManager.getInstance().getConfiguration().getPaymentCountries()));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_my_account, FLECountryUtils.getCountryNameStringList(countryPaymentList));

        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos == 0) {
                    ((TextView) parent.getChildAt(0))
                            .setTextColor(getResources().getColor(R.color.colorFleetGrey));
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Click
    public void ivProfilePicture() {
        FLEAlertUtils.showAlertOK(getContext(), getString(R.string.profile_image), getString(R.string.profile_image_msg), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Both storage and camera permissions are requested; getPermsResult opens the
                // chooser only when they are granted.
                permissionCheck
                        .forPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                        .withRationales(getString(R.string.dialog_msg_allow_write),
                                getString(R.string.dialog_msg_allow_camera))
                        .withResult(getPermsResult())
                        .go();
            }
        });
    }

    private SHOPermissionCheck.PermissionResults getPermsResult() {
        return new SHOPermissionCheck.PermissionResults() {
            @Override
            public void granted() {
                EasyImage.configuration(getActivity())
                        .setImagesFolderName("FleetImages")
                        .setAllowMultiplePickInGallery(false);
                // Single-pick chooser started from this fragment, so its result comes back through
                // onActivityResult above.
                EasyImage.openChooserWithGallery(UserDetailsFragment.this, getString(R.string.add_photo), 0);
            }

            @Override
            public void denied(ArrayList<String> p) {
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.permissions_overall), null);
            }
        };
    }

    @Click
    protected void ivBack() {
        onBackPressed();
    }

    @Click
    protected void etDob() {
        Calendar now = Calendar.getInstance();
        // The picker opens on today's day and month, 25 years back.
        now.add(Calendar.YEAR, -25);
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int month, int day) {

                        Calendar calendar = Calendar.getInstance();
                        // set changes only the date fields, so the current time of day is kept;
                        // the month index from the picker is passed straight through.
                        calendar.set(year, month, day);

                        pickedDob = calendar.getTime();
                        etDob.setText(SHODateUtil.epochToString(pickedDob.getTime()/1000, "dd/MM/yyyy"));
                    }
                },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);
        datePickerDialog.show(getActivity().getSupportFragmentManager(), "DatePickerDialog");
    }

    @Click
    protected void btnSave() {
        // isValidated stops at the first failing check and shows its alert, so only one problem is
        // reported per tap.
        if (isValidated()) {
            uploadImageToS3();
        }
    }

    private boolean isValidated() {
        if (!photoSelected) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.missing_photo), null);
            return false;
        }
        if (pickedDob == null) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.missing_dob), null);
            return false;
        }
        if (spinnerGender.getSelectedItemPosition() == 0) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.missing_gender), null);
            return false;
        }

        if (mode.equals(Mode.OWNER)) {
            if (spinnerAccountType.getSelectedItemPosition() == 0) {
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.missing_account_type), null);
                return false;
            }
            if (spinnerAccountCountry.getSelectedItemPosition() == 0) {
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.missing_country_of_residence), null);
                return false;
            }
        }
        if (etAddressLine1.getText().toString().equals("")) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.missing_first_address_line), null);
            return false;
        }

        if (etCity.getText().toString().equals("")) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.missing_city), null);
            return false;
        }
        if (etState.getText().toString().equals("")) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.missing_state), null);
            return false;
        }
        if (spinnerCountry.getSelectedItemPosition() == 0) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.missing_country), null);
            return false;
        }

        return true;
    }

    private UpdateUser buildRequest(String imageUrl) {
        UpdateUser updateUser = new UpdateUser();
        updateUser.setImageUrl(imageUrl);
        // Milliseconds to seconds; integer division drops the remainder, so 1,500,999 ms becomes
        // 1,500 s.
        updateUser.setDateOfBirth(pickedDob.getTime() / 1000);
        // Sends the displayed label at the selected position, lowercased.
        updateUser.setGender(genderAdapter.getItem(spinnerGender.getSelectedItemPosition()).toString().toLowerCase());

        if (mode.equals(Mode.OWNER)) {
            // Positions 1 and 2 map to the two account types; validation has already rejected
            // position 0, and any other position leaves the type unset.
            switch (spinnerAccountType.getSelectedItemPosition()) {
                case 1:
                    updateUser.setAccountType(User.AccountType.INDIVIDUAL);
                    break;
                case 2:
                    updateUser.setAccountType(User.AccountType.COMPANY);
                    break;
            }

            // Reading by spinner position works because the adapter was built from this same list,
            // placeholder included.
            updateUser.setCountryCode(countryPaymentList.get(spinnerAccountCountry.getSelectedItemPosition()).getAlpha2());
        }

        UpdateAddress address = new UpdateAddress();
        address.setLine1(etAddressLine1.getText().toString());
        address.setLine2(etAddressLine2.getText().toString());
        address.setCity(etCity.getText().toString());
        address.setState(etState.getText().toString());
        address.setPostalCode(etPostcode.getText().toString());
        address.setCountryCode(countryList.get(spinnerCountry.getSelectedItemPosition()).getAlpha2());
        updateUser.setAddress(address);

        return updateUser;
    }

    //Network Calls
    private void updateUserInfo(String url) {
        SHOApiBuilder.getApiBuilder(getActivity(), false).updateUserInfo(new UpdateUserRequest(buildRequest(url))).enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                if (isFragmentStillAvailable()) {
                    // Replaces the cached user data with the server's copy and sends a broadcast
                    // so other receivers can refresh, before the listener callback.
                    DataManager.getInstance().setUserInfoData(response.body().data);
                    FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_user_info_after_email"));
                    if (listener != null) {
                        listener.onUserDetailsVerified();
                        onBackPressed();
                    }
                }
            }

            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse shoBaseResponse) {

            }
        });
    }

    private void uploadImageToS3() {
        // A URL recorded from the existing picture skips the upload and goes straight to the
        // profile update.
        if ((currentImageUrl) != null) {
            updateUserInfo(currentImageUrl);
        } else {
            showProgress(getString(R.string.uploading_image));
            // The upload sends the image that was handed to SHOS3Utils when it was picked in
            // onActivityResult, using the same image type.
            SHOS3Utils.getInstance().uploadImage(getActivity(), new SHOS3Utils.SHOS3Callback() {
                @Override
                public void onSuccess(String url) {
                    dismissProgress();
                    // The progress indicator is dismissed first, and then the callback returns
                    // early if the fragment is no longer available, so no further work touches it.
                    if (!isFragmentStillAvailable()) return;
                    updateUserInfo(url);
                }

                @Override
                public void onError() {
                    dismissProgress();
                    if (!isFragmentStillAvailable()) return;
                    FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.dialog_msg_something_went), null);
                }

                @Override
                public void onSuccessMultiUpload(List<String> urls) {

                }
            }, SHOS3Utils.IMAGE_TYPE_PROFILE);
        }
    }
}
