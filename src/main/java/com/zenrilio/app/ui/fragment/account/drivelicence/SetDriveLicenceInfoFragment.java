/*
 * Collects the licence number and the issue month and year into the DriverLicenseIdentification
 * received as the "driverLicense" argument. The filled object goes to the Listener when the user
 * confirms. The date picker writes year and month into the object as soon as a date is set. The
 * number is copied from its field only when Enter is pressed, and only then are all three values
 * checked. Create instances through newInstance, which sets the argument and also attaches the
 * listener.
 */
package com.zenrilio.app.ui.fragment.account.drivelicence;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenrilio.app.R;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.driverlicense.DriverLicenseIdentification;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.webview.WebViewFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_set_drive_licence_info)
public class SetDriveLicenceInfoFragment extends BaseFragment {

    @FragmentArg("driverLicense")
    protected DriverLicenseIdentification driverLicense;

    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected EditText etLicenseNumber;
    @ViewById
    protected TextView etIssueDate;

    /**
     * Not kept in the arguments Bundle; only newInstance assigns it, so an instance created any
     * other way has no listener.
     */
    private Listener listener;

    /**
     * Builds through the subclass builder so the licence travels as a parcelable argument, then
     * sets the listener directly on the instance.
     */
    public static SetDriveLicenceInfoFragment newInstance(DriverLicenseIdentification driverLicense, Listener listener) {
        SetDriveLicenceInfoFragment fragment = SetDriveLicenceInfoFragment_.builder()
                .driverLicense(driverLicense)
                .build();
        fragment.listener = listener;

        return fragment;
    }

    public interface Listener {
        void onNextStep(DriverLicenseIdentification driverLicense);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The resize mode is set on the whole activity window, so it stays in effect for other
        // screens after this fragment is gone.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void etIssueDate() {
        // The picker opens on today's year, month and day.
        Calendar now = Calendar.getInstance();

        DatePickerDialog dpd =
                DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                driverLicense.setIssueYear((long) year);
                                // The picker's month is zero-based, like Calendar.MONTH, so a
                                // picked month of 2 is stored as 3; the day is dropped.
                                driverLicense.setIssueMonth((long) monthOfYear + 1);
                                // Evaluated left to right, so monthOfYear + 1 is added as integers
                                // first; a month of 2 shows "3/" followed by the year, not "21/".
                                etIssueDate.setText(monthOfYear + 1 + "/" + String.valueOf(year));
                                etIssueDate.setTextColor(getResources().getColor(R.color.colorFleetBlack));
                            }
                        }, now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
        dpd.setVersion(DatePickerDialog.Version.VERSION_2);
        dpd.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
    }

    @Click
    public void btnEnter() {
        // The number is written into the object before validation, so a failed check still leaves
        // the typed text in the licence.
        driverLicense.setLicenseNumber(etLicenseNumber.getText().toString());

        if (!isDataValid()) {
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.error_fill_all_fields, null);
            return;
        }
        listener.onNextStep(driverLicense);
    }

    @Click
    protected void tvHowTo(){
        // A missing help URL becomes an empty string before it is passed to the web view.
        String url = driverLicense.getHelpUrl() == null ? "" : driverLicense.getHelpUrl();
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), WebViewFragment
                .newInstance(url, null, false), true);

    }

    /**
     * False if the number is null or empty, or if either issue field is null; a number made only
     * of spaces still passes, because isEmpty does not trim.
     */
    private boolean isDataValid() {
        if (driverLicense.getLicenseNumber() == null || driverLicense.getLicenseNumber().isEmpty()) {
            return false;
        }
        if (driverLicense.getIssueYear() == null) {
            return false;
        }
        if (driverLicense.getIssueMonth() == null) {
            return false;
        }
        return true;
    }
}
