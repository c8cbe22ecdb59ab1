/*
 * Field-less model with only a no-argument constructor; it holds no data.
 */
package com.zenrilio.app.model.credit;

/**
 * The platform that granted a credit, as named in a notification resource.
 */
public class Creditor {

    public Creditor() {
    }
}
