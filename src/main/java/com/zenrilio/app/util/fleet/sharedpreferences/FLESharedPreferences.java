/*
 * Stores session data in one private `SharedPreferences` file behind a singleton. It keeps the
 * access token (AES-encrypted, then Base64-encoded), the configuration and user info as Gson JSON,
 * the push token, the view mode and two boolean flags. Each save/get pair shares one key. Every
 * method tolerates a null `Context` by doing nothing or returning a default. The token methods
 * also copy the plain token into `DataManager`. Writes use `apply`, so later reads see them at
 * once while the disk write happens in the background.
 */
package com.zenrilio.app.util.fleet.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.configuration.Configuration;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.google.gson.Gson;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FLESharedPreferences {

    /**
     * Created eagerly. The class has no instance fields, so all state lives in the preferences
     * file and in `DataManager`.
     */
    private static FLESharedPreferences instance = new FLESharedPreferences();
    private static final String SHARED_PREFERENCES_NAME = "FleetSharedPreferences";
    private static final String SHARED_PREFERENCES_TOKEN_KEY = "FleetTokenKey";
    private static final String SHARED_PREFERENCES_CONFIGURATION_KEY = "FleetConfigurationKey";
    private static final String SHARED_PREFERENCES_USER_INFO_KEY = "FleetUserInfoKey";
    private static final String SHARED_PREFERENCES_PUSH_TOKEN_KEY = "FleetPushTokenKey";
    private static final String SHARED_PREFERENCES_MODE = "FleetMode";
    private static final String SHARED_PREFERENCES_MODE_NOTIFIER = "ViewModeNotifier";
    private static final String SHARED_PREFERENCES_VERIFICATION = "VerificationPopup";
    /**
     * Read only by `encryptDecrypt` as key material.
     */
    private final static String salt = "D342B5F68907AC1E";

    public static FLESharedPreferences getInstance() {
        return instance;
    }

    private FLESharedPreferences() {}

    private SharedPreferences getPreferences(@NonNull Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void saveToken(Context context, String token) {
        // `DataManager` is updated before the null-context check, so the in-memory token changes
        // even when nothing is persisted.
        DataManager.getInstance().setAccessToken(token);
        if (context == null) {
            return;
        }

        SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        try {
            prefsEditor.putString(SHARED_PREFERENCES_TOKEN_KEY, encryptDecrypt(token, true));
        } catch (Exception e) {
            e.printStackTrace();
            // Putting null removes the key, so after an encryption failure `getToken` returns null
            // rather than an older stored token.
            prefsEditor.putString(SHARED_PREFERENCES_TOKEN_KEY, null);
        }

        prefsEditor.apply();
    }

    @Nullable
    public String getToken(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences prefs = getPreferences(context);
        String encryptedToken = prefs.getString(SHARED_PREFERENCES_TOKEN_KEY, null);
        // Returns null when there is no context, no stored value, or decryption fails, for example
        // on corrupted Base64 or bad padding. `DataManager` is updated only on success.
        if (encryptedToken == null) return null;

        String decryptedToken = null;
        try {
           decryptedToken = encryptDecrypt(encryptedToken, false);
           DataManager.getInstance().setAccessToken(decryptedToken);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return decryptedToken;
    }

    public void saveConfiguration(Context context, Configuration configuration) {
        if (context == null) {
            return;
        }

        String configurationString = new Gson().toJson(configuration);

        SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(SHARED_PREFERENCES_CONFIGURATION_KEY, configurationString);
        prefsEditor.apply();
    }

    @Nullable
    public Configuration getConfiguration(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences prefs = getPreferences(context);
        String configurationString = prefs.getString(SHARED_PREFERENCES_CONFIGURATION_KEY, null);
        // `Gson.fromJson` returns null for a null string, so a configuration that was never saved
        // yields null rather than an exception.
        return new Gson().fromJson(configurationString, Configuration.class);
    }

    public void saveUserInfo(Context context, UserInfoData userInfo) {
        if (context == null) {
            return;
        }

        String userInfoString = new Gson().toJson(userInfo);

        SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(SHARED_PREFERENCES_USER_INFO_KEY, userInfoString);
        prefsEditor.apply();
    }

    @Nullable
    public UserInfoData getUserInfo(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences prefs = getPreferences(context);
        String userInfoString = prefs.getString(SHARED_PREFERENCES_USER_INFO_KEY, null);
        // As with the configuration, user info that was never saved yields null.
        return new Gson().fromJson(userInfoString, UserInfoData.class);
    }

    public void savePushToken(Context context, String pushToken) {
        if (context == null) {
            return;
        }

        SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(SHARED_PREFERENCES_PUSH_TOKEN_KEY, pushToken);
        prefsEditor.apply();
    }

    @Nullable
    public String getPushToken(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences prefs = getPreferences(context);
        return prefs.getString(SHARED_PREFERENCES_PUSH_TOKEN_KEY, null);
    }

    public void saveViewMode(Context context, String mode) {
        if (context == null) {
            return;
        }

        SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(SHARED_PREFERENCES_MODE, mode);
        prefsEditor.apply();
    }

    /**
     * Falls back to "renter" both when no context is given and when no mode was saved.
     */
    public String getViewMode(Context context) {
        if (context == null) {
            return "renter";
        }

        SharedPreferences prefs = getPreferences(context);
        return prefs.getString(SHARED_PREFERENCES_MODE, "renter");
    }

    public void viewModeServerNotifier(Context context, boolean notifier) {
        if (context == null) {
            return;
        }

        SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(SHARED_PREFERENCES_MODE_NOTIFIER, notifier);
        prefsEditor.apply();
    }

    public boolean getViewModeServerNotifier(Context context) {
        if (context == null) {
            return false;
        }

        SharedPreferences prefs = getPreferences(context);
        // Both flags default to false when unset or when the context is null.
        return prefs.getBoolean(SHARED_PREFERENCES_MODE_NOTIFIER, false);
    }

    public void showVerificationPopupAfterSignUp(Context context, boolean showVerificationPopupAfterSignUp) {
        if (context == null) {
            return;
        }

        SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(SHARED_PREFERENCES_VERIFICATION, showVerificationPopupAfterSignUp);
        prefsEditor.apply();
    }

    public boolean showVerificationPopup(Context context) {
        if (context == null) {
            return false;
        }

        SharedPreferences prefs = getPreferences(context);
        return prefs.getBoolean(SHARED_PREFERENCES_VERIFICATION, false);
    }

    @SuppressWarnings("deprecation")
    private String encryptDecrypt(String input, boolean shouldEncrypt) throws Exception {
        if (input == null) return null;

        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // The first 16 bytes of the salt serve as both key and IV
        byte[] k = new byte[16];
        byte[] b = salt.getBytes("UTF-8");
        // Copies at most 16 bytes, so the AES key is always 128 bits and any salt bytes beyond the
        // 16th are ignored.
        System.arraycopy(b, 0, k, 0, b.length <= k.length ? b.length : k.length);

        SecretKeySpec skc;
        skc = new SecretKeySpec(k, "AES");

        c.init(shouldEncrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, skc, new IvParameterSpec(k));

        if (shouldEncrypt) {
            byte[] inputBytes = input.getBytes("UTF-8");
            byte[] encryptBytes = c.doFinal(inputBytes);
            return Base64.encodeToString(encryptBytes, Base64.DEFAULT);
        } else {
            byte[] dd = Base64.decode(input, Base64.DEFAULT);
            // Wrong or truncated ciphertext makes `doFinal` throw; `getToken` catches this and
            // returns null.
            return new String(c.doFinal(dd), "UTF-8");
        }
    }

}
