// Stand-in for a loaded map layer: a map file and its companions (same folder and base name).
package hec.map;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import rma.util.RMAIO;

public class MapObject {
    private final File _file;

    MapObject(File file) {
        _file = file;
    }

    public List<String> getFilenames() {
        String base = RMAIO.getFileNameNoExtension(_file.getName());
        List<String> names = new ArrayList<>();
        for (File f : _file.getAbsoluteFile().getParentFile().listFiles()) {
            if (RMAIO.getFileNameNoExtension(f.getName()).equals(base)) {
                names.add(f.getAbsolutePath());
            }
        }
        return names;
    }

    public void unload() {
    }
}
