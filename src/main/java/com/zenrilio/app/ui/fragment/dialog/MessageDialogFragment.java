/*
 * Builds one plain alert dialog from the alerts of the user held by DataManager, read each time
 * onCreateDialog runs. Each alert is turned into text by textOf, and the alerts are separated by
 * blank lines. With no user data or no alerts, the dialog shows an empty message and only the OK
 * button.
 */
package com.zenrilio.app.ui.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.zenrilio.app.R;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.base.BaseDialogFragment;

import java.util.Map;

/**
 * Shows the signed-in user's alerts (User.getAlerts()) in one dialog, read from DataManager when
 * the dialog is built.
 */
public class MessageDialogFragment extends BaseDialogFragment {

    public static MessageDialogFragment newInstance() {
        return new MessageDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        StringBuilder text = new StringBuilder();
        UserInfoData userInfoData = DataManager.getInstance().getUserInfoData();
        if (userInfoData != null && userInfoData.getUser().getAlerts() != null) {
            for (Object alert : userInfoData.getUser().getAlerts()) {
                // The separator goes only between alerts, so three alerts are joined by two
                // blank-line breaks.
                if (text.length() > 0) {
                    text.append("\n\n");
                }
                text.append(textOf(alert));
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.app_name)
                .setMessage(text)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .create();
    }

    /**
     * The alerts have no model of their own: Gson reads a plain string as a String and an object
     * as a Map, whose "title" and "message" are shown on two lines.
     */
    private static String textOf(Object alert) {
        if (alert instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) alert;
            Object title = map.get("title");
            Object message = map.get("message");
            // A title "A" with a message "B" gives "A\nB". A title alone gives "A", a message
            // alone gives "B", and a map with neither key gives an empty string.
            return (title == null ? "" : title + (message == null ? "" : "\n")) + (message == null ? "" : message);
        }
        // Any value that is not a map, such as a plain string, is shown through String.valueOf, so
        // a null alert shows as "null".
        return String.valueOf(alert);
    }
}
