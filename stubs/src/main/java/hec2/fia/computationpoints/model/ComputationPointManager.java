// Stand-in for the application's computation points: its file is their shapefile, read for its LOCATION column.
package hec2.fia.computationpoints.model;

import com.rma.model.Manager;
import hec.geotools.datastore.datastorerepository.DataStoreRepository;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.geotools.data.DataStore;
import org.geotools.data.simple.SimpleFeatureIterator;

public class ComputationPointManager extends Manager {
    private final List<String> _locations = new ArrayList<>();

    @Override
    public boolean readData() {
        _locations.clear();
        try {
            DataStore store = DataStoreRepository.getDefault().getDataStore(getFile().toURI().toURL());
            try {
                SimpleFeatureIterator features = store.getFeatureSource(store.getTypeNames()[0]).getFeatures().features();
                while (features.hasNext()) {
                    _locations.add(String.valueOf(features.next().getAttribute("LOCATION")));
                }
            } finally {
                DataStoreRepository.getDefault().closeDataStore(store);
            }
            return true;
        } catch (IOException e) {
            Logger.getLogger(ComputationPointManager.class.getName()).log(Level.WARNING, "Unable to read " + getFile(), e);
            return false;
        }
    }

    @Override
    public List<String> describe() {
        return _locations;
    }
}
