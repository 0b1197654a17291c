// Stand-in for GeoTools' SimpleFeatureSource: read access to one feature type.
package org.geotools.data.simple;

import java.io.IOException;

public interface SimpleFeatureSource {
    SimpleFeatureCollection getFeatures() throws IOException;
}
