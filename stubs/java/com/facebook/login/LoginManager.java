// Stand-in for the Facebook SDK's LoginManager: no Facebook app or server can be reached here, so
// logInWithReadPermissions answers the callback registered on the CallbackManager itself, on the main
// looper. With no stand-in account it reports onError, as the real login does without a network.
// Test hook: LoginManager.setStandInAccount(new AccessToken(token, userId, permissionsTheUserGrants,
// profileJson)) makes the next logins succeed as that user: the token becomes the current one and
// the result's recently granted permissions are the requested ones the account grants.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {

    private static LoginManager instance;
    private static volatile AccessToken standInAccount;

    private CallbackManager callbackManager;

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    /** Test hook: the account a login signs in as; null makes logins fail as without a network. */
    public static void setStandInAccount(@Nullable AccessToken account) {
        standInAccount = account;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setCallback(callback);
        this.callbackManager = callbackManager;
    }

    public void logOut() {
        // Only the current token is cleared, while the Facebook SDK's logOut also clears the
        // current Profile.
        AccessToken.setCurrentAccessToken(null);
    }

    @SuppressWarnings("unchecked")
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        final CallbackManager manager = callbackManager;
        final AccessToken account = standInAccount;
        final Set<String> granted = new HashSet<>(permissions);
        new Handler(Looper.getMainLooper()).post(() -> {
            FacebookCallback<LoginResult> callback = manager == null ? null : (FacebookCallback<LoginResult>) manager.getCallback();
            if (callback == null) return;
            // onCancel is never called here, while the real login reports it when the user
            // cancels.
            if (account == null) {
                callback.onError(new FacebookException("Facebook can't be reached: no network connection"));
                return;
            }
            granted.retainAll(account.getPermissions());
            AccessToken.setCurrentAccessToken(account);
            callback.onSuccess(new LoginResult(account, granted));
        });
    }
}
