// Stand-in for GeoTools' SimpleFeatureTypeBuilder: builds a feature type from named, sized attributes.
package org.geotools.feature.simple;

import java.util.ArrayList;
import java.util.List;
import org.geotools.feature.FeatureTypes.Attribute;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class SimpleFeatureTypeBuilder {
    private final List<AttributeDescriptor> attributes = new ArrayList<>();
    private String name;
    private CoordinateReferenceSystem crs;
    private int length = -1;

    public void setName(String name) {
        this.name = name;
    }

    public void setCRS(CoordinateReferenceSystem crs) {
        this.crs = crs;
    }

    public void add(AttributeDescriptor d) {
        attributes.add(d);
    }

    public SimpleFeatureTypeBuilder length(int length) {
        this.length = length;
        return this;
    }

    /**
     * The binding is ignored, so each attribute carries only a name and length; GeoTools records
     * the class as the attribute's type.
     */
    public void add(String name, Class<?> binding) {
        attributes.add(new Attribute(name, length));
        length = -1;
    }

    public SimpleFeatureType buildFeatureType() {
        return new Type(name, crs, new ArrayList<>(attributes));
    }
}

record Type(String getTypeName, CoordinateReferenceSystem getCoordinateReferenceSystem,
        List<AttributeDescriptor> getAttributeDescriptors) implements SimpleFeatureType {
    public AttributeDescriptor getDescriptor(String name) {
        for (AttributeDescriptor d : getAttributeDescriptors) {
            if (d.getLocalName().equals(name)) {
                return d;
            }
        }
        return null;
    }
}
