// Stand-in for the application's inundation configuration from cross sections with a reservoir holdout.
package hec2.fia.inundationConfiguration.holdout.model;

import hec2.fia.inundationConfiguration.model.DssInundationConfiguration;
import hec2.fia.inundationConfiguration.model.InundationConfiguration;
import hec2.fia.inundationConfiguration.model.InundationConfigurationWithCrossSections;
import hec2.fia.inundationConfiguration.model.InundationEvent;

public class HoldoutInundationConfiguration extends InundationConfiguration
        implements InundationConfigurationWithCrossSections, DssInundationConfiguration {
    @Override
    protected InundationEvent newEvent() {
        return new HoldoutEvent();
    }

    public HoldoutEvent getEvent(String name) {
        return (HoldoutEvent) event(name);
    }

    public void saveEvent(HoldoutEvent event) {
        putEvent(event);
    }
}
