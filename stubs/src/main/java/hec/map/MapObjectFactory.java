// Stand-in for the host's map layer factory: a layer for an existing map file, relative paths taken from the project folder.
package hec.map;

import com.rma.model.Project;
import java.io.File;

public class MapObjectFactory {
    public static MapObject newMapObject(Project project, String mapPath) {
        File file = new File(mapPath);
        if (!file.isAbsolute() && project != null && project.getProjectFile() != null) {
            file = new File(project.getProjectDirectory(), mapPath);
        }
        return file.isFile() ? new MapObject(file) : null;
    }
}
