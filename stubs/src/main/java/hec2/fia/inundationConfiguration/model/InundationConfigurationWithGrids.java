// Stand-in for the application's inundation configurations over grids: a flag for each grid in use.
package hec2.fia.inundationConfiguration.model;

public interface InundationConfigurationWithGrids {
    boolean flag(String key);

    default boolean useAgricultureArrival() {
        return flag("useAgricultureArrival");
    }

    default boolean useAgricultureDuration() {
        return flag("useAgricultureDuration");
    }

    default boolean useDepthVelocityGrid() {
        return flag("useDepthVelocityGrid");
    }

    default boolean useInundationGrid() {
        return flag("useInundationGrid");
    }

    default boolean useLifeLossArrival() {
        return flag("useLifeLossArrival");
    }

    default boolean useLifeLossDuration() {
        return flag("useLifeLossDuration");
    }
}
