// Stand-in for the application's grids and cross sections event.
package hec2.fia.inundationConfiguration.gridsCrossSections.model;

import hec2.fia.inundationConfiguration.grids.model.GridEvent;

public class GridsCrossSectionsEvent extends GridEvent {
}
