// Stand-in for the AWS transfer utility (S3 with Cognito can't be reached here): an upload copies the
// file to <app files dir>/s3-standin/<bucket>/<key> on the main looper, after the call returns, and
// reports IN_PROGRESS, the progress, then COMPLETED, or FAILED with onError when the file can't be
// read or written, through the TransferObserver's listener on the main looper.
// Test hook: TransferUtility.storedObject(context, bucket, key) is where an uploaded object lies.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final Context context;

    /**
     * The S3 client is ignored, so unlike the AWS SDK nothing reaches a bucket and the file is
     * only copied on the device.
     */
    public TransferUtility(AmazonS3Client s3, Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public static File storedObject(Context context, String bucket, String key) {
        return new File(new File(new File(context.getFilesDir(), "s3-standin"), bucket), key);
    }

    /**
     * The metadata is ignored, and the copy runs on the main looper, not in a background transfer
     * as in the AWS SDK.
     */
    public TransferObserver upload(final String bucket, final String key, final File file, ObjectMetadata metadata) {
        final TransferObserver observer = new TransferObserver(NEXT_ID.getAndIncrement());
        new Handler(Looper.getMainLooper()).post(() -> {
            observer.state(TransferState.IN_PROGRESS, null);
            File target = storedObject(context, bucket, key);
            try {
                if (file == null || !file.isFile()) {
                    throw new IOException("No file to upload: " + file);
                }
                File folder = target.getParentFile();
                if (!folder.isDirectory() && !folder.mkdirs()) {
                    throw new IOException("Can't create " + folder);
                }
                long total = file.length();
                long done = 0;
                try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[64 * 1024];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        observer.progress(done, total);
                    }
                }
                observer.state(TransferState.COMPLETED, null);
            } catch (IOException e) {
                target.delete();
                observer.state(TransferState.FAILED, e);
            }
        });
        return observer;
    }
}
