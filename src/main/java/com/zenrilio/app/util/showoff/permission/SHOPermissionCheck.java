/*
 * Asks for runtime permissions from an activity or a fragment and reports the outcome to a
 * PermissionResults delegate. The caller sets permissions, one rationale per permission and the
 * delegate through the chained setters, then calls go(). go() finds the permissions not yet
 * granted, shows one dialog listing the rationales the system asks for, then sends a request under
 * one fixed request code. The hosting activity or fragment must forward onRequestPermissionsResult
 * here, which turns the grant codes into a call to granted or denied.
 */
package com.zenrilio.app.util.showoff.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SHOPermissionCheck {
    public static final String KEY_REQUIRED_RATIONALES = "required_rationales";
    public static final String KEY_UNGRANTED_PERMISSIONS = "ungranted_permissions";

    private static final String TAG = "SHOPermissionCheck";
    /**
     * One code serves every request from this instance; results are told apart from other requests
     * only by this value.
     */
    private static final int PERMISSION_REQUEST = 100;

    private Context mContext;
    private AppCompatActivity mActivity;
    private Fragment mFragment;
    /**
     * Chooses which host API is used for requests and rationale checks.
     */
    private boolean isActivity;

    private String[] mPermissions;
    private PermissionResults permissionsDelegate;
    private String[] mRationaleMessages;

    public SHOPermissionCheck(@NonNull AppCompatActivity activity) {
        mActivity = activity;
        mContext = activity;
        isActivity = true;
    }

    public SHOPermissionCheck(@NonNull Fragment fragment) {
        mFragment = fragment;
        // The context is read once here; SHOPermissionFragment builds this in onCreate, after the
        // fragment is attached, so getContext() is available.
        mContext = fragment.getContext();
        isActivity = false;
    }

    public SHOPermissionCheck forPermissions(@NonNull String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public SHOPermissionCheck withRationales(@NonNull String... rationaleMessages) {
        mRationaleMessages = rationaleMessages;
        return this;
    }

    public SHOPermissionCheck withResult(PermissionResults permissionsDelegate) {
        this.permissionsDelegate = permissionsDelegate;
        return this;
    }

    public void go() {
        // Below Android 6.0 the delegate is told granted at once and nothing is checked, so the
        // rationale length rule is not enforced there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // All permissions are granted by default on < android 6.0
            this.permissionsDelegate.granted();
        } else {
            // Get ungranted permissions and rationales
            HashMap<String, ArrayList<String>> ungrantedPermAndRat = getUngrantedPermissionsAndRationales(mPermissions, mRationaleMessages);
            final ArrayList<String> ungrantedPermissions = ungrantedPermAndRat.get(KEY_UNGRANTED_PERMISSIONS);
            final ArrayList<String> rationales = ungrantedPermAndRat.get(KEY_REQUIRED_RATIONALES);

            // Request the ungranted permissions or show rationale
            if (rationales.size() > 0) { // First do we have any rationales, if yes show them.
                // Create dialog with rationales as message inside
                new AlertDialog.Builder(mContext)
                        .setMessage(getRationaleMessage(rationales))
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(ungrantedPermissions);
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else if (ungrantedPermissions.size() > 0) { // Are there any ungranted permissions?
                requestPermissions(ungrantedPermissions);
            } else {
                // Nothing is missing, so the delegate hears granted without any system dialog.
                this.permissionsDelegate.granted();
            }
        }
    }

    /**
     * Requests from the fragment go through the fragment so that the result comes back to its own
     * onRequestPermissionsResult.
     */
    public void requestPermissions(ArrayList<String> missingPermissions) {
        if (isActivity) {
            ActivityCompat.requestPermissions(mActivity, missingPermissions.toArray(new String[missingPermissions.size()]), PERMISSION_REQUEST);
        } else {
            mFragment.requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), PERMISSION_REQUEST);
        }
    }

    /**
     * Rationales are paired with permissions by index. Example: permissions [CAMERA, LOCATION]
     * with rationales [r0, r1], where only LOCATION is missing and the system asks for a
     * rationale, gives ungranted [LOCATION] and rationales [r1].
     */
    private HashMap<String, ArrayList<String>> getUngrantedPermissionsAndRationales(String[] permissions, String[] rationales) {
        if (permissions.length != rationales.length)
            throw new IllegalArgumentException("A rationale message must be provided for each requested permission");

        ArrayList<String> ungrantedPermissions = new ArrayList<>();
        ArrayList<String> requiredRationales = new ArrayList<>();
        // Check for permissions, only available for API 23 and above
        for (int i = 0; i < mPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                ungrantedPermissions.add(permissions[i]);

                // The system asks for a rationale only for a permission that was refused before
                // and not marked as never ask again.
                if (isActivity && ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[i])) {
                    requiredRationales.add(rationales[i]);
                }
                if (!isActivity && mFragment.shouldShowRequestPermissionRationale(permissions[i])) {
                    requiredRationales.add(rationales[i]);
                }
            }
        }

        HashMap<String, ArrayList<String>> permsAndRats = new HashMap<>();
        permsAndRats.put(KEY_UNGRANTED_PERMISSIONS, ungrantedPermissions);
        permsAndRats.put(KEY_REQUIRED_RATIONALES, requiredRationales);
        return permsAndRats;
    }

    /**
     * Each rationale becomes one line of bullet, tab, text, newline; ["a", "b"] gives two such
     * lines in the same order.
     */
    private String getRationaleMessage(List<String> rationale) {
        final String bulletPoint = "\u2022";
        StringBuilder stringBuilder = new StringBuilder();

        for (String r : rationale) {
            stringBuilder.append(bulletPoint).append("\t").append(r).append("\n");
        }

        return stringBuilder.toString();
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Without a delegate the result is dropped.
        if (permissionsDelegate == null) return;

        if (requestCode == PERMISSION_REQUEST) {
            // An interrupted request delivers empty arrays and is treated as a cancellation.
            if (grantResults.length == 0) return;
            int total = 0;

            // Collect the list denied permissions
            final ArrayList<String> deniedPermissions = new ArrayList<>();


            for (int i = 0; i < permissions.length; i++) {
                Log.i(TAG, "Permission: " + permissions[i] + " Grant Result: " + grantResults[i]);
                // A permission denied here is added to the list passed to denied.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    deniedPermissions.add(permissions[i]);
                }
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when
                // nothing was denied. For example, [0, -1] sums to -1 and is reported as denied.
                // An empty result array is handled above and never reaches this sum.
                total += grantResults[i];
            }

            if (total == PackageManager.PERMISSION_GRANTED) {
                // All permissions were granted
                permissionsDelegate.granted();
            } else {
                permissionsDelegate.denied(deniedPermissions);
            }
        }
    }

    /**
     * Receives the outcome of go(): granted takes no data, and denied gets the names whose grant
     * code was PERMISSION_DENIED.
     */
    public interface PermissionResults {
        void granted();

        void denied(ArrayList<String> deniedPermissions);
    }
}
