/*
 * Tests how SHOCallback sorts responses and how the interceptors react to real calls against the
 * test server. Recorder logs what onSuccess and onError receive. body and error build Retrofit
 * responses with a chosen code or an HTTP 422 JSON body, so the callback can be driven without a
 * network. The second test calls the API without a token, then with one the server refuses, then
 * against a raised minimum API version, and checks which activity each case starts.
 */
package com.zenrilio.app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenrilio.app.AppHarness;
import com.zenrilio.app.R;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.ui.activity.auth.AuthenticationActivity;
import com.zenrilio.app.ui.activity.update.NeedUpdateActivity;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/** The rules every call rests on: SHOCallback's success codes and error path, and the interceptors. */
public class ApiRulesTest extends AppHarness {

    /**
     * Records each outcome as one string, so the whole sequence can be checked with a single list
     * comparison.
     */
    private static class Recorder extends SHOCallback<SHOBaseData> {
        final List<String> calls = new ArrayList<>();

        Recorder(Activity activity) {
            super(activity, false, true);
        }

        @Override
        public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
            calls.add("success " + response.body().code);
        }

        @Override
        public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse error) {
            calls.add("error " + error.code + " " + error.message);
        }
    }

    private static Response<SHOBaseResponse<SHOBaseData>> body(int code) {
        // Only code is set, and the other fields of the body keep their defaults.
        SHOBaseResponse<SHOBaseData> body = new SHOBaseResponse<>();
        body.code = code;
        return Response.success(body);
    }

    private static Response<SHOBaseResponse<SHOBaseData>> error(String json) {
        // A 422 status whose body is the given text; the callback reads code and message from it
        // when it parses as JSON.
        return Response.error(422, ResponseBody.create(json, MediaType.get("application/json")));
    }

    @Test
    public void callbackTakesCodes0And1337AsSuccessAndReportsErrorsWithTheServersMessage() {
        Activity activity = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        Recorder callback = new Recorder(activity);

        callback.onResponse(null, body(0));
        callback.onResponse(null, body(1337));
        // Trace: codes 0 and 1337 reach onSuccess, while 5 reaches onError as -1 with the
        // unknown_error text. The parsable 422 keeps the server's 100 and message, the unparsable
        // one falls back to -1 with unknown_error, and UnknownHostException gives 0 with the
        // offline message.
        callback.onResponse(null, body(5));
        callback.onResponse(null, error("{\"code\":100,\"message\":\"Wrong password\"}"));
        // The server's message is also shown in a dialog, which is dismissed before the next
        // response is fed in.
        assertTrue(dialogTexts().contains("Wrong password"));
        tapDialogOk();
        callback.onResponse(null, error("not json"));
        callback.onFailure(null, new UnknownHostException("api"));

        String unknown = activity.getString(R.string.unknown_error);
        String offline = activity.getString(R.string.alert_offline_message);
        assertEquals(List.of("success 0", "success 1337", "error -1 " + unknown, "error 100 Wrong password",
                "error -1 " + unknown, "error 0 " + offline), callback.calls);
    }

    @Test
    public void anUnauthorisedAnswerLogsOutOnlyWithATokenAndAnOldAppIsSentToUpdate() throws Exception {
        Activity activity = startApp();
        // With no stored token, an unauthorised answer starts no activity.
        SHOApiBuilder.getApiBuilder(activity, false).getUserInfo().execute();
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // With a token the server refuses, the same call clears the token and starts the
        // authentication screen.
        FLESharedPreferences.getInstance().saveToken(activity, "expired-token");
        SHOApiBuilder.getApiBuilder(activity, false).getUserInfo().execute();
        idle();
        nextStarted(AuthenticationActivity.class);
        assertNull(FLESharedPreferences.getInstance().getToken(activity));

        // Raising the server's minimum API version makes the configuration call fail and start the
        // update screen.
        server.store().setMinimumApiVersion(6);
        SHOApiBuilder.getApiBuilder(activity, false).getConfiguration().execute();
        idle();
        // Each failed call starts it, clearing the task: one update screen, the app's gone below.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                nextStarted(NeedUpdateActivity.class).getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
