// Stand-in for the application's alternative: the data files it combines, one key each.
package hec2.fia.alternative.model;

import com.rma.io.RmaFile;
import com.rma.model.Manager;
import java.io.IOException;

public class Alternative extends Manager {
    public static final String EXTENSION = "alt";

    public RmaFile getInundationConfigurationPath() {
        return getPath("inundationConfiguration");
    }

    public RmaFile getImpactAreaSetPath() {
        return getPath("impactAreaSet");
    }

    public String getImpactAreaSetName() {
        return nameOf(getImpactAreaSetPath());
    }

    public RmaFile getStructureInventoryPath() {
        return getPath("structureInventory");
    }

    public String getStructureInventoryName() {
        return nameOf(getStructureInventoryPath());
    }

    public RmaFile getCriticalInfrastructurePath() {
        return getPath("criticalInfrastructure");
    }

    public RmaFile getImpactResponsePath() {
        return getPath("impactResponse");
    }

    public RmaFile getWarningIssuancePath() {
        return getPath("warningIssuance");
    }

    private static String nameOf(RmaFile file) {
        try {
            return file == null ? null : Manager.load(file).getName();
        } catch (IOException e) {
            return null;
        }
    }
}
