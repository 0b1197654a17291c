// Stand-in for the application's simulation. Its compute does not model floods: for each alternative record it writes
// what it was given into results.properties in the folder its output-directory provider names, reporting to its
// compute listeners and through a Logger, and stops early after cancelCompute().
package hec2.fia.simulation.model;

import com.rma.io.RmaFile;
import com.rma.model.ComputeProgressListener;
import com.rma.model.Manager;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Simulation extends Manager {
    public static final String EXTENSION = "sim";
    private static final Logger LOGGER = Logger.getLogger(Simulation.class.getName());
    private final List<ComputeProgressListener> _listeners = new CopyOnWriteArrayList<>();
    private List<AlternativeRecord> _records = new ArrayList<>();
    private SimulationOutputDirectoryProvider _outputDirectoryProvider;
    private volatile boolean _canceled;

    public interface SimulationOutputDirectoryProvider {
        RmaFile getSimulationOutputDirectory();
    }

    public void setAlternativeList(List<AlternativeRecord> records) {
        _records = new ArrayList<>(records);
        _props.keySet().removeIf(key -> key.toString().startsWith("alternative."));
        for (int i = 0; i < _records.size(); i++) {
            for (String field : _records.get(i)._values.stringPropertyNames()) {
                _props.setProperty("alternative." + i + "." + field, _records.get(i)._values.getProperty(field));
            }
        }
    }

    public void setSimulationOutputDirectoryProvider(SimulationOutputDirectoryProvider provider) {
        _outputDirectoryProvider = provider;
    }

    public void addComputeListener(ComputeProgressListener listener) {
        _listeners.add(listener);
    }

    public void removeComputeProgressListener(ComputeProgressListener listener) {
        _listeners.remove(listener);
    }

    private void tell(String message) {
        for (ComputeProgressListener listener : _listeners) {
            try {
                listener.addMessage(message);
            } catch (RemoteException e) {
                LOGGER.log(Level.FINE, null, e);
            }
        }
    }

    public boolean compute() {
        _canceled = false;
        File directory = _outputDirectoryProvider.getSimulationOutputDirectory();
        for (AlternativeRecord record : _records) {
            tell("Computing " + record._values.getProperty("alternativeName") + " in simulation " + getName());
            if (_canceled) {
                LOGGER.warning("Compute of simulation " + getName() + " canceled");
                return false;
            }
            directory.mkdirs();
            File results = new File(directory, "results.properties");
            try (Writer writer = new FileWriter(results)) {
                record._values.store(writer, "Simulation " + getName());
            } catch (IOException e) {
                LOGGER.log(Level.SEVERE, "Unable to write " + results, e);
                return false;
            }
            LOGGER.info("Computed " + record._values.getProperty("alternativeName") + ": " + results);
        }
        return true;
    }

    public boolean cancelCompute() {
        _canceled = true;
        return true;
    }
}
