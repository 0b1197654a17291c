// Stand-in for GeoTools' DataStore: a store of named feature types.
package org.geotools.data;

import java.io.IOException;
import org.geotools.data.simple.SimpleFeatureSource;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public interface DataStore {
    String[] getTypeNames() throws IOException;

    SimpleFeatureSource getFeatureSource(String typeName) throws IOException;

    FeatureWriter<SimpleFeatureType, SimpleFeature> getFeatureWriter(String typeName, Transaction t) throws IOException;

    SimpleFeatureType getSchema(String typeName) throws IOException;

    void createSchema(SimpleFeatureType type) throws IOException;

    void dispose();
}
