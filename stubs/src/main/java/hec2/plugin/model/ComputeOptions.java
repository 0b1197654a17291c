// Stand-in for the host's compute options of a forecast model alternative.
package hec2.plugin.model;

import hec.model.RunTimeWindow;
import java.io.Serializable;

/**
 * Serializable holder of run directory, time window and simulation name; no checks.
 */
public class ComputeOptions implements Serializable {
    private String _runDirectory;
    private RunTimeWindow _runTimeWindow;
    private String _simulationName;

    public String getRunDirectory() {
        return _runDirectory;
    }

    public void setRunDirectory(String runDirectory) {
        _runDirectory = runDirectory;
    }

    public RunTimeWindow getRunTimeWindow() {
        return _runTimeWindow;
    }

    public void setRunTimeWindow(RunTimeWindow runTimeWindow) {
        _runTimeWindow = runTimeWindow;
    }

    public String getSimulationName() {
        return _simulationName;
    }

    public void setSimulationName(String simulationName) {
        _simulationName = simulationName;
    }
}
