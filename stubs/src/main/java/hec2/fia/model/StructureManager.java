// Stand-in for the application's structure inventory: "structure.<id>=<name>,<easting>,<northing>", in the order of id.
package hec2.fia.model;

import com.rma.model.Manager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StructureManager extends Manager {
    private TreeMap<Long, String[]> structures() {
        TreeMap<Long, String[]> structures = new TreeMap<>();
        for (String key : _props.stringPropertyNames()) {
            if (key.startsWith("structure.")) {
                structures.put(Long.parseLong(key.substring(10)), get(key).split(","));
            }
        }
        return structures;
    }

    public long[] getIds() {
        return structures().keySet().stream().mapToLong(Long::longValue).toArray();
    }

    public double[] getEastings() {
        return structures().values().stream().mapToDouble(s -> Double.parseDouble(s[1].trim())).toArray();
    }

    public double[] getNorthings() {
        return structures().values().stream().mapToDouble(s -> Double.parseDouble(s[2].trim())).toArray();
    }

    public String getStructureName(int index) {
        return describe().get(index);
    }

    @Override
    public List<String> describe() {
        List<String> names = new ArrayList<>();
        for (Map.Entry<Long, String[]> structure : structures().entrySet()) {
            names.add(structure.getValue()[0].trim());
        }
        return names;
    }
}
