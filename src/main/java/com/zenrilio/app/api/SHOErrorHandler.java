/*
 * Maps a server error code in SHOBaseResponse to an app action: signing the user out, opening the
 * add-card screen, or doing nothing. SHOCallback calls handleError when the user taps OK on an
 * error alert, and treats code 1337 as a success code.
 */
package com.zenrilio.app.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.ui.activity.auth.AuthenticationActivity;
import com.zenrilio.app.ui.fragment.account.SettingsAddCardFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

public class SHOErrorHandler {

    /**
     * Error codes returned by the server
     */
    private static final int ERROR_CODE_NO_AUTHENTICATED_USER = 10;
    private static final int ERROR_CODE_INVALID_API_KEY = 11;
    private static final int ERROR_CODE_AUTH_INVALID_CREDENTIALS = 100;
    private static final int ERROR_CODE_AUTH_DETAILS_INCOMPLETE = 101;
    private static final int ERROR_CODE_AUTH_ACCOUNT_DISABLED = 102;
    public static final int ERROR_CODE_FACEBOOK_USER_DOESNT_EXIST = 4;
    public static final int ERROR_CODE_FACEBOOK_USER_EXISTS = 1337;
    private static final int ERROR_CODE_NO_CREDIT_CARD_PRESENT = 10002;

    public static void handleError(Context context, SHOBaseResponse errorResponse) {
        if (errorResponse == null) {
            return;
        }

        switch (errorResponse.code) {
            case ERROR_CODE_NO_AUTHENTICATED_USER:
            case ERROR_CODE_AUTH_INVALID_CREDENTIALS: {
                // This is skipped while AuthenticationActivity is active, so a failed sign-in with
                // wrong credentials leaves the user on that screen instead of logging out.
                if (!AuthenticationActivity.isActive) {
                    FLEUtils.logOut(context);
                }
                break;
            }

            case ERROR_CODE_NO_CREDIT_CARD_PRESENT: {
                // The context must be a FragmentActivity, because it is cast in order to add
                // SettingsAddCardFragment into the container id stored in DataManager.
                SHOFragmentUtils.addFragmentWithHorizontalAnimation((FragmentActivity) context,
                        DataManager.getInstance().getContainerId(), SettingsAddCardFragment.newInstance(null), true);
                break;
            }

            case ERROR_CODE_INVALID_API_KEY:
            case ERROR_CODE_AUTH_DETAILS_INCOMPLETE:
            case ERROR_CODE_AUTH_ACCOUNT_DISABLED:
            // Codes 11, 101 and 102, and any unlisted code such as the -1 that SHOCallback sets
            // when a message is missing, take no action.
            default:
                break;
        }
    }
}
