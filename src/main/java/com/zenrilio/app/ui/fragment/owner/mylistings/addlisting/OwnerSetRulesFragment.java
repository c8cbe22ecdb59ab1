/*
 * Edits a listing's rules text, check-in notes text and pick-up/drop-off times, writing each
 * change straight into the fragment's CreateListing. After views bind, initView reads two feature
 * flags and prefills the fields from the listing or, in the vendor build, from the vendor
 * location's defaults. Each time row builds a fresh picker tagged pick_up or drop_off, and
 * onDateSet passes that tag to setTime, which stores seconds since midnight. The toolbar button
 * validates, may save the texts as vendor defaults first, then either hands the listing to the
 * listener and goes back (edit) or opens the rental details step (add).
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.manager.FeaturesManager;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.Rule;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;
import com.zenrilio.app.model.vendor.VendorLocation;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_owner_set_rules)
public class OwnerSetRulesFragment extends BaseFragment implements OnDateSetListener {

    /**
     * Hours of day for the default times, giving 09:00 (32400 seconds) and 17:00 (61200 seconds).
     */
    private static final int DEFAULT_PICK_UP_HOURS = 9;
    private static final int DEFAULT_DROP_OF_HOURS = 17;

    /**
     * Given to the picker dialog as its tag and read back in onDateSet to decide which time the
     * pick updates.
     */
    private static final String TAG_PICK_UP = "pick_up";
    private static final String TAG_DROP_OFF = "drop_off";

    @FragmentArg("openMode")
    protected OpenMode openMode;

    @FragmentArg("createListing")
    protected CreateListing createListing;

    @ViewById
    protected EditText etRules;

    @ViewById
    protected EditText etTimes;

    @ViewById
    protected LinearLayout llCheckIn;

    @ViewById
    protected LinearLayout llCheckOut;

    @ViewById
    protected TextView tvCheckInLabel;

    @ViewById
    protected TextView tvCheckIn;

    @ViewById
    protected TextView tvCheckOutLabel;

    @ViewById
    protected TextView tvCheckOut;

    @ViewById
    protected ImageView ivBack;

    @ViewById
    protected TextView tvToolbarRightButton;

    /**
     * Seconds since midnight, not epoch millis, e.g. 09:30 is 34200. Null means no time has been
     * stored or picked yet.
     */
    private Long checkInTime;
    /**
     * Same unit as checkInTime.
     */
    private Long checkOutTime;
    /**
     * Set only in the vendor build and stays null otherwise; the vendor-only branches of the save
     * flow read it.
     */
    private VendorLocation vendorLocation;
    /**
     * Rebuilt by setupPicker on each row click, so setupPicker must run before show.
     */
    private TimePickerDialog timePicker;
    /**
     * Set only by newInstanceEdit; when non-null, saving returns to the caller instead of moving
     * forward in the add flow.
     */
    private UpdatedListingInterface listener;

    @ViewById
    protected LinearLayout llTimeNotes;
    /**
     * When true, the time rows are hidden, the notes text becomes required and is copied into the
     * listing on save.
     */
    private boolean ignoreCheckIns;

    /**
     * ADD mode without a listener, so saving moves forward to the rental details step.
     */
    public static OwnerSetRulesFragment newInstanceCreate(CreateListing createListing) {
        return OwnerSetRulesFragment_.builder()
                .openMode(OpenMode.ADD)
                .createListing(createListing)
                .build();
    }

    /**
     * The listener is assigned on the built instance rather than passed as a fragment argument.
     */
    public static OwnerSetRulesFragment newInstanceEdit(CreateListing createListing, UpdatedListingInterface listener) {
        OwnerSetRulesFragment ownerSetRulesFragment = OwnerSetRulesFragment_.builder()
                .openMode(OpenMode.EDIT)
                .createListing(createListing)
                .build();
        ownerSetRulesFragment.listener = listener;
        return ownerSetRulesFragment;
    }

    @AfterViews
    void initView() {
        boolean isDropOffDistinct = FeaturesManager.getInstance().isFeatureEnabled("different_drop_off_time");
        ignoreCheckIns = FeaturesManager.getInstance().isFeatureEnabled("ignore_check_ins");

        loadPreviousValues(isDropOffDistinct);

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

        // Hidden rows still hold the default times set in loadPreviousValues, so the time checks
        // in verifyValues still pass.
        if (ignoreCheckIns) {
            llCheckIn.setVisibility(View.GONE);
            llCheckOut.setVisibility(View.GONE);
            llTimeNotes.setVisibility(View.VISIBLE);
        }
    }

    private void loadPreviousValues(boolean isDropOffDistinct) {
        if (FLEUtils.isVendorVersion()) {
            vendorLocation = DataManager.getInstance().getUserInfoData().getUser().getVendorLocation();
        }

        // Today's date truncated to the hour; only HOUR_OF_DAY matters later, since setTime keeps
        // just the time of day.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));

        // Only the first rule is read. An empty list falls back to the vendor location's rules.
        if (createListing.getRules() != null && !createListing.getRules().isEmpty() && !createListing.getRules().get(0).getRule().isEmpty()) {
            etRules.setText(createListing.getRules().get(0).getRule());
        } else if (this.vendorLocation != null) {
            // The vendor location's rules serve as a prefill only; nothing goes into the listing
            // until save.
            etRules.setText(this.vendorLocation.getRules());
        }

        // Check-in notes follow the same order: the listing's text first, else the vendor
        // location's check-in text.
        String checkInRules = createListing.getCheckInsRules();
        if (!TextUtils.isEmpty(checkInRules)) {
            etTimes.setText(checkInRules);
        } else if (this.vendorLocation != null) {
            etTimes.setText(this.vendorLocation.getCheckInTime());
        }

        // Seconds since midnight as stored on the listing; null when never set.
        checkInTime = createListing.getCheckInTime();
        checkOutTime = createListing.getCheckOutTime();

        if (checkInTime != null) {
            tvCheckIn.setText(SHOUtils.convertSecondToHHMMString(checkInTime.intValue()));
        } else {
            // When drop-off is not distinct, setTime stores this as both check-in and check-out,
            // so the check-out time equals the pick-up time.
            calendar.set(Calendar.HOUR_OF_DAY, DEFAULT_PICK_UP_HOURS);
            setTime(TAG_PICK_UP, calendar.getTimeInMillis());
        }

        // If neither branch runs, checkOutTime stays null until a time is picked, and verifyValues
        // rejects saving until then.
        if (checkOutTime != null) {
            tvCheckOut.setText(SHOUtils.convertSecondToHHMMString(checkOutTime.intValue()));
        } else if (isDropOffDistinct) {
            calendar.set(Calendar.HOUR_OF_DAY, DEFAULT_DROP_OF_HOURS);
            setTime(TAG_DROP_OFF, calendar.getTimeInMillis());
        }
    }

    /**
     * In ADD mode the picker opens at 0 millis; otherwise the stored seconds become millis, e.g.
     * 32400 seconds gives 32,400,000.
     */
    private void setupPicker(boolean isPickUp) {
        long currentMillseconds = 0;

        if (!openMode.equals(OpenMode.ADD)) {
            currentMillseconds = (isPickUp ? checkInTime : checkOutTime) * 1000;
        }

        // The fragment is the callback, so a confirmed pick arrives in onDateSet with the dialog's
        // tag.
        timePicker = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId(getString(R.string.cancel))
                .setSureStringId(getString(R.string.save))
                .setTitleStringId("")
                .setHourText(getString(R.string.unit_hour))
                .setMinuteText(getString(R.string.unit_minute))
                .setCyclic(false)
                .setCurrentMillseconds(currentMillseconds)
                .setThemeColor(getResources().getColor(R.color.colorFleetBlue))
                .setType(Type.HOURS_MINS)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.colorFleetBlue))
                .setWheelItemTextSize(12)
                .build();
    }


    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
        // The tag is whatever the row click passed to show, pick_up or drop_off.
        setTime(timePickerDialog.getTag(), millseconds);
    }

    /**
     * Any tag other than pick_up, including null, updates the check-out time.
     */
    private void setTime(@Nullable final String tag, final long millseconds) {
        // Drops the date part, e.g. a 17:00 value of any day gives 61,200,000 ms of day and so
        // 61200 seconds.
        long seconds = new DateTime(millseconds).getMillisOfDay() / 1000;
        if (TAG_PICK_UP.equals(tag)) {
            tvCheckIn.setText(SHOUtils.convertSecondToHHMMString((int) seconds));
            checkInTime = seconds;
            createListing.setCheckInTime(seconds);
            // When drop-off is not distinct, choosing a pick-up time also sets the check-out time.
            if (!FeaturesManager.getInstance().isFeatureEnabled("different_drop_off_time")) {
                checkOutTime = seconds;
                createListing.setCheckOutTime(seconds);
            }
        } else {
            // Field, listing and label are updated together so verifyValues and the display stay
            // in step.
            tvCheckOut.setText(SHOUtils.convertSecondToHHMMString((int) seconds));
            checkOutTime = seconds;
            createListing.setCheckOutTime(seconds);
        }
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void llCheckIn() {
        setupPicker(true);
        // The pick_up tag routes the picked value to the check-in time.
        timePicker.show(getFragmentManager(), TAG_PICK_UP);
    }

    @Click
    public void llCheckOut() {
        setupPicker(false);
        // The drop_off tag routes the picked value to the check-out time.
        timePicker.show(getFragmentManager(), TAG_DROP_OFF);
    }

    /**
     * Validation comes first; on failure an alert is shown and nothing is saved or navigated.
     */
    @Click
    public void tvToolbarRightButton() {
        if (!verifyValues()) {
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.please_enter_all_the_details, null);
            return;
        }

        // Only the vendor build, and only when the texts differ from the vendor location's, asks
        // whether to save them as defaults; "yes" saves first, "no" proceeds directly.
        if (FLEUtils.isVendorVersion()) {
            if (doesTimingOrRulesChanged()) {
                FLEAlertUtils.showAlertCustomButtons(getContext(), R.string.empty, R.string.do_you_want_to_store_these_rules_and_time_as_default,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                updateDefaultRulesAndTimings();
                            }
                        }, R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                updateListingAndMoveToNext();
                            }
                        }, R.string.no);
            } else {
                updateListingAndMoveToNext();
            }
        } else {
            updateListingAndMoveToNext();
        }
    }

    /**
     * Sends the trimmed rules and the notes text (not the picked seconds) as the vendor location's
     * defaults.
     */
    private void updateDefaultRulesAndTimings() {

        Map<String, String> params = new HashMap<>();
        params.put("rules", etRules.getText().toString().trim());
        params.put("pick_up_time", etTimes.getText().toString().trim());

        SHOApiBuilder.getApiBuilder(getActivity(), true).updateDefaultRuleAndTimingVendorLocation(FLEUtils.getVendorId(),
                vendorLocation.getId(),
                params).enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                // The listing is updated and navigation happens only after the defaults request
                // succeeds.
                updateListingAndMoveToNext();
            }

            // On error nothing is done here, so the screen stays open with its values.
            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse response) {
            }
        });
    }

    private void updateListingAndMoveToNext() {

        // Replaces any existing rules with one untrimmed rule that has a null first argument.
        List<Rule> rules = new ArrayList<>();
        rules.add(new Rule(null, etRules.getText().toString()));

        createListing.setRules(rules);
        // Without the flag, the listing's existing check-in notes text is left as it was.
        if (ignoreCheckIns) {
            createListing.setCheckInsRules(etTimes.getText().toString());
        }

        // Edit path: the listener receives the same mutated listing, an "update_listing" broadcast
        // goes out, then the screen closes.
        if (listener != null) {
            listener.onEditedData(createListing);
            FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_listing"));
            onBackPressed();
        } else {
            // Add path: the new-listing back stack is popped by tag before the rental details step
            // is added in this view's parent container.
            clearBackStackBeforeOpeningRecapPage();
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                    OwnerRentalDetailsFragment.newInstanceCreateListing(createListing), true);
        }
    }

    /**
     * Missing vendor values count as changed; otherwise texts are compared trimmed and
     * case-insensitively, so "No pets " equals "no pets".
     */
    private boolean doesTimingOrRulesChanged() {
        if (vendorLocation.getCheckInTime() == null || vendorLocation.getRules() == null) {
            return true;
        }

        String updatedPickUpTime = etTimes.getText().toString().trim();

        if (!updatedPickUpTime.equalsIgnoreCase(vendorLocation.getCheckInTime().trim())) {
            return true;
        }

        String updatedRules = etRules.getText().toString().trim();

        return !updatedRules.equalsIgnoreCase(vendorLocation.getRules().trim());
    }

    private void clearBackStackBeforeOpeningRecapPage() {
        SHOFragmentUtils.popBackStackByTag(getActivity(), "new_listing_flow");
    }

    /**
     * Times are read from the listing, which setTime keeps equal to the fields; rules must be
     * non-blank after trimming.
     */
    private boolean verifyValues() {
        if (createListing.getCheckInTime() == null) {
            return false;
        }

        if (createListing.getCheckOutTime() == null) {
            return false;
        }

        if (etRules.getText().toString().trim().isEmpty()) {
            return false;
        }

        boolean areTimesEmpty = etTimes.getText().toString().isEmpty();

        // Notes are required only when ignoreCheckIns is set, and are not trimmed, so whitespace
        // alone passes.
        return !ignoreCheckIns || !areTimesEmpty;
    }

    /**
     * Sets the toolbar label and back icon and, for any mode but ADD, makes the picker start at
     * the stored time.
     */
    protected enum OpenMode {
        ADD,
        EDIT
    }

}
