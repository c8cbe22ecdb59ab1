/*
 * Generic response wrapper that holds a numeric code, a message and a typed data payload.
 */
package com.zenrilio.app.model.base;

public class SHOBaseResponse<T> {
    public int code;
    public String message;
    public T data;
}
