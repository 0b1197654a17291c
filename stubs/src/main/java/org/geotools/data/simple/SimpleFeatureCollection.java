// Stand-in for GeoTools' SimpleFeatureCollection: a collection of simple features.
package org.geotools.data.simple;

public interface SimpleFeatureCollection {
    SimpleFeatureIterator features();
}
