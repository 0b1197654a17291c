// Stand-in for the application's grid event: the grid files of one event.
package hec2.fia.inundationConfiguration.grids.model;

import hec2.fia.inundationConfiguration.model.InundationEvent;

public class GridEvent extends InundationEvent {
    public void setAgricultureArrivalGridPath(String path) {
        set("agricultureArrivalGridPath", path);
    }

    public void setAgricultureDurationGridPath(String path) {
        set("agricultureDurationGridPath", path);
    }

    public void setDepthVelocityGridPath(String path) {
        set("depthVelocityGridPath", path);
    }

    public void setInundationGridPath(String path) {
        set("inundationGridPath", path);
    }

    public void setLifeLossArrivalGridPath(String path) {
        set("lifeLossArrivalGridPath", path);
    }

    public void setLifeLossDurationGridPath(String path) {
        set("lifeLossDurationGridPath", path);
    }
}
