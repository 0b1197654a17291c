// Stand-in for GeoTools' SimpleFeatureBuilder: builds features from values added in attribute order.
package org.geotools.feature.simple;

import java.util.ArrayList;
import java.util.List;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public class SimpleFeatureBuilder {
    private final SimpleFeatureType type;
    private List<Object> values = new ArrayList<>();

    public SimpleFeatureBuilder(SimpleFeatureType type) {
        this.type = type;
    }

    public void add(Object value) {
        values.add(value);
    }

    /**
     * The id is ignored and missing values are padded with null; GeoTools generates a new feature
     * id when given null.
     */
    public SimpleFeature buildFeature(String id) {
        while (values.size() < type.getAttributeDescriptors().size()) {
            values.add(null);
        }
        SimpleFeature f = new Feature(type, values);
        values = new ArrayList<>();
        return f;
    }
}

record Feature(SimpleFeatureType type, List<Object> getAttributes) implements SimpleFeature {
    private int index(String name) {
        return type.getAttributeDescriptors().indexOf(type.getDescriptor(name));
    }

    public Object getAttribute(String name) {
        int i = index(name);
        return i < 0 ? null : getAttributes.get(i);
    }

    public void setAttribute(String name, Object value) {
        getAttributes.set(index(name), value);
    }
}
