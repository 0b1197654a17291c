// Stand-in for OpenGIS' AttributeDescriptor: describes one attribute of a feature type.
package org.opengis.feature.type;

public interface AttributeDescriptor {
    Name getName();

    String getLocalName();
}
