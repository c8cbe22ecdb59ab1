package com.zenrilio.app.util.showoff.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Parcelable;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SHOShareUtils {
    /**
     * Use this to share content using native apps
     *
     * @param context      calling activity
     * @param subject      subject of the shared content
     * @param message      content 1
     * @param extraMessage content 2
     */
    public static void shareContent(Context context, String subject, String message, String extraMessage) {
        // One explicit ACTION_SEND intent is built per app that handles plain text, so each app
        // can get different extras. When no app matches, nothing happens.
        List<Intent> targetedShareIntents = new ArrayList<>();
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");

        // Queries all shareable apps
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(share, 0);

        // If there are shareable apps
        if (!resolveInfoList.isEmpty()) {
            // Loop through shareable apps
            for (ResolveInfo info : resolveInfoList) {
                // Get package name
                String packageName = info.activityInfo.packageName;

                // Prepare sharing of text
                Intent targetedShareIntent = new Intent();
                targetedShareIntent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                targetedShareIntent.setAction(Intent.ACTION_SEND);
                targetedShareIntent.setType("text/plain");

                // Packages containing "android.gm" get subject as EXTRA_SUBJECT and message plus
                // extraMessage as the body. All others get only subject plus extraMessage, without
                // message. A null extraMessage becomes an empty string.
                if (!packageName.contains("android.gm")) {
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, subject + " " + (extraMessage == null ? "" : extraMessage));
                } else {
                    targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, message + "\n\n" + (extraMessage == null ? "" : extraMessage));
                }
                targetedShareIntent.setPackage(packageName);
                targetedShareIntents.add(targetedShareIntent);
            }

            // If any app can respond to our share intent, show chooser dialog
            if (!targetedShareIntents.isEmpty()) {
                // The first targeted intent becomes the chooser's main target. The rest are added
                // as initial intents, so each app appears once with its own extras.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share...");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                context.startActivity(chooserIntent);
            }
        }
    }

    /**
     * Use this to share any image
     *
     * @param context calling activity
     * @param bitmap  bitmap to share
     */
    public static void shareImage(Context context, Bitmap bitmap) {
        // The image is always written to the same file, so each call overwrites the previously
        // shared image.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/imagesToShare/");
        file.mkdirs();

        File f = new File(file, "imageToShare.png");

        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            OutputStream fo = new FileOutputStream(f);
            // Quality 100 is ignored because PNG is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
            fo.flush();
            fo.close();
            // A content URI from the app's FileProvider, as Android 7 and later refuse a file URI
            // that leaves the app.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", f));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Share with..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
