// Stand-in for the application's watershed configuration: "crossSections" and "computationPoints" name its data.
package hec2.fia.watershedconfiguration.model;

import com.rma.io.RmaFile;
import com.rma.model.Manager;

public class WatershedConfiguration extends Manager {
    public RmaFile getCrossSectionsFile() {
        return getPath("crossSections");
    }

    public RmaFile getComputationPointsFile() {
        return getPath("computationPoints");
    }
}
