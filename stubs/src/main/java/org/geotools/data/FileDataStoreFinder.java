// Stand-in for GeoTools' FileDataStoreFinder: opens the shapefile store for a .shp URL.
package org.geotools.data;

import java.io.IOException;
import java.net.URL;
import org.geotools.data.shapefile.ShapefileDataStore;

public class FileDataStoreFinder {
    public static FileDataStore getDataStore(URL url) throws IOException {
        return new ShapefileDataStore(url);
    }
}
