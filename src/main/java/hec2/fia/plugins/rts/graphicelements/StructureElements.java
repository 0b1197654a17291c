package hec2.fia.plugins.rts.graphicelements;

import hec2.map.GraphicElement;

import rma.util.IntArray;

/**
 * The structures of an alternative's inventory, drawn on the host's map. The arrays are parallel,
 * one entry a structure; the selected indexes point into them.
 */
public class StructureElements extends GraphicElement
{
    private final long[] _ids;
    private final double[] _eastings;
    private final double[] _northings;
    private final IntArray _selectedIndexes = new IntArray();

    public StructureElements(long[] ids, double[] eastings, double[] northings)
    {
        _ids = ids;
        _eastings = eastings;
        _northings = northings;
    }

    public long[] getIds()
    {
        return _ids;
    }

    public double[] getEastings()
    {
        return _eastings;
    }

    public double[] getNorthings()
    {
        return _northings;
    }

    public IntArray getSelectedIndexes()
    {
        return _selectedIndexes;
    }
}
