/*
 * Fetches the current user's info and stores a view mode derived from it in shared preferences. It
 * also marks the view mode with viewModeServerNotifier and hands the data to DataManager before
 * calling the callback. On error nothing is done, so the callback hears only about success.
 */
package com.zenrilio.app.domain;

import android.content.Context;

import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import retrofit2.Call;
import retrofit2.Response;

public class GetLoginUserUseCase {

    private Context context;
    private UseCaseCallback<Void> callback;

    public GetLoginUserUseCase(Context context, UseCaseCallback<Void> callback) {
        this.context = context;
        this.callback = callback;
    }

    public void getUser() {
        SHOApiBuilder.getApiBuilder(context, true).getUserInfo().enqueue(new SHOCallback<UserInfoData>(context, true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                // Every view mode other than OWNER is saved as "renter"; OWNER is saved as
                // "owner".
                String viewMode = "renter";
                // Relies on a non-null body whose data has a user; a missing one throws here.
                if (response.body().data.getUser().getViewMode() == User.ViewMode.OWNER) {
                    viewMode = "owner";
                }
                FLESharedPreferences.getInstance().saveViewMode(context, viewMode);
                FLESharedPreferences.getInstance().viewModeServerNotifier(context, true);
                // DataManager also persists the data and sets crash-report user details.
                DataManager.getInstance().setUserInfoData(response.body().data);
                callback.onSuccess(null);
            }

            // The callback is not notified on failure.
            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse baseResponse) {

            }
        });
    }
}
