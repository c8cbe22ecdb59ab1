/*
 * Holds two fixed string constants that other code reads directly; nothing here changes at run
 * time.
 */
package com.zenrilio.app.constant;

/**
 * OAuth client credentials sent with token, sign-up and public feature requests.
 */
public class Constants {

    public static final String CLIENT_ID = "zenrilio-android";
    public static final String CLIENT_SECRET = "zenrilio-android-secret";
}
