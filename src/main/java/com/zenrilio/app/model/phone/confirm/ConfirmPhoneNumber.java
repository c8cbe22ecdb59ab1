/*
 * Together with ConfirmPhoneNumberItem, serialises as {"phone_number": {"code": "..."}}, the same
 * outer key used when adding a number.
 */
package com.zenrilio.app.model.phone.confirm;

import com.google.gson.annotations.SerializedName;

/**
 * Request wrapper that places the confirmation under "phone_number".
 */
public class ConfirmPhoneNumber {

    @SerializedName("phone_number")
    private ConfirmPhoneNumberItem phoneNumber;

    public ConfirmPhoneNumber(ConfirmPhoneNumberItem phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
