/*
 * Result listener for use cases: onSuccess carries a value, onError a message.
 */
package com.zenrilio.app.domain;

public interface UseCaseCallback<R> {
    void onSuccess(R response);
    void onError(String message);
}
