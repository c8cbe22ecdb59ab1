/*
 * Wraps one Attachment under the attachment key to match the JSON nesting of each list entry. It
 * is parcelled as a single nested parcelable.
 */
package com.zenrilio.app.model.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of Message.attachments; parcelled inside the message's list.
 */
public class AttachmentItem implements Parcelable {

    @SerializedName("attachment")
    private Attachment attachment;

    public AttachmentItem() {
    }

    public Attachment getAttachment() {
        return attachment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the class name, which the read side uses with Attachment's
        // loader to find Attachment.CREATOR.
        dest.writeParcelable(this.attachment, flags);
    }

    /**
     * Reads fields in the order writeToParcel writes them; both sides must change together.
     */
    protected AttachmentItem(Parcel in) {
        // A null attachment comes back null, so callers must check getAttachment before reading
        // the attachment's type.
        this.attachment = in.readParcelable(Attachment.class.getClassLoader());
    }

    public static final Creator<AttachmentItem> CREATOR = new Creator<AttachmentItem>() {
        @Override
        public AttachmentItem createFromParcel(Parcel source) {
            return new AttachmentItem(source);
        }

        @Override
        public AttachmentItem[] newArray(int size) {
            return new AttachmentItem[size];
        }
    };
}
