// Stand-in for EasyImage (image picking, no registry serves it). openChooserWithGallery sends a
// chooser for a gallery pick (ACTION_GET_CONTENT, image/*) with the camera (ACTION_IMAGE_CAPTURE) as
// an extra choice, through the fragment's startActivityForResult with EasyImage's own request code;
// the caller's type is kept in SharedPreferences. handleActivityResult, given that request code,
// copies what came back into files in <cache dir>/<images folder>: each data Uri or ClipData Uri,
// read through the ContentResolver (content: and file: Uris), or else the camera's bitmap in the
// "data" extra. It then calls onImagesPicked with the files, the source and the type; a result other
// than RESULT_OK calls onCanceled, and a result that can't be read calls onImagePickerError.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class EasyImage {

    public enum ImageSource {
        GALLERY, CAMERA
    }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagesPicked(@NonNull List<File> imageFiles, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    /** The request code the chooser goes out with; results under other codes are not EasyImage's. */
    public static final int REQUEST_CODE = 0x3A61;

    private static final String PREFS = "pl.aprilapps.easyphotopicker.standin";
    private static final String KEY_FOLDER = "folder";
    private static final String KEY_MULTIPLE = "allow_multiple";
    private static final String KEY_TYPE = "type";
    private static final String DEFAULT_FOLDER = "EasyImage";

    private EasyImage() {}

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static Configuration configuration(Context context) {
        return new Configuration(context);
    }

    public static void openChooserWithGallery(Fragment fragment, String chooserTitle, int type) {
        SharedPreferences prefs = prefs(fragment.requireContext());
        prefs.edit().putInt(KEY_TYPE, type).apply();
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, prefs.getBoolean(KEY_MULTIPLE, false));
        // Unlike EasyImage, which gives the camera intent a file through MediaStore.EXTRA_OUTPUT,
        // this stub passes no output file. A capture therefore comes back only as the small
        // thumbnail bitmap in the "data" extra, which handleActivityResult compresses to a JPEG.
        Intent chooser = Intent.createChooser(gallery, chooserTitle)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        fragment.startActivityForResult(chooser, REQUEST_CODE);
    }

    public static void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data,
                                            Activity activity, Callbacks callbacks) {
        if (requestCode != REQUEST_CODE) return;
        SharedPreferences prefs = prefs(activity);
        int type = prefs.getInt(KEY_TYPE, 0);
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        ImageSource source = data != null && uris.isEmpty() && data.hasExtra("data") ? ImageSource.CAMERA : ImageSource.GALLERY;
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source, type);
            return;
        }
        try {
            File folder = new File(activity.getCacheDir(), prefs.getString(KEY_FOLDER, DEFAULT_FOLDER));
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Can't create " + folder);
            }
            List<File> files = new ArrayList<>();
            ContentResolver resolver = activity.getContentResolver();
            for (Uri uri : uris) {
                File file = File.createTempFile("IMG_", "." + extension(resolver, uri), folder);
                try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                    if (in == null) throw new IOException("Can't read " + uri);
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
                files.add(file);
            }
            if (files.isEmpty()) {
                Bitmap photo = data == null ? null : data.getParcelableExtra("data");
                if (photo == null) throw new IOException("The result holds no picture");
                File file = File.createTempFile("IMG_", ".jpg", folder);
                try (OutputStream out = new FileOutputStream(file)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                files.add(file);
            }
            callbacks.onImagesPicked(files, source, type);
        } catch (IOException | SecurityException e) {
            callbacks.onImagePickerError(e, source, type);
        }
    }

    private static String extension(ContentResolver resolver, Uri uri) {
        String type = resolver.getType(uri);
        String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        if (TextUtils.isEmpty(extension)) extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return TextUtils.isEmpty(extension) ? "jpg" : extension;
    }

    /** Settings kept in SharedPreferences until changed. */
    public static final class Configuration {
        private final Context context;

        Configuration(Context context) {
            this.context = context;
        }

        public Configuration setImagesFolderName(String folderName) {
            prefs(context).edit().putString(KEY_FOLDER, folderName).apply();
            return this;
        }

        public Configuration setAllowMultiplePickInGallery(boolean allowMultiple) {
            prefs(context).edit().putBoolean(KEY_MULTIPLE, allowMultiple).apply();
            return this;
        }
    }
}
