/*
 * Wraps Retrofit callbacks for SHOBaseResponse replies, handling a progress dialog, error alerts
 * and the split between success and error. The constructor shows the dialog and, when offline, an
 * Offline Mode toast that also turns error alerts off. onResponse or onFailure first dismisses the
 * dialog, then routes to the subclass's onSuccess or onError. Success is judged only from the body
 * code, so HTTP errors and other body codes go through onServerErrorCode. That method recovers the
 * server's message and code, may show an alert whose OK runs SHOErrorHandler.handleError, and then
 * calls onError.
 */
package com.zenrilio.app.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.zenrilio.app.R;
import com.zenrilio.app.application.FLEApplication;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.fleet.loadingindicator.FLELoadingIndicator;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class SHOCallback<T> implements Callback<SHOBaseResponse<T>> {


    private boolean shouldShowErrorAlert;

    /**
     * A context used for displaying a progress dialog
     */
    private final Context context;

    /**
     * A {@link ProgressDialog} to show before <code>onResponse</code> is called
     */
    private ProgressDialog progressDialog;

    /**
     * Class log tag used for distinguishing the log's origin
     */
    private final String LOG_TAG = SHOCallback.class.getSimpleName();

    public SHOCallback(Context context, boolean showProgressIndicator, boolean shouldShowErrorAlert) {
        this(context, showProgressIndicator, shouldShowErrorAlert, true);
    }

    public SHOCallback(Context context, boolean showProgressIndicator, boolean shouldShowErrorAlert, boolean showOfflineDialog) {
        this.context = context;
        this.shouldShowErrorAlert = shouldShowErrorAlert;

        // Toasts and dialogs are created only on the main thread, so both are skipped when the
        // callback is built on another thread.
        boolean isMainThread = Thread.currentThread().equals(Looper.getMainLooper().getThread());

        if (showOfflineDialog && !SHOUtils.isOnline(context) && isMainThread) {
            Toast.makeText(FLEApplication.getInstance(), "Offline Mode", Toast.LENGTH_SHORT).show();
            this.shouldShowErrorAlert = false;
        }

        if (showProgressIndicator && isMainThread) {
            try {
                // Any exception while showing leaves progressDialog null, so dismissDialog then
                // does nothing.
                progressDialog = FLELoadingIndicator.show(context, "", context.getString(R.string.progress_please_wait));
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
    }

    @Override
    public void onResponse(Call<SHOBaseResponse<T>> call, Response<SHOBaseResponse<T>> response) {
        dismissDialog();
        Log.d(LOG_TAG, "onResponse: " + response.code());

        // Body code 0 and ERROR_CODE_FACEBOOK_USER_EXISTS both count as success.
        if (response.body() != null && response.body().code == 0 ||
                response.body() != null && response.body().code == SHOErrorHandler.ERROR_CODE_FACEBOOK_USER_EXISTS) {
            onSuccess(call, response);
        } else { // Error Handling
            // Any response without a success code is routed to onError.
            onServerErrorCode(call, response);
        }
    }

    @Override
    public void onFailure(Call<SHOBaseResponse<T>> call, Throwable t) {
        dismissDialog();
        t.printStackTrace();
        Log.d(LOG_TAG, "onFailure: " + t.getMessage());

        SHOBaseResponse<T> responseObject = new SHOBaseResponse<>();
        // An UnknownHostException maps to the offline message; any other throwable keeps its
        // localized message, falling back to unknown_error when it has none.
        responseObject.message = t instanceof UnknownHostException ? context.getString(R.string.alert_offline_message) : t.getLocalizedMessage();
        if (responseObject.message == null) {
            responseObject.message = context.getString(R.string.unknown_error);
        }

        // A message containing "authentication" always raises an alert, even when error alerts are
        // off. Other failures alert only if alerts are enabled and the raw throwable message does
        // not start with "failed to". onError runs right after the alert is shown, not after it is
        // closed.
        if (responseObject.message.contains("authentication")) {
            FLEAlertUtils.showAlertOK(context, context.getString(R.string.alert_auth), responseObject.message, null);
        } else if (shouldShowErrorAlert && (t.getMessage() == null || !t.getMessage().startsWith("failed to"))) {
            FLEAlertUtils.showAlertOK(context, context.getString(R.string.alert_oops), responseObject.message, null);
        }
        onError(call, responseObject);
    }

    public abstract void onSuccess(Call<SHOBaseResponse<T>> call, Response<SHOBaseResponse<T>> response);

    public abstract void onError(Call<SHOBaseResponse<T>> call, SHOBaseResponse responseObject);

    private void onServerErrorCode(final Call<SHOBaseResponse<T>> call, final Response<SHOBaseResponse<T>> response) {
        ResponseBody errorBody = response.errorBody();
        // The error body can be read only once, so it is read into json here and parsed from that
        // string.
        String json = "";

        SHOBaseResponse<T> responseObject = response.body();

        if (errorBody != null)
            try {
                json = errorBody.string();
            } catch (IOException e) {
                e.printStackTrace();
            }

        Gson gson = new Gson();

        // Only error replies carry an errorBody; a successful HTTP reply with a non-success code
        // keeps its parsed body. Blank json parses to null, which the next check replaces with an
        // empty response.
        if (response.errorBody() != null) {
            try {
                responseObject = gson.fromJson(json, SHOBaseResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (responseObject == null) {
            responseObject = new SHOBaseResponse<>();
        }

        // A missing message also forces code -1, so handleError then reaches its default branch
        // and does nothing.
        if (responseObject.message == null) {
            responseObject.message = context.getString(R.string.unknown_error);
            responseObject.code = -1;
        }

        if (shouldShowErrorAlert) {

            final SHOBaseResponse<T> finalResponseObject = responseObject;

            // The two branches differ only in the alert title. handleError runs when the user taps
            // OK, while onError below runs immediately.
            if (responseObject.message.contains("authentication")) {

                FLEAlertUtils.showAlertOK(context, context.getString(R.string.alert_auth), responseObject.message,
                        (dialog, which) -> SHOErrorHandler.handleError(context, finalResponseObject));
            } else {
                FLEAlertUtils.showAlertOK(context, context.getString(R.string.alert_oops), responseObject.message,
                        (dialog, which) -> SHOErrorHandler.handleError(context, finalResponseObject));
            }
        }

        onError(call, responseObject);
    }

    private void dismissDialog() {
        // dismiss can throw IllegalArgumentException when the dialog's window is no longer
        // attached; that exception is caught and logged.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
