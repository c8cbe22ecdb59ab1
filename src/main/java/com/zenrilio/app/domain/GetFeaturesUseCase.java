/*
 * Loads vendor feature flags from the backend into the application's features manager and reports
 * completion through a UseCaseCallback. When a login token is stored, it fetches the vendor's full
 * feature list and passes it to addFeatures. Otherwise it fetches the single feature named by
 * featureName, sending the client id and secret constants, and passes it to addFeature. On both
 * paths onSuccess gets null, even when the response body is null, and onError gets the server's
 * message. A null context makes execute do nothing.
 */
package com.zenrilio.app.domain;

import android.content.Context;

import androidx.annotation.Nullable;

import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOApiList;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.application.FLEApplication;
import com.zenrilio.app.constant.Constants;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.vendor.feauture.Feature;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GetFeaturesUseCase {

    /**
     * Nullable so that execute can return early when no Context is available.
     */
    @Nullable
    private Context context;

    private UseCaseCallback<Void> useCaseCallback;

    /**
     * Read only on the logged-out path, and null when the two-argument constructor was used.
     */
    private String featureName;

    public GetFeaturesUseCase(@Nullable Context context, UseCaseCallback<Void> useCaseCallback) {
        this.context = context;
        this.useCaseCallback = useCaseCallback;
    }

    public GetFeaturesUseCase(@Nullable Context context, String featureName, UseCaseCallback<Void> useCaseCallback) {
        this.context = context;
        this.featureName = featureName;
        this.useCaseCallback = useCaseCallback;
    }

    public void execute() {
        // Nothing is requested here and the callback is never called, so a caller waiting on it
        // gets no result.
        if (context == null) {
            return;
        }

        SHOApiList apiBuilder = SHOApiBuilder.getApiBuilder(context, true, false);
        // Check if user logged in
        if (FLESharedPreferences.getInstance().getToken(context) != null) {
            // Logged-in path: this callback receives a list and hands the whole list to the
            // features manager.
            SHOCallback<List<Feature>> callback = new SHOCallback<List<Feature>>(
                    context,
                    false,
                    false,
                    false
            ) {
                @Override
                public void onSuccess(Call<SHOBaseResponse<List<Feature>>> call, Response<SHOBaseResponse<List<Feature>>> response) {
                    SHOBaseResponse<List<Feature>> baseResponse = response.body();
                    // A null body skips the manager update but still counts as success below.
                    if (baseResponse != null) {
                        FLEApplication.getFeaturesManager().addFeatures(baseResponse.data);
                    }

                    useCaseCallback.onSuccess(null);
                }

                @Override
                public void onError(Call<SHOBaseResponse<List<Feature>>> call, SHOBaseResponse baseResponse) {
                    useCaseCallback.onError(baseResponse.message);
                }
            };

            apiBuilder.getVendorFeatures(FLEUtils.getVendorId()).enqueue(callback);
        } else {
            // Logged-out path: this callback receives one Feature and adds only that entry.
            SHOCallback<Feature> callback = new SHOCallback<Feature>(
                    context,
                    true,
                    false,
                    false
            ) {
                @Override
                public void onSuccess(Call<SHOBaseResponse<Feature>> call, Response<SHOBaseResponse<Feature>> response) {
                    SHOBaseResponse<Feature> baseResponse = response.body();
                    if (baseResponse != null) {
                        FLEApplication.getFeaturesManager().addFeature(baseResponse.data);
                    }

                    useCaseCallback.onSuccess(null);
                }

                @Override
                public void onError(Call<SHOBaseResponse<Feature>> call, SHOBaseResponse baseResponse) {
                    useCaseCallback.onError(baseResponse.message);
                }
            };

            // featureName is sent as given, so a null name from the two-argument constructor
            // reaches the request unchanged.
            apiBuilder.getVendorFeature(FLEUtils.getVendorId(), featureName, Constants.CLIENT_ID, Constants.CLIENT_SECRET)
                    .enqueue(callback);
        }
    }
}
