// Stand-in for the application's inundation configuration from grids and cross sections.
package hec2.fia.inundationConfiguration.gridsCrossSections.model;

import hec2.fia.inundationConfiguration.model.DssInundationConfiguration;
import hec2.fia.inundationConfiguration.model.InundationConfiguration;
import hec2.fia.inundationConfiguration.model.InundationConfigurationWithCrossSections;
import hec2.fia.inundationConfiguration.model.InundationConfigurationWithGrids;
import hec2.fia.inundationConfiguration.model.InundationEvent;

public class GridsCrossSectionsInundationConfiguration extends InundationConfiguration
        implements InundationConfigurationWithGrids, InundationConfigurationWithCrossSections, DssInundationConfiguration {
    @Override
    protected InundationEvent newEvent() {
        return new GridsCrossSectionsEvent();
    }

    public GridsCrossSectionsEvent getEvent(String name) {
        return (GridsCrossSectionsEvent) event(name);
    }

    public void saveEvent(GridsCrossSectionsEvent event) {
        putEvent(event);
    }
}
