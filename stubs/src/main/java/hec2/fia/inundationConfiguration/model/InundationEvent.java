// Stand-in for the application's inundation events: a named set of values.
package hec2.fia.inundationConfiguration.model;

import java.util.Properties;

public class InundationEvent {
    final Properties _values = new Properties();

    public String getName() {
        return _values.getProperty("name");
    }

    public void setName(String name) {
        set("name", name);
    }

    protected void set(String field, Object value) {
        _values.setProperty(field, String.valueOf(value));
    }
}
