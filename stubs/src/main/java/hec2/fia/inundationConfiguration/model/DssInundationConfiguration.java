// Stand-in for the application's inundation configurations that read a DSS file ("dssFile").
package hec2.fia.inundationConfiguration.model;

import com.rma.io.RmaFile;

public interface DssInundationConfiguration {
    void set(String key, Object value);

    default void setDssFilePath(RmaFile dssFile) {
        set("dssFile", dssFile.getPath());
    }
}
