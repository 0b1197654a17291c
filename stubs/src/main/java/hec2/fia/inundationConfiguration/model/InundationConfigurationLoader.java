// Stand-in for the application's loader of inundation configurations.
package hec2.fia.inundationConfiguration.model;

import com.rma.io.RmaFile;
import com.rma.model.Manager;
import java.io.IOException;

public class InundationConfigurationLoader {
    private static final InundationConfigurationLoader DEFAULT = new InundationConfigurationLoader();

    public static InundationConfigurationLoader getDefault() {
        return DEFAULT;
    }

    public InundationConfiguration loadInundationConfiguration(RmaFile file) throws IOException {
        Manager manager = Manager.load(file);
        if (!(manager instanceof InundationConfiguration)) {
            throw new IOException("Not an inundation configuration: " + file);
        }
        return (InundationConfiguration) manager;
    }
}
