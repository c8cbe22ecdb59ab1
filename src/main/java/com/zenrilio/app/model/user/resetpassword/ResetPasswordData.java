/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.zenrilio.app.model.user.resetpassword;

public class ResetPasswordData {
}
