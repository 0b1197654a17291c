// Stand-in for the application's record of one alternative in a simulation.
package hec2.fia.simulation.model;

import java.io.File;
import java.util.Properties;

public class AlternativeRecord {
    final Properties _values = new Properties();

    public void setAlternativeFile(File file) {
        _values.setProperty("alternativeFile", file.getPath());
    }

    public void setAlternativeName(String name) {
        _values.setProperty("alternativeName", name);
    }

    public void setTimeWindowFile(File file) {
        _values.setProperty("timeWindowFile", file.getPath());
    }

    public void setTimeWindowName(String name) {
        _values.setProperty("timeWindowName", name);
    }

    public void setDssRecord(String dssRecord) {
        _values.setProperty("dssRecord", dssRecord);
    }

    public void setEventName(String eventName) {
        _values.setProperty("eventName", eventName);
    }
}
