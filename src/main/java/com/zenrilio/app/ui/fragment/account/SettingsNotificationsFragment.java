/*
 * Reads the notification settings from the server when the view is bound, and copies them into six
 * switches and the phone label. On Update it sends all six switch states and the chosen phone id
 * in one request. The phoneNumber field is state shared between three methods: populate sets it
 * from the server's active number, a pick in the phone list replaces it, and tvUpdate reads it.
 * Both requests are asynchronous, and their success handlers stop early once the view is gone.
 * Their onError bodies are empty, so a failure changes nothing on screen.
 */
package com.zenrilio.app.ui.fragment.account;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.notificationsettings.NotificationSettings;
import com.zenrilio.app.model.notificationsettings.NotificationSettingsData;
import com.zenrilio.app.model.notificationsettings.PushNotifications;
import com.zenrilio.app.model.notificationsettings.SmsMessages;
import com.zenrilio.app.model.notificationsettings.UpdateNotificationSettings;
import com.zenrilio.app.model.notificationsettings.UpdateNotificationSettingsRequest;
import com.zenrilio.app.model.notificationsettings.UpdatePushNotifications;
import com.zenrilio.app.model.notificationsettings.UpdateSmsMessages;
import com.zenrilio.app.model.phone.list.PhoneNumber;
import com.zenrilio.app.ui.fragment.account.phone.PhoneListFragment;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Push and SMS preferences for messages, rental updates and other news, and the phone number the
 * SMS go to. Nothing is sent until Update is tapped.
 */
@EFragment(R.layout.fragment_settings_notifications)
public class SettingsNotificationsFragment extends BaseFragment {

    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected TextView tvUpdate;
    @ViewById
    protected TextView tvPhoneNumber;
    @ViewById
    protected RelativeLayout rlPhoneNumber;
    @ViewById
    protected SwitchCompat switchMessagesPush;
    @ViewById
    protected SwitchCompat switchUpdatesPush;
    @ViewById
    protected SwitchCompat switchOtherPush;
    @ViewById
    protected SwitchCompat switchMessagesSms;
    @ViewById
    protected SwitchCompat switchUpdatesSms;
    @ViewById
    protected SwitchCompat switchOtherSms;

    /**
     * The number the SMS go to; null until the server names one or the user picks one.
     */
    private PhoneNumber phoneNumber;

    /**
     * This runs each time the view is bound, and the server's values then overwrite any switch
     * changes that were not sent.
     */
    @AfterViews
    void initView() {
        getNotificationSettings();
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void rlPhoneNumber() {
        if (SHODoubleTapPreventer.check()) {
            // The phone list is added to the container that holds this fragment's view, so it
            // appears in place of this screen and its listener calls back into this instance.
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), PhoneListFragment.newInstance(new PhoneListFragment.Listener() {
                @Override
                public void onClickPhoneNumber(PhoneNumber picked) {
                    // A pick changes only the local field and the label. The server learns of it
                    // only when Update is tapped.
                    phoneNumber = picked;
                    showPhoneNumber();
                }

                @Override
                public void onPhoneAdded() {
                }

                @Override
                public void onPhoneDeleted() {
                    // The deleted number may be the one the SMS went to, so the server's choice is
                    // read again.
                    getNotificationSettings();
                }
            }), true);
        }
    }

    @Click
    public void tvUpdate() {
        // The switches are read as they are at tap time, so any switch the user did not touch
        // sends the value that populate last set.
        UpdatePushNotifications push = new UpdatePushNotifications(switchMessagesPush.isChecked(), switchUpdatesPush.isChecked(), switchOtherPush.isChecked());
        // With no number chosen, the request carries a null id. A number whose getId() is 42 sends
        // 42.
        UpdateSmsMessages sms = new UpdateSmsMessages(phoneNumber == null ? null : phoneNumber.getId().intValue(),
                switchMessagesSms.isChecked(), switchUpdatesSms.isChecked(), switchOtherSms.isChecked());
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .updateNotificationSettings(new UpdateNotificationSettingsRequest(new UpdateNotificationSettings(push, sms)))
                .enqueue(new SHOCallback<NotificationSettingsData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<NotificationSettingsData>> call, Response<SHOBaseResponse<NotificationSettingsData>> response) {
                        // The reply can arrive after the user has left, and getString and the
                        // alert need an attached fragment.
                        if (!isFragmentStillAvailable()) {
                            return;
                        }
                        // The screen closes only after the user confirms the alert, by way of
                        // onBackPressed.
                        FLEAlertUtils.showAlertOK(getActivity(), null, getString(R.string.notification_settings_updated), (dialog, which) -> onBackPressed());
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<NotificationSettingsData>> call, SHOBaseResponse baseResponse) {
                    }
                });
    }

    private void getNotificationSettings() {
        SHOApiBuilder.getApiBuilder(getActivity(), true).getNotificationSettings().enqueue(new SHOCallback<NotificationSettingsData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<NotificationSettingsData>> call, Response<SHOBaseResponse<NotificationSettingsData>> response) {
                if (!isFragmentStillAvailable()) {
                    return;
                }
                // populate ignores a null settings object.
                populate(response.body().data.getNotificationSettings());
            }

            @Override
            public void onError(Call<SHOBaseResponse<NotificationSettingsData>> call, SHOBaseResponse baseResponse) {
            }
        });
    }

    private void populate(NotificationSettings settings) {
        // A null settings object leaves every switch and phoneNumber unchanged.
        if (settings == null) {
            return;
        }
        PushNotifications push = settings.getPushNotifications();
        if (push != null) {
            // Boolean.TRUE.equals maps both null and false to off, so a missing flag shows as
            // unchecked. A missing push section leaves these three switches as they were.
            switchMessagesPush.setChecked(Boolean.TRUE.equals(push.getMessages()));
            switchUpdatesPush.setChecked(Boolean.TRUE.equals(push.getRentalUpdates()));
            switchOtherPush.setChecked(Boolean.TRUE.equals(push.getOther()));
        }
        SmsMessages sms = settings.getSmsMessages();
        if (sms != null) {
            switchMessagesSms.setChecked(Boolean.TRUE.equals(sms.getMessages()));
            switchUpdatesSms.setChecked(Boolean.TRUE.equals(sms.getRentalUpdates()));
            switchOtherSms.setChecked(Boolean.TRUE.equals(sms.getOther()));
            // The field is replaced even when the server returns null. A local pick is therefore
            // dropped whenever settings are reloaded, for example after a deletion in the phone
            // list, and the label falls back to the prompt.
            phoneNumber = sms.getActivePhoneNumber();
        }
        // This is called even when there is no SMS section, so the label always matches the field.
        showPhoneNumber();
    }

    private void showPhoneNumber() {
        // With no number, the prompt string is shown in place of a number.
        tvPhoneNumber.setText(phoneNumber == null ? getString(R.string.choose_phone_number) : phoneNumber.getPhoneNumber());
    }
}
