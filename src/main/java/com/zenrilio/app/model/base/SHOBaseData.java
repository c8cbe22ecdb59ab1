/*
 * Empty class whose public no-argument constructor lets a deserialiser create it.
 */
package com.zenrilio.app.model.base;

/**
 * Payload of the API responses that carry no data; Gson fills nothing in it.
 */
public class SHOBaseData {

    public SHOBaseData() {
    }
}
