/*
 * Process-wide holder of session state: the access token, view mode, configuration and user info,
 * plus values handed between screens. The token, configuration and user info fall back to shared
 * preferences when their in-memory field is null. Setting the configuration or user info also
 * writes it there, so a lost in-memory copy can be recovered. updateUserInfo refreshes user info
 * from the API through setUserInfoData. resetDataManager clears the session fields and the
 * persisted user info and configuration.
 */
package com.zenrilio.app.manager;

import android.graphics.Bitmap;
import android.location.Location;

import androidx.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.application.FLEApplication;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.configuration.Configuration;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import retrofit2.Call;
import retrofit2.Response;

public class DataManager {

    /**
     * Created on the first getInstance call unless setInstance put one in place first.
     */
    private static DataManager instance;

    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }

        return instance;
    }

    /**
     * Replaces the shared instance; later getInstance calls return it, and passing null makes the
     * next call build a fresh one.
     */
    public static void setInstance(DataManager instance) {
        DataManager.instance = instance;
    }

    public interface UserInfoCallback {
        void onSuccess(UserInfoData userInfoData);
        void onError();
    }

    private String accessToken;
    private String viewMode;

    private int conversationIdToBeOpened;

    private Location lastKnownLocation;

    private Configuration configuration;

    private String referralCode;

    private int containerId;

    private UserInfoData userInfoData;

    private Bitmap bitmapSignature;

    private DataManager() {
    }

    /**
     * The in-memory token wins; when it is null, the token stored in shared preferences is read on
     * every call.
     */
    public String getAccessToken() {
        if (accessToken != null) {
            return accessToken;
        } else {
            return FLESharedPreferences.getInstance().getToken(FLEApplication.getInstance());
        }
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Nullable
    public String getViewMode() {
        return viewMode;
    }

    public void setViewMode(String viewMode) {
        this.viewMode = viewMode;
    }

    public int getConversationIdToBeOpened() {
        return conversationIdToBeOpened;
    }

    public void setConversationIdToBeOpened(int conversationIdToBeOpened) {
        this.conversationIdToBeOpened = conversationIdToBeOpened;
    }

    @Nullable
    public Location getLastKnownLocation() {
        return lastKnownLocation;
    }

    public void setLastKnownLocation(Location lastKnownLocation) {
        this.lastKnownLocation = lastKnownLocation;
    }

    @Nullable
    public Configuration getConfiguration() {
        // Returns the in-memory value first, then the persisted copy; it is null only when both
        // are absent.
        return configuration != null ? configuration : FLESharedPreferences.getInstance().getConfiguration(FLEApplication.getInstance());
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
        // Persisted at once so that getConfiguration can still return it when the in-memory field
        // is unset.
        FLESharedPreferences.getInstance().saveConfiguration(FLEApplication.getInstance(), configuration);
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public void setUserInfoData(UserInfoData userInfoData) {
        this.userInfoData = userInfoData;
        FLESharedPreferences.getInstance().saveUserInfo(FLEApplication.getInstance(), userInfoData);
        // Also tags crash reports with the user's id, email and name; userInfoData and its user
        // must be non-null. The name joins first and last with a space, so "A" and "B" give "A B".
        Crashlytics.setUserIdentifier(String.valueOf(userInfoData.getUser().getId()));
        Crashlytics.setUserEmail(userInfoData.getUser().getEmail());
        Crashlytics.setUserName(userInfoData.getUser().getFirstName() + " " + userInfoData.getUser().getLastName());
    }

    @Nullable
    public UserInfoData getUserInfoData() {
        return userInfoData != null ? userInfoData : FLESharedPreferences.getInstance().getUserInfo(FLEApplication.getInstance());
    }

    public void updateUserInfo(UserInfoCallback callback) {
        SHOApiBuilder.getApiBuilder(FLEApplication.getInstance(), false).getUserInfo().enqueue(new SHOCallback<UserInfoData>(FLEApplication.getInstance(), false, false) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                DataManager.getInstance().setUserInfoData(response.body().data);
                // setUserInfoData stores the field on the current singleton; this line also sets
                // it on this instance, which differs when setInstance has swapped the singleton.
                DataManager.this.userInfoData = response.body().data;
                // The callback is optional; null is allowed on both outcomes.
                if (callback != null) {
                    callback.onSuccess(response.body().data);
                }
            }

            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse baseResponse) {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    /**
     * conversationIdToBeOpened, referralCode, containerId and the in-memory configuration are left
     * unchanged. getConfiguration may therefore still return a value, and getAccessToken still
     * falls back to the stored token.
     */
    public void resetDataManager() {
        viewMode = null;
        userInfoData = null;
        bitmapSignature = null;
        accessToken = null;
        lastKnownLocation = null;

        FLESharedPreferences.getInstance().saveUserInfo(FLEApplication.getInstance(), null);
        FLESharedPreferences.getInstance().saveConfiguration(FLEApplication.getInstance(), null);
    }
}
