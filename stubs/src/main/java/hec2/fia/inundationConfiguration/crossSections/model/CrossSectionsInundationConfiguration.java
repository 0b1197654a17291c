// Stand-in for the application's inundation configuration from cross sections.
package hec2.fia.inundationConfiguration.crossSections.model;

import hec2.fia.inundationConfiguration.model.DssInundationConfiguration;
import hec2.fia.inundationConfiguration.model.InundationConfiguration;
import hec2.fia.inundationConfiguration.model.InundationConfigurationWithCrossSections;

public class CrossSectionsInundationConfiguration extends InundationConfiguration
        implements InundationConfigurationWithCrossSections, DssInundationConfiguration {
}
