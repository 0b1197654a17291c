/*
 * Opens the sample and checks the map elements the server returns for the Base alternative, then
 * opens editors from them. The first element is a StructureElements carrying the ids and
 * coordinates of the structures, and the third is the South impact area. Selecting an index in the
 * structures element before displayEditor opens the structure form on that structure, and an
 * alternative the project lacks yields an empty list.
 */
package hec2.fia.plugins.rts.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import hec2.fia.plugins.rts.Fixture;
import hec2.fia.plugins.rts.graphicelements.ImpactAreaGraphicElement;
import hec2.fia.plugins.rts.graphicelements.StructureElements;
import hec2.map.GraphicElement;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.plugin.java.RtsJavaPluginServer;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Map elements of an alternative, and editing from the map. */
public class GraphicElementTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void elementsAreTheStructuresThenEachImpactAreaAndOpenTheirEditors() throws Exception {
        RtsJavaPluginServer server = Fixture.server();
        server.openProject("Sample", Fixture.sample(tmp.newFolder()).getPath());
        List<GraphicElement> elements = server.getGraphicElements(server.getModelAlternatives(null).get(0));
        assertEquals(3, elements.size());
        StructureElements structures = (StructureElements) elements.get(0);
        // Ids, eastings and northings are parallel arrays, so index 1 is structure 102, the second
        // structure, which the editor below shows as House B.
        assertArrayEquals(new long[]{101, 102, 103}, structures.getIds());
        assertArrayEquals(new double[]{500100, 500150, 500220}, structures.getEastings(), 0);
        assertArrayEquals(new double[]{4200100, 4200180, 4200050}, structures.getNorthings(), 0);
        ImpactAreaGraphicElement south = (ImpactAreaGraphicElement) elements.get(2);
        assertEquals("South", south.getName());
        assertEquals(5, south.getPriority());
        assertEquals("FIA", south.getProgramName());
        assertEquals("EPSG:26915", south.getCoordinateReferenceSystem().toString());
        // The area is 60000 in the units of EPSG:26915, which are square metres.
        assertEquals(60000, south.getGeometry().getArea(), 0);
        assertEquals("Base", south.getModelAlternative().getName());

        // The selection must be set before displayEditor, which puts the selected structure's name
        // into the window title.
        structures.getSelectedIndexes().add(1);
        assertTrue(server.displayEditor(structures));
        assertNotNull(Fixture.shown("Structure Form - Structures - House B"));
        assertTrue(server.displayEditor(south));
        assertNotNull(Fixture.shown("Impact Area Editor - Areas - South"));

        ModelAlternative unknown = new ModelAlternative();
        unknown.setName("Unknown");
        assertTrue(server.getGraphicElements(unknown).isEmpty());
    }
}
