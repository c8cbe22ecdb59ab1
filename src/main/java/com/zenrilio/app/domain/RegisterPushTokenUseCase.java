/*
 * Registers the given push token with the backend as a device for the current API session. The
 * call is fire-and-forget: both outcomes are ignored and no callback is exposed to the caller.
 */
package com.zenrilio.app.domain;

import android.content.Context;

import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOApiList;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.device.AddDeviceRequest;
import com.zenrilio.app.model.user.device.UserDevice;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterPushTokenUseCase {

    private Context context;
    private String token;

    public RegisterPushTokenUseCase(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    public void execute() {
        // The same token fills the first and third UserDevice arguments, with the literal
        // "android" between them.
        AddDeviceRequest addDeviceRequest = new AddDeviceRequest(new UserDevice(
                token,
                "android",
                token
        ));

        SHOApiList apiList = SHOApiBuilder.getApiBuilder(context, true);
        // Neither success nor error is reported anywhere.
        apiList.addDevice(addDeviceRequest).enqueue(new SHOCallback<SHOBaseData>(context, false, false, false) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {

            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse baseResponse) {

            }
        });
    }
}
