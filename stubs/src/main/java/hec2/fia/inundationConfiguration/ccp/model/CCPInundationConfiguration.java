// Stand-in for the application's inundation configuration from computation points, with the E part ("ePart") of their DSS paths.
package hec2.fia.inundationConfiguration.ccp.model;

import hec2.fia.inundationConfiguration.model.DssInundationConfiguration;
import hec2.fia.inundationConfiguration.model.InundationConfiguration;

public class CCPInundationConfiguration extends InundationConfiguration implements DssInundationConfiguration {
    public String getEPart() {
        return get("ePart");
    }

    public void setEPart(String ePart) {
        set("ePart", ePart);
    }
}
