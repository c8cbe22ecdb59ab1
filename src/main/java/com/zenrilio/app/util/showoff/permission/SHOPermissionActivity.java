/*
 * Base activity that builds a SHOPermissionCheck for itself in onCreate and hands it every
 * permission result, so subclasses only configure and start checks.
 */
package com.zenrilio.app.util.showoff.permission;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity that is capable of requesting for permissions
 */
public abstract class SHOPermissionActivity extends AppCompatActivity {
    protected SHOPermissionCheck permissionCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any request can be made, because onRequestPermissionsResult below
        // uses it without a null check.
        permissionCheck = new SHOPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The check filters by its own request code, so results for other codes pass through with
        // no effect.
        permissionCheck.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
