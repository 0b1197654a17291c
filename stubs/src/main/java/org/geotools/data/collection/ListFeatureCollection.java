// Stand-in for GeoTools' ListFeatureCollection: a feature collection over a list.
package org.geotools.data.collection;

import java.util.Iterator;
import java.util.List;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public class ListFeatureCollection implements SimpleFeatureCollection {
    private final List<SimpleFeature> list;

    /**
     * The type argument is dropped here, unlike GeoTools, which keeps it and returns it from
     * getSchema().
     */
    public ListFeatureCollection(SimpleFeatureType type, List<SimpleFeature> list) {
        this.list = list;
    }

    public SimpleFeatureIterator features() {
        Iterator<SimpleFeature> it = list.iterator();
        return new SimpleFeatureIterator() {
            public boolean hasNext() {
                return it.hasNext();
            }

            public SimpleFeature next() {
                return it.next();
            }
        };
    }
}
