// Stand-in for the Mapbox Maps SDK's Layer: an id, the source it draws, and its properties in memory.
package com.mapbox.mapboxsdk.style.layers;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public abstract class Layer {

    private final String id;
    private final String sourceId;
    private final Map<String, PropertyValue<?>> properties = new HashMap<>();

    protected Layer(String id, @Nullable String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
    }

    public String getId() {
        return id;
    }

    @Nullable
    public String getSourceId() {
        return sourceId;
    }

    public void setProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> value : values) {
            properties.put(value.name, value);
        }
    }

    @Nullable
    public PropertyValue<?> getProperty(String name) {
        return properties.get(name);
    }
}
