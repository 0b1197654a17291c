// Stand-in for the application's inundation configuration from grids.
package hec2.fia.inundationConfiguration.grids.model;

import hec2.fia.inundationConfiguration.model.InundationConfiguration;
import hec2.fia.inundationConfiguration.model.InundationConfigurationWithGrids;
import hec2.fia.inundationConfiguration.model.InundationEvent;

public class GridsInundationConfiguration extends InundationConfiguration implements InundationConfigurationWithGrids {
    @Override
    protected InundationEvent newEvent() {
        return new GridEvent();
    }

    public GridEvent getEvent(String name) {
        return (GridEvent) event(name);
    }

    public void saveEvent(GridEvent event) {
        putEvent(event);
    }
}
