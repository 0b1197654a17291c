// Stand-in for the application's terrain model: "mapPath" names its terrain map file.
package hec2.fia.model;

import com.rma.io.RmaFile;
import com.rma.model.Manager;

public class TerrainModelManager extends Manager {
    public String getMapPath() {
        RmaFile map = getPath("mapPath");
        return map == null ? null : map.getPath();
    }

    public void setMapPath(String mapPath) {
        set("mapPath", mapPath);
    }
}
