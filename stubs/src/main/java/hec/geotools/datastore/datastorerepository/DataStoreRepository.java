// Stand-in for the desktop application's DataStoreRepository: opens and closes shapefile stores.
package hec.geotools.datastore.datastorerepository;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import org.geotools.data.DataStore;
import org.geotools.data.shapefile.ShapefileDataStore;

public class DataStoreRepository {
    private static final DataStoreRepository DEFAULT = new DataStoreRepository();

    public static DataStoreRepository getDefault() {
        return DEFAULT;
    }

    public DataStore getDataStore(URL shpUrl) throws IOException {
        ShapefileDataStore s = new ShapefileDataStore(shpUrl);
        if (!s.dbf.isFile()) {
            throw new FileNotFoundException(s.dbf.getPath());
        }
        return s;
    }

    public void closeDataStore(DataStore s) {
        s.dispose();
    }
}
