/*
 * Links a message author's participant id to the User it stands for. It is parcelled as the id and
 * then the nested user, so a message can carry its author between components.
 */
package com.zenrilio.app.model.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.model.user.me.User;
import com.google.gson.annotations.SerializedName;

/**
 * Author of a message: the participant id and the user behind it.
 */
public class Participant implements Parcelable {

    /**
     * The participant's own id; the user it refers to is held separately in instance.
     */
    @SerializedName("id")
    private Long id;
    @SerializedName("instance")
    private User instance;

    public Participant() {
    }

    public Long getId() {
        return id;
    }

    public User getInstance() {
        return instance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id null through the parcel.
        dest.writeValue(this.id);
        dest.writeParcelable(this.instance, flags);
    }

    /**
     * Reads fields in the order writeToParcel writes them; both sides must change together.
     */
    protected Participant(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        // The nested User is read last because it was written last; a null instance comes back
        // null.
        this.instance = in.readParcelable(User.class.getClassLoader());
    }

    public static final Creator<Participant> CREATOR = new Creator<Participant>() {
        @Override
        public Participant createFromParcel(Parcel source) {
            return new Participant(source);
        }

        @Override
        public Participant[] newArray(int size) {
            return new Participant[size];
        }
    };
}
