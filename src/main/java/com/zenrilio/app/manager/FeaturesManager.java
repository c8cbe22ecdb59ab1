/*
 * In-memory registry of feature flags, looked up by slug. The singleton is created lazily with
 * double-checked locking on a volatile field.
 */
package com.zenrilio.app.manager;

import com.zenrilio.app.model.vendor.feauture.Feature;

import java.util.ArrayList;
import java.util.List;

public class FeaturesManager {

    private static volatile FeaturesManager instance;

    private List<Feature> features = new ArrayList<>();

    private FeaturesManager() {

    }

    public static FeaturesManager getInstance() {
        if (instance == null) {
            synchronized (FeaturesManager.class) {
                if (instance == null) {
                    instance = new FeaturesManager();
                }
            }
        }

        return instance;
    }

    /**
     * Replaces the whole list with the given one; a null argument throws in addAll.
     */
    public void addFeatures(List<Feature> features) {
        this.features.clear();
        this.features.addAll(features);
    }

    /**
     * Removing first leaves at most one entry that Feature's equals matches, and moves it to the
     * end.
     */
    public void addFeature(Feature feature) {
        this.features.remove(feature);
        this.features.add(feature);
    }

    /**
     * The first feature whose slug matches decides; an unknown slug or an inactive feature yields
     * false.
     */
    public boolean isFeatureEnabled(String feature) {
        Feature featureObject = null;
        for (Feature item : features) {
            // Each stored feature needs a non-null slug, or this throws.
            if (item.getSlug().equals(feature)) {
                featureObject = item;
                break;
            }
        }

        if (featureObject != null && featureObject.isActive()) {
            return true;
        }

        return false;
    }
}
