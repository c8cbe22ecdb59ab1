/*
 * Loads images into ImageViews through the shared Picasso instance, always over a flat placeholder
 * colour from the app's resources. Remote URLs are shown at their own size, while picked files and
 * Uris are fitted and centre-cropped to the view; a rotate helper works on bitmaps directly.
 */
package com.zenrilio.app.util.showoff.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.zenrilio.app.R;

import java.io.File;

/**
 * Static helpers for loading remote and picked images into views with Picasso.
 */
public class SHOImageUtils {

    /**
     * A null or empty url shows the placeholder. The callback, when given, hears whether the
     * load succeeded.
     */
    public static void getImage(Context context, @Nullable Callback callback, @Nullable String url, ImageView target) {
        // Picasso refuses an empty path string, so an empty url is turned into null, which it
        // shows as the placeholder alone.
        Picasso.get()
                .load(TextUtils.isEmpty(url) ? null : url)
                .placeholder(getPlaceholder(context))
                .into(target, callback);
    }

    /**
     * Shows a picked image file, scaled down to the view.
     */
    public static void handleImage(Context context, File file, ImageView target) {
        // fit() waits until the view has been laid out and decodes to its size, so a large camera
        // file is not loaded at full size; centerCrop fills the view and cuts the overflow.
        Picasso.get().load(file).placeholder(getPlaceholder(context)).fit().centerCrop().into(target);
    }

    /**
     * Shows a picked image by its content or file Uri, scaled down to the view.
     */
    public static void handleImage(Context context, Uri uri, ImageView target) {
        Picasso.get().load(uri).placeholder(getPlaceholder(context)).fit().centerCrop().into(target);
    }

    /**
     * Returns a new bitmap turned clockwise by the given degrees.
     */
    public static Bitmap rotateImage(Bitmap source, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // With filter true the turned pixels are smoothed; for 90 or 270 degrees width and height
        // swap, e.g. 400x300 becomes 300x400.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private static ColorDrawable getPlaceholder(Context context) {
        return new ColorDrawable(ContextCompat.getColor(context, R.color.colorImagePlaceholder));
    }
}
