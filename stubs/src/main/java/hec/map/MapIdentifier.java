// Stand-in for the host's map layer identifier: the layer's path and file.
package hec.map;

import com.rma.io.RmaFile;

public class MapIdentifier {
    private final String _mapPath;
    private final RmaFile _file;

    public MapIdentifier(String mapPath, RmaFile file) {
        _mapPath = mapPath;
        _file = file;
    }

    public String getMapPath() {
        return _mapPath;
    }

    public RmaFile getFile() {
        return _file;
    }
}
