// Stand-in for the application's inundation configuration: a manager whose "type" names its kind, with
// "watershedConfiguration" naming its watershed configuration; events are kept in the same file as "event.<field>.<event name>".
package hec2.fia.inundationConfiguration.model;

import com.rma.io.RmaFile;
import com.rma.model.Manager;
import java.util.LinkedHashMap;
import java.util.Map;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

public abstract class InundationConfiguration extends Manager implements Lookup.Provider {
    private final Map<String, InundationEvent> _events = new LinkedHashMap<>();

    public RmaFile getWatershedConfigurationPath() {
        return getPath("watershedConfiguration");
    }

    @Override
    public Lookup getLookup() {
        return Lookups.singleton(this);
    }

    protected InundationEvent newEvent() {
        return new InundationEvent();
    }

    protected InundationEvent event(String name) {
        return _events.get(name);
    }

    protected void putEvent(InundationEvent event) {
        _events.put(event.getName(), event);
    }

    @Override
    public boolean readData() {
        boolean read = super.readData();
        _events.clear();
        for (String key : _props.stringPropertyNames()) {
            String[] field = key.split("\\.", 3);
            if (field.length == 3 && field[0].equals("event")) {
                _events.computeIfAbsent(field[2], name -> {
                    InundationEvent event = newEvent();
                    event.setName(name);
                    return event;
                }).set(field[1], get(key));
            }
        }
        return read;
    }

    @Override
    public boolean saveData() {
        _props.keySet().removeIf(key -> key.toString().startsWith("event."));
        for (InundationEvent event : _events.values()) {
            for (String field : event._values.stringPropertyNames()) {
                _props.setProperty("event." + field + "." + event.getName(), event._values.getProperty(field));
            }
        }
        return super.saveData();
    }
}
