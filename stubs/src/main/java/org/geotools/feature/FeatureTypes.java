// Stand-in for GeoTools' FeatureTypes: field lengths of attributes, plus the attribute descriptor used here.
package org.geotools.feature;

import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.Name;

public class FeatureTypes {
    public static int getFieldLength(AttributeDescriptor d) {
        return d instanceof Attribute a ? a.length() : -1;
    }

    public record Attribute(String name, int length) implements AttributeDescriptor, Name {
        public Name getName() {
            return this;
        }

        public String getLocalName() {
            return name;
        }

        public String toString() {
            return name;
        }
    }
}
