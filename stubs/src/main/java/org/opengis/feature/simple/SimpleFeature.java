// Stand-in for OpenGIS' SimpleFeature: a row of attribute values.
package org.opengis.feature.simple;

import java.util.List;

public interface SimpleFeature {
    Object getAttribute(String name);

    void setAttribute(String name, Object value);

    List<Object> getAttributes();
}
