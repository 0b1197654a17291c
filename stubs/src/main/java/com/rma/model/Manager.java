// Stand-in for the application's data manager: one data file, kept as java.util.Properties.
// "type" names the manager class, "name" and "description" describe it; a path is relative to the file's folder (absolute allowed).
package com.rma.model;

import com.rma.io.RmaFile;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import rma.util.RMAIO;

public class Manager {
    protected final Properties _props = new Properties();
    private RmaFile _file;

    /**
     * Reads the manager a data file holds, as the class its "type" names.
     */
    public static Manager load(File file) throws IOException {
        if (file == null || !file.isFile()) {
            throw new IOException("File not found: " + file);
        }
        Properties props = new Properties();
        read(props, file);
        try {
            Manager manager = (Manager) Class.forName(props.getProperty("type")).getConstructor().newInstance();
            manager.setFile(new RmaFile(file.getPath()));
            manager.readData();
            return manager;
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IOException("Unknown type \"" + props.getProperty("type") + "\" in " + file, e);
        }
    }

    public String getName() {
        return _props.getProperty("name", _file == null ? null : RMAIO.getFileNameNoExtension(_file.getName()));
    }

    public void setName(String name) {
        _props.setProperty("name", name);
    }

    public String getDescription() {
        return _props.getProperty("description", "");
    }

    public void setDescription(String description) {
        _props.setProperty("description", description);
    }

    public RmaFile getFile() {
        return _file;
    }

    public void setFile(RmaFile file) {
        _file = file;
    }

    public String get(String key) {
        return _props.getProperty(key);
    }

    public void set(String key, Object value) {
        _props.setProperty(key, String.valueOf(value));
    }

    public boolean flag(String key) {
        return Boolean.parseBoolean(get(key));
    }

    /**
     * The file a key names, resolved against this manager's folder; null when the key is empty.
     */
    public RmaFile getPath(String key) {
        String path = get(key);
        if (path == null || path.trim().isEmpty()) {
            return null;
        }
        return new RmaFile((new File(path).isAbsolute() ? new File(path) : new File(_file.getParentFile(), path)).toPath().normalize().toString());
    }

    /**
     * Reads a properties file into props; false, with a warning logged, when it cannot be read.
     */
    public static boolean read(Properties props, File file) {
        try (Reader reader = new FileReader(file)) {
            props.load(reader);
            return true;
        } catch (IOException e) {
            Logger.getLogger(Manager.class.getName()).log(Level.WARNING, "Unable to read " + file, e);
            return false;
        }
    }

    /**
     * Writes props to a properties file, making its folder; false, with a warning logged, when it cannot be written.
     */
    public static boolean write(Properties props, File file) {
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (Writer writer = new FileWriter(file)) {
            props.store(writer, null);
            return true;
        } catch (IOException e) {
            Logger.getLogger(Manager.class.getName()).log(Level.WARNING, "Unable to write " + file, e);
            return false;
        }
    }

    public boolean readData() {
        _props.clear();
        return read(_props, _file);
    }

    public boolean saveData() {
        _props.setProperty("type", getClass().getName());
        _props.setProperty("name", getName());
        return write(_props, _file);
    }

    /**
     * What the manager holds, one line an entry, as its editor lists it.
     */
    public List<String> describe() {
        List<String> lines = new ArrayList<>();
        for (String key : new TreeSet<>(_props.stringPropertyNames())) {
            lines.add(key + " = " + _props.getProperty(key));
        }
        return lines;
    }
}
