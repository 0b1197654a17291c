// Stand-in for GeoTools' SimpleFeatureIterator: iterates a feature collection.
package org.geotools.data.simple;

import org.opengis.feature.simple.SimpleFeature;

public interface SimpleFeatureIterator {
    boolean hasNext();

    SimpleFeature next();

    default void close() {
    }
}
