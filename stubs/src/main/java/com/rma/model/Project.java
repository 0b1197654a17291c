// Stand-in for the application's project: a properties file (*.prj) naming the project ("name", "description",
// "crs", "units"), its managers ("managers", data files separated by ';') and map layers ("maps", separated by ';').
package com.rma.model;

import com.rma.io.RmaFile;
import hec.map.MapIdentifier;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.geotools.referencing.CRS;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class Project {
    private static final Project NO_PROJECT = new Project(null);
    private static Project s_currentProject;
    protected final Properties _props = new Properties();
    private final RmaFile _file;
    private final List<Manager> _managers = new ArrayList<>();
    private final List<String> _maps = new ArrayList<>();
    private boolean _closed;

    public Project(RmaFile projectFile) {
        _file = projectFile;
    }

    public static Project getCurrentProject() {
        return s_currentProject;
    }

    public static void setCurrentProject(Project project) {
        s_currentProject = project;
    }

    public static Project getNoProject() {
        return NO_PROJECT;
    }

    public boolean isNoProject() {
        return _file == null;
    }

    public RmaFile getProjectFile() {
        return _file;
    }

    public String getProjectDirectory() {
        return _file.getAbsoluteFile().getParent();
    }

    public String getName() {
        return _props.getProperty("name");
    }

    public void setDescription(String description) {
        _props.setProperty("description", description);
    }

    public void setUnits(int units) {
        _props.setProperty("units", Integer.toString(units));
    }

    public boolean isClosed() {
        return _closed;
    }

    public void loadProjectFile() {
        _props.clear();
        _managers.clear();
        _maps.clear();
        Manager.read(_props, _file);
        for (String path : split("managers")) {
            File file = new File(path).isAbsolute() ? new File(path) : new File(getProjectDirectory(), path);
            try {
                _managers.add(Manager.load(file));
            } catch (IOException e) {
                Logger.getLogger(Project.class.getName()).log(Level.WARNING, e.getMessage(), e);
            }
        }
        _maps.addAll(split("maps"));
        _closed = false;
    }

    private List<String> split(String key) {
        List<String> values = new ArrayList<>();
        for (String value : _props.getProperty(key, "").split(";")) {
            if (!value.trim().isEmpty()) {
                values.add(value.trim());
            }
        }
        return values;
    }

    public void close() {
        _managers.clear();
        _maps.clear();
        _closed = true;
    }

    public boolean saveProject() {
        if (_closed) {
            return false;
        }
        List<String> paths = new ArrayList<>();
        for (Manager manager : _managers) {
            paths.add(new File(getProjectDirectory()).toPath().relativize(manager.getFile().getAbsoluteFile().toPath()).toString());
        }
        _props.setProperty("managers", String.join(";", paths));
        _props.setProperty("maps", String.join(";", _maps));
        return Manager.write(_props, _file);
    }

    public void addManager(Manager manager) {
        _managers.add(manager);
    }

    public Manager getManager(String name, Class<?> type) {
        for (Manager manager : _managers) {
            if (type.isInstance(manager) && manager.getName().equals(name)) {
                return manager;
            }
        }
        return null;
    }

    public Manager getManagerByPath(String path, Class<?> type) {
        for (Manager manager : _managers) {
            if (type.isInstance(manager) && manager.getFile().toPath().toAbsolutePath().normalize().equals(Path.of(path).toAbsolutePath().normalize())) {
                return manager;
            }
        }
        return null;
    }

    public <T> List<T> getManagerListForType(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Manager manager : _managers) {
            if (type.isInstance(manager)) {
                list.add(type.cast(manager));
            }
        }
        return list;
    }

    public List<ManagerProxy> getManagerProxyListForType(Class<?> type) {
        List<ManagerProxy> list = new ArrayList<>();
        for (Object manager : getManagerListForType(type)) {
            list.add(new ManagerProxy((Manager) manager));
        }
        return list;
    }

    public List<String> getMaps() {
        return _maps;
    }

    public void addMap(MapIdentifier map) {
        if (!_maps.contains(map.getMapPath())) {
            _maps.add(map.getMapPath());
        }
    }

    public void removeMap(MapIdentifier map) {
        _maps.remove(map.getMapPath());
    }

    public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs) {
        _props.setProperty("crs", crs.toString());
    }

    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        String code = _props.getProperty("crs");
        return code == null ? null : CRS.decode(code);
    }
}
