/*
 * A `ProgressDialog` subclass that adds only two constructors, the second of which applies a given
 * theme resource.
 */
package com.zenrilio.app.util.fleet.loadingindicator;

import android.app.ProgressDialog;
import android.content.Context;

public class FLELoadingIndicator extends ProgressDialog{

    public FLELoadingIndicator(Context context) {
        super(context);
    }

    public FLELoadingIndicator(Context context, int themeResId) {
        super(context, themeResId);
    }

}
