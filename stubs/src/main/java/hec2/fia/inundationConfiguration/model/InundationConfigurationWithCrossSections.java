// Stand-in for the application's inundation configurations over cross sections, with the E part ("ePart") of their DSS paths.
package hec2.fia.inundationConfiguration.model;

import com.rma.io.RmaFile;

public interface InundationConfigurationWithCrossSections {
    String get(String key);

    void set(String key, Object value);

    RmaFile getWatershedConfigurationPath();

    default String getEPart() {
        return get("ePart");
    }

    default void setEPart(String ePart) {
        set("ePart", ePart);
    }
}
