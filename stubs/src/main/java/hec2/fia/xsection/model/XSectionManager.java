// Stand-in for the application's cross sections: "shapefile" names their shapefile, "storageAreas" their storage area file.
package hec2.fia.xsection.model;

import com.rma.io.RmaFile;
import com.rma.model.Manager;

public class XSectionManager extends Manager {
    public String getShapeFileName() {
        RmaFile file = getPath("shapefile");
        return file == null ? null : file.getPath();
    }

    public String getStorageAreaFile() {
        RmaFile file = getPath("storageAreas");
        return file == null ? null : file.getPath();
    }
}
