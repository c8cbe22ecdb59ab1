/*
 * Models a chat message that Gson reads from JSON and that can be passed between Android
 * components as a Parcelable. Besides the raw fields, it builds a relative "time ago" label from
 * the creation time. It also decides whether the signed-in user wrote the message by comparing the
 * owner's id with the user held by DataManager. The order of values in writeToParcel and in the
 * parcel constructor must match exactly, or the fields read back shifted.
 */
package com.zenrilio.app.model.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.util.showoff.CustomMethod;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

public class Message implements Parcelable {

    @SerializedName("id")
    private Long id;
    @SerializedName("text")
    private String text;
    @SerializedName("owner")
    private Participant owner;
    /**
     * The list starts empty. When Gson builds the object through the no-arg constructor and the
     * JSON has no such key, callers get an empty list instead of null.
     */
    @SerializedName("attachments")
    private ArrayList<AttachmentItem> attachmentItems = new ArrayList<>();
    @SerializedName("statuses")
    private ArrayList<Status> statuses = new ArrayList<>();
    /**
     * Treated as seconds since the epoch: getTimeStamp multiplies it by 1000 to get milliseconds.
     */
    @SerializedName("created_at")
    private Long createdAt;
    @SerializedName("updated_at")
    private Long updatedAt;
    private boolean isMe;
    private String timeStamp;
    public final static Parcelable.Creator<Message> CREATOR = new Creator<Message>() {

        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        public Message[] newArray(int size) {
            return (new Message[size]);
        }

    };

    public Message() {
    }

    protected Message(Parcel in) {
        // readValue restores null Longs, which a plain readLong could not do; id, createdAt and
        // updatedAt are written with writeValue to match.
        this.id = ((Long) in.readValue((Long.class.getClassLoader())));
        this.text = in.readString();
        this.owner = in.readParcelable(Participant.class.getClassLoader());
        // Fresh lists are created first because readList appends into the list it is given rather
        // than replacing it.
        attachmentItems = new ArrayList<>();
        in.readList(this.attachmentItems, (AttachmentItem.class.getClassLoader()));
        statuses = new ArrayList<>();
        in.readList(this.statuses, (Status.class.getClassLoader()));
        this.createdAt = ((Long) in.readValue((Long.class.getClassLoader())));
        this.updatedAt = ((Long) in.readValue((Long.class.getClassLoader())));
        this.isMe = in.readByte() != 0;
        this.timeStamp = in.readString();
    }

    @CustomMethod
    public String getTimeStamp() {
        // createdAt is unboxed here, so it must be non-null. For example, createdAt 1000 becomes
        // Date(1000000), which PrettyTime then formats relative to the current time.
        PrettyTime p = new PrettyTime();
        return p.format(new Date(getCreatedAt() * 1000));
    }

    @CustomMethod
    public boolean isMe() {
        // Needs a non-null owner and loaded user info in DataManager. Both ids are reduced to
        // their int values before comparing, so the result is computed again from the owner on
        // every call.
        return owner.getId().intValue() == DataManager.getInstance().getUserInfoData().getUser().getId().intValue();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Participant getOwner() {
        return owner;
    }

    /**
     * Sets only the stored isMe flag, which is carried in the parcel; the owner itself is left
     * unchanged.
     */
    public void setOwner(boolean me) {
        this.isMe = me;
    }

    public void setOwner(Participant owner) {
        this.owner = owner;
    }

    public ArrayList<AttachmentItem> getAttachmentItems() {
        return attachmentItems;
    }

    public void setAttachmentItems(ArrayList<AttachmentItem> attachmentItems) {
        this.attachmentItems = attachmentItems;
    }

    public ArrayList<Status> getStatuses() {
        return statuses;
    }

    public void setStatuses(ArrayList<Status> statuses) {
        this.statuses = statuses;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * The write order here is the read order in the parcel constructor. isMe is written as one
     * byte: 1 for true and 0 for false.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(text);
        dest.writeParcelable(owner, flags);
        dest.writeList(attachmentItems);
        dest.writeList(statuses);
        dest.writeValue(createdAt);
        dest.writeValue(updatedAt);
        dest.writeByte((byte) (isMe ? 1 : 0));
        dest.writeString(timeStamp);
    }

    public int describeContents() {
        return 0;
    }

}
