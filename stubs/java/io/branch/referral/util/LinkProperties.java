// Stand-in for Branch's LinkProperties: the feature and control parameters of a link.
package io.branch.referral.util;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike Branch's LinkProperties, this stub keeps only the feature and the control parameters,
 * with no channel, campaign, alias or tags.
 */
public class LinkProperties {

    private String feature;
    private final Map<String, String> controlParameters = new LinkedHashMap<>();

    public LinkProperties setFeature(String feature) {
        this.feature = feature;
        return this;
    }

    public String getFeature() {
        return feature;
    }

    public LinkProperties addControlParameter(String key, String value) {
        controlParameters.put(key, value);
        return this;
    }

    public Map<String, String> getControlParams() {
        return Collections.unmodifiableMap(controlParameters);
    }
}
