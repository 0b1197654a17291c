// Stand-in for the application's impact area set: "area.<n>=<name>|<WKT geometry>", in the order of n.
package hec2.fia.model;

import com.rma.model.Manager;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKTReader;

public class ImpactAreaSetManager extends Manager {
    public List<ImpactArea2> getImpactAreas() {
        TreeMap<Integer, ImpactArea2> areas = new TreeMap<>();
        for (String key : _props.stringPropertyNames()) {
            if (key.startsWith("area.")) {
                String[] area = get(key).split("\\|", 2);
                try {
                    areas.put(Integer.parseInt(key.substring(5)), new ImpactArea2(area[0], new WKTReader().read(area[1])));
                } catch (ParseException | RuntimeException e) {
                    throw new IllegalStateException("Bad impact area " + key + " in " + getFile(), e);
                }
            }
        }
        return new ArrayList<>(areas.values());
    }

    @Override
    public List<String> describe() {
        List<String> names = new ArrayList<>();
        for (ImpactArea2 area : getImpactAreas()) {
            names.add(area.getName());
        }
        return names;
    }
}
