/*
 * Stages images for Amazon S3 and uploads them through the AWS TransferUtility, reporting results
 * through SHOS3Callback. One shared instance holds the pending state: handleImage stores a file
 * and a generated object key in a first or second slot, and uploadImage later reads the slot for
 * the same image type. The two calls must therefore use matching types on the same instance.
 * handleMultipleImages queues a batch of listing images, and uploadMultipleImages sends them one
 * at a time, starting each upload from the previous one's completion. getFileFromBitmap writes a
 * Bitmap to a PNG temp file that these methods can take.
 */
package com.zenrilio.app.util.showoff.aws;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.zenrilio.app.application.FLEApplication;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.util.showoff.ShoSha256;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class SHOS3Utils {

    /**
     * Image type codes passed to handleImage and uploadImage; DRIVE_LICENSE_SECOND and
     * SIGNATURE_OWNER_SECOND use the second slot, every other type uses the first.
     */
    public static final int IMAGE_TYPE_PROFILE                  = 0;
    public static final int IMAGE_TYPE_ATTACHMENT               = 1;
    public static final int IMAGE_TYPE_SIGNATURE_RENTER         = 2;
    public static final int IMAGE_TYPE_SIGNATURE_OWNER_SECOND   = 3;
    public static final int IMAGE_TYPE_LISTING                  = 4;
    public static final int IMAGE_TYPE_DRIVE_LICENSE            = 5;
    public static final int IMAGE_TYPE_DRIVE_LICENSE_SECOND     = 6;

    /**
     * Shared by every call to newRandomToken, so each generated key gets fresh random bits.
     */
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    /**
     * Created lazily by getInstance; staged files and keys live on this one object, so state set
     * by handleImage is still there for a later uploadImage.
     */
    private static SHOS3Utils instance;

    /**
     * First slot, used by every image type except the two second-slot ones; each handleImage call
     * for a first-slot type overwrites it.
     */
    private File imageFile;
    /**
     * Batch queue: imageFiles and imageUrls are appended together and consumed from the end by
     * uploadMultipleImages, so they stay index-aligned.
     */
    private List<File> imageFiles = new ArrayList<File>();
    private File secondImageFile;
    private String imageUrl;
    private List<String> imageUrls = new ArrayList<String>();
    /**
     * Public URLs collected as batch uploads finish, in completion order.
     */
    private List<String> completeImageUrls = new ArrayList<String>();
    private String secondImageUrl;
    /**
     * Set by the handle methods and cleared after a single upload completes or when the batch
     * queue becomes empty.
     */
    public boolean isImageReadyForUpload;

    private SHOS3Utils() {}

    /**
     * Returns 128 random bits as lowercase hex; BigInteger drops leading zeros, so the token is at
     * most 32 characters and may be shorter.
     */
    private static String newRandomToken() {
        return new BigInteger(128, SECURE_RANDOM).toString(16);
    }

    public static SHOS3Utils getInstance() {
        if (instance == null) {
            instance = new SHOS3Utils();
        }
        return instance;
    }

    /**
     * Builds a name from a type prefix, an identifier and a random token, then stores "<type
     * folder>/<hashed name>.png" as the S3 key, with the file, in the slot for that type. The
     * identifier is the email for profile images, the conversation id for attachments and the
     * current user's id otherwise.
     */
    public void handleImage(int imageType, File imageFile, @Nullable String userEmail, int conversationId) {
        String randomNo = newRandomToken();

        // userId stays null if the user lookup throws; string concatenation then writes "null"
        // into the name and, for driver licences, into the key's folder path.
        Integer userId = null;
        try {
            userId = DataManager.getInstance().getUserInfoData().getUser().getId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (imageType) {
            case IMAGE_TYPE_PROFILE:
                String profileName = "user_avatar_" + userEmail + "_" + randomNo;

                imageUrl    = "user_avatar_direct_upload/" +
                         ShoSha256.hash(profileName) + ".png";

                this.imageFile = imageFile;
                break;
            case IMAGE_TYPE_DRIVE_LICENSE_SECOND:
                String secondDriveLicenseKey = "driver_license_" + userId + "_" + randomNo;

                // The back side goes to the second slot under the user's folder, so front and back
                // can be staged together. For user 42 the keys are
                // "driver_license_direct_upload/42/front_image/android_<hash>.png" and
                // ".../42/back_image/android_<hash>.png".
                secondImageUrl   = "driver_license_direct_upload/" + userId + "/back_image/android_" +
                                   ShoSha256.hash(secondDriveLicenseKey) + ".png";

                secondImageFile = imageFile;
                break;
            case IMAGE_TYPE_DRIVE_LICENSE:
                String driveLicenseKey = "driver_license_" + userId + "_" + randomNo;

                imageUrl    = "driver_license_direct_upload/" + userId + "/front_image/android_" +
                              ShoSha256.hash(driveLicenseKey) + ".png";

                this.imageFile = imageFile;
                break;
            case IMAGE_TYPE_LISTING:
                String listingName = "listing_" + userId + "_" + randomNo;

                imageUrl    = "listing_direct_upload/" +
                              ShoSha256.hash(listingName) + ".png";

                this.imageFile = imageFile;
                break;
            case IMAGE_TYPE_SIGNATURE_RENTER:
                String signatureRenterName = "signature_renter_" + userId + "_" + randomNo;

                imageUrl    = "signature_renter_direct_upload/" +
                              ShoSha256.hash(signatureRenterName) + ".png";

                this.imageFile = imageFile;
                break;
            case IMAGE_TYPE_SIGNATURE_OWNER_SECOND:
                String signatureOwnerName = "signature_owner_" + userId + "_" + randomNo;

                secondImageUrl  = "signature_owner_direct_upload/" +
                                  ShoSha256.hash(signatureOwnerName) + ".png";

                secondImageFile = imageFile;
                break;
            case IMAGE_TYPE_ATTACHMENT:
                String conversationName = "conversation_" + conversationId + "_" + randomNo;

                imageUrl    = "conversation_direct_upload/" +
                              ShoSha256.hash(conversationName) + ".png";

                this.imageFile = imageFile;
                break;
        }

        // Set even when imageType matches no case, in which case neither slot changed.
        isImageReadyForUpload = true;
    }

    /**
     * Uploads the file stored by handleImage for this imageType. The null check is on the slot's
     * own file, so a second-slot upload fails when only the first slot holds a file.
     */
    public void uploadImage(Context context, final SHOS3Callback callback, int imageType) {
        // Local copies default to the first slot and are switched only for the two second-slot
        // types.
        String imageUrl = this.imageUrl;
        File imageFile = this.imageFile;

        switch (imageType) {
            case IMAGE_TYPE_DRIVE_LICENSE_SECOND:
            case IMAGE_TYPE_SIGNATURE_OWNER_SECOND:
                imageUrl = secondImageUrl;
                imageFile = secondImageFile;
                break;
        }
        if (imageFile == null) {
            callback.onError();
            return;
        }

        // The URL reported to the caller is a fixed prefix followed by the S3 key.
        final String completeImageUrl = "https://uploads.example/" + imageUrl;

        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("image/png");

        // A new credentials provider, client and TransferUtility are built on every call.
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                context,
                "YOUR_IDENTITY_POOL_ID", // Identity pool ID
                Regions.EU_WEST_1); // Region

        AmazonS3Client s3Client = new AmazonS3Client(credentialsProvider);

        TransferUtility transferUtility = new TransferUtility(s3Client, context);

        // The upload runs asynchronously; its result reaches the caller only through the listener
        // below.
        TransferObserver transferObserver = transferUtility.upload(
                "YOUR_BUCKET_NAME", imageUrl, imageFile, metadata);

        transferObserver.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED reaches the caller as success, and other states are ignored here.
                // The slot fields are not cleared, so calling uploadImage again uploads the same
                // file under the same key.
                if (state == TransferState.COMPLETED) {
                    isImageReadyForUpload = false;
                    callback.onSuccess(completeImageUrl);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            }

            @Override
            public void onError(int id, Exception ex) {
                callback.onError();
            }
        });
    }

    /**
     * Queues a key per non-null file for a listing upload. A null or empty list still clears the
     * previous batch first, so its files are not uploaded again.
     */
    public void handleMultipleImages(List<File> imageFiles) {
        resetMultipleImages();

        if (imageFiles == null || imageFiles.size() == 0) {
            return;
        }

        // Falls back to 0 rather than null when the user lookup throws, so names read
        // "listing_0_<token>".
        Integer userId = 0;
        try {
            userId = DataManager.getInstance().getUserInfoData().getUser().getId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (File imageFile: imageFiles) {
            // Null entries are skipped for both lists, which keeps files and keys at the same
            // indices.
            if (imageFile == null) continue;

            // A fresh token per file gives each file its own key, even for the same user.
            String randomNo = newRandomToken();

            String listingName = "listing_" + userId + "_" + randomNo;

            imageUrls.add("listing_direct_upload/" +
                          ShoSha256.hash(listingName) + ".png");

            this.imageFiles.add(imageFile);

            // Set only when at least one non-null file was queued.
            isImageReadyForUpload = true;
        }

    }

    private void resetMultipleImages() {
        // Assigns new lists instead of clearing the old ones, so a list already passed to
        // onSuccessMultiUpload keeps its contents.
        imageFiles = new ArrayList<File>();
        imageUrls = new ArrayList<String>();
        completeImageUrls = new ArrayList<String>();
    }

    public void uploadMultipleImages(Context context, final SHOS3Callback callback) {
        // End of the chain: once the queue is empty, all collected URLs are reported at once. This
        // also fires with an empty list if nothing was queued.
        if (imageFiles == null || imageFiles.size() == 0) {
            isImageReadyForUpload = false;
            callback.onSuccessMultiUpload(completeImageUrls);
            return;
        }

        // Takes the last entry so that removal after completion is from the tail. For files [a, b,
        // c], the uploads run c, b, a and the reported list is [url c, url b, url a].
        String imageUrl = imageUrls.get(imageUrls.size() - 1);
        final File imageFile = imageFiles.get(imageFiles.size() - 1);

        final String completeImageUrl = "https://uploads.example/" + imageUrl;

        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("image/png");

        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                context,
                "YOUR_IDENTITY_POOL_ID", // Identity pool ID
                Regions.EU_WEST_1); // Region

        AmazonS3Client s3Client = new AmazonS3Client(credentialsProvider);

        TransferUtility transferUtility = new TransferUtility(s3Client, context);

        TransferObserver transferObserver = transferUtility.upload(
                "YOUR_BUCKET_NAME", imageUrl, imageFile, metadata);

        transferObserver.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                if (state == TransferState.COMPLETED) {
                    // Records the URL, drops the finished file/key pair, then recurses to start
                    // the next upload.
                    completeImageUrls.add(completeImageUrl);

                    imageUrls.remove(imageUrls.size() - 1);

                    SHOS3Utils.this.imageFiles.remove(SHOS3Utils.this.imageFiles.size() - 1);

                    uploadMultipleImages(context, callback);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            }

            @Override
            public void onError(int id, Exception ex) {
                // On failure the current pair stays queued and earlier URLs stay in
                // completeImageUrls, so calling uploadMultipleImages again resumes from the failed
                // file.
                callback.onError();
            }
        });
    }

    @Nullable
    public File getFileFromBitmap(Bitmap bitmap) {
        File f = null;
        try {
            // Creates a uniquely named temp file in the application's cache directory.
            f = File.createTempFile("TempBitmap", ".png", FLEApplication.getInstance().getCacheDir());

        } catch (IOException e) {
            e.printStackTrace();
        }

        // If createTempFile failed, f is null, FileOutputStream throws, the catch swallows it and
        // null is returned.
        try {
            OutputStream fOut = new FileOutputStream(f);
            // A null bitmap leaves an empty file, which is still returned. The quality value 85
            // has no effect on PNG output, which is lossless.
            if (bitmap != null)
                bitmap.compress(Bitmap.CompressFormat.PNG, 85, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception ex) {
            ex.getStackTrace();
        }
        return f;
    }

    /**
     * onSuccess answers uploadImage, onSuccessMultiUpload answers uploadMultipleImages, and
     * onError is used by both.
     */
    public interface SHOS3Callback {
        void onSuccess(String uploadedImageUrl);
        void onError();
        void onSuccessMultiUpload(List<String> uploadedImageUrls);
    }
}
