/*
 * Gson model of one feed section: a name, a type string and the list of cards. objects has no
 * default, so a section without that key gives a null list.
 */
package com.zenrilio.app.model.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A named section of the home feed. objectType tells what its objects are, e.g.
 * "Advertisement".
 */
public class HomeCollection {

    @SerializedName("name")
    private String name;

    @SerializedName("object_type")
    private String objectType;

    @SerializedName("objects")
    private List<HomeObject> objects;

    public HomeCollection() {
    }

    public String getName() {
        return name;
    }

    public String getObjectType() {
        return objectType;
    }

    public List<HomeObject> getObjects() {
        return objects;
    }
}
