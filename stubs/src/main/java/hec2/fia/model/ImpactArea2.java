// Stand-in for the application's impact area.
package hec2.fia.model;

import org.locationtech.jts.geom.Geometry;

public class ImpactArea2 {
    private final String _name;
    private final Geometry _geometry;

    public ImpactArea2(String name, Geometry geometry) {
        _name = name;
        _geometry = geometry;
    }

    public String getName() {
        return _name;
    }

    public Geometry getGeometry() {
        return _geometry;
    }
}
