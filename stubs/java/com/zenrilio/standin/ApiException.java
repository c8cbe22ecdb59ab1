// Part of the API stand-in (stubs/): an error answer, sent as the HTTP status with the body
// {"code":<code>,"message":"<message>"} that SHOCallback reads from the error body.
package com.zenrilio.standin;

public class ApiException extends RuntimeException {

    /** Codes the app's SHOErrorHandler knows; other errors carry their HTTP status as code. */
    public static final int NO_AUTHENTICATED_USER = 10;
    public static final int INVALID_API_KEY = 11;
    public static final int INVALID_CREDENTIALS = 100;
    public static final int FACEBOOK_USER_DOESNT_EXIST = 4;
    public static final int NO_CREDIT_CARD = 10002;

    public final int status;
    public final int code;

    public ApiException(int status, int code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    public static ApiException badRequest(String message) {
        return new ApiException(400, 400, message);
    }

    public static ApiException notFound(String message) {
        return new ApiException(404, 404, message);
    }

    public static ApiException invalid(String message) {
        return new ApiException(422, 422, message);
    }

    public static ApiException unauthenticated() {
        return new ApiException(401, NO_AUTHENTICATED_USER, "No authenticated user: authentication required");
    }
}
