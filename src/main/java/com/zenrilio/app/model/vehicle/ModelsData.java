/*
 * Initialised to an empty list, so getModels never returns null for a response that lacks the
 * "models" key.
 */
package com.zenrilio.app.model.vehicle;

import com.zenrilio.app.model.listing.Model;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Wraps the "models" JSON array of the search filter lookups.
 */
public class ModelsData {

    @SerializedName("models")
    private ArrayList<Model> models = new ArrayList<>();

    public ArrayList<Model> getModels() {
        return models;
    }
}
