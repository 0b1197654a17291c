// Stand-in for GeoTools' SimpleFeatureStore: a feature source that can append features.
package org.geotools.data.simple;

import java.io.IOException;
import org.geotools.data.Transaction;

public interface SimpleFeatureStore extends SimpleFeatureSource {
    void setTransaction(Transaction t);

    void addFeatures(SimpleFeatureCollection c) throws IOException;
}
