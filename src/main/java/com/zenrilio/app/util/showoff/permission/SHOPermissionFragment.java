/*
 * Base fragment that builds a SHOPermissionCheck for itself in onCreate and forwards each
 * permission result to it, the fragment counterpart of SHOPermissionActivity.
 */
package com.zenrilio.app.util.showoff.permission;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class SHOPermissionFragment extends Fragment {
    protected SHOPermissionCheck permissionCheck;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate, after the fragment is attached, so the check can read a context.
        permissionCheck = new SHOPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Requests issued through the fragment return here.
        permissionCheck.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
