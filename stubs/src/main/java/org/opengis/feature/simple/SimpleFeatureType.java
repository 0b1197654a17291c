// Stand-in for OpenGIS' SimpleFeatureType: a named, ordered list of attributes.
package org.opengis.feature.simple;

import java.util.List;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public interface SimpleFeatureType {
    String getTypeName();

    CoordinateReferenceSystem getCoordinateReferenceSystem();

    List<AttributeDescriptor> getAttributeDescriptors();

    AttributeDescriptor getDescriptor(String name);
}
