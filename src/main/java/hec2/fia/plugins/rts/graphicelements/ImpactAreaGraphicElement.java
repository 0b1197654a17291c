package hec2.fia.plugins.rts.graphicelements;

import hec2.map.GraphicElement;

import org.locationtech.jts.geom.Geometry;

/**
 * An impact area of an alternative, drawn on the host's map.
 */
public class ImpactAreaGraphicElement extends GraphicElement
{
    private final Geometry _geometry;

    public ImpactAreaGraphicElement(Geometry geometry)
    {
        _geometry = geometry;
    }

    public Geometry getGeometry()
    {
        return _geometry;
    }
}
