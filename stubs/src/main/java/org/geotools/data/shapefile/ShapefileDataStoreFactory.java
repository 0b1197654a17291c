// Stand-in for GeoTools' ShapefileDataStoreFactory: makes a store for a new shapefile URL.
package org.geotools.data.shapefile;

import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.Map;
import org.geotools.data.DataStore;

public class ShapefileDataStoreFactory {
    public DataStore createNewDataStore(Map<String, Serializable> params) throws IOException {
        return new ShapefileDataStore((URL) params.get("url"));
    }
}
