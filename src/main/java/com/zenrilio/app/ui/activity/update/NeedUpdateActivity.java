/*
 * Only inflates activity_need_update in onCreate; it reads no intent extras and adds no behavior
 * of its own.
 */
package com.zenrilio.app.ui.activity.update;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrilio.app.R;

/**
 * Shown when the server answers that this app version is no longer supported.
 */
public class NeedUpdateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_update);
    }
}
