// Stand-in for GeoTools' ShapefileDataStore: a shapefile store over the .dbf attribute table (geometry is not modelled).
package org.geotools.data.shapefile;

import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFReader;
import com.linuxense.javadbf.DBFWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.geotools.data.FeatureWriter;
import org.geotools.data.FileDataStore;
import org.geotools.data.Transaction;
import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.data.simple.SimpleFeatureStore;
import org.geotools.feature.FeatureTypes;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;

public class ShapefileDataStore implements FileDataStore {
    public final File dbf;
    private final String name;
    private SimpleFeatureType type;

    public ShapefileDataStore(URL shp) throws IOException {
        File f;
        try {
            f = new File(shp.toURI());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        String n = f.getName();
        name = n.contains(".") ? n.substring(0, n.lastIndexOf('.')) : n;
        dbf = new File(f.getParentFile(), name + ".dbf");
    }

    private List<SimpleFeature> read() throws IOException {
        List<SimpleFeature> rows = new ArrayList<>();
        try (DBFReader r = new DBFReader(new FileInputStream(dbf))) {
            SimpleFeatureTypeBuilder tb = new SimpleFeatureTypeBuilder();
            tb.setName(name);
            for (int i = 0; i < r.getFieldCount(); i++) {
                // Every field becomes a String attribute whatever its DBF type, whereas GeoTools
                // maps numeric, date and logical fields to matching Java types.
                tb.length(r.getField(i).getLength()).add(r.getField(i).getName(), String.class);
            }
            type = tb.buildFeatureType();
            SimpleFeatureBuilder fb = new SimpleFeatureBuilder(type);
            for (Object[] row; (row = r.nextRecord()) != null;) {
                for (Object v : row) {
                    fb.add(v == null ? null : v.toString());
                }
                rows.add(fb.buildFeature(null));
            }
        }
        return rows;
    }

    private void write(SimpleFeatureType t, List<SimpleFeature> rows) throws IOException {
        List<AttributeDescriptor> ds = t.getAttributeDescriptors();
        DBFField[] fields = new DBFField[ds.size()];
        for (int i = 0; i < fields.length; i++) {
            int n = FeatureTypes.getFieldLength(ds.get(i));
            fields[i] = new DBFField(ds.get(i).getLocalName(), DBFDataType.CHARACTER, n < 1 ? 254 : n);
        }
        try (DBFWriter w = new DBFWriter(new FileOutputStream(dbf))) {
            w.setFields(fields);
            for (SimpleFeature f : rows) {
                Object[] row = new Object[fields.length];
                for (int i = 0; i < row.length; i++) {
                    Object v = f.getAttribute(fields[i].getName());
                    row[i] = v == null ? null : v.toString();
                }
                w.addRecord(row);
            }
        }
    }

    public String[] getTypeNames() {
        return new String[] {name};
    }

    public SimpleFeatureType getSchema(String typeName) throws IOException {
        read();
        return type;
    }

    public void createSchema(SimpleFeatureType t) throws IOException {
        // Only the .dbf file is written, while GeoTools also creates the .shp and .shx files and,
        // given a CRS, a .prj file.
        write(t, List.of());
    }

    public SimpleFeatureSource getFeatureSource(String typeName) {
        return new SimpleFeatureStore() {
            private Transaction tx = Transaction.AUTO_COMMIT;

            public SimpleFeatureCollection getFeatures() throws IOException {
                List<SimpleFeature> rows = read();
                return new ListFeatureCollection(type, rows);
            }

            public void setTransaction(Transaction t) {
                tx = t == null ? Transaction.AUTO_COMMIT : t;
            }

            public void addFeatures(SimpleFeatureCollection c) throws IOException {
                List<SimpleFeature> added = new ArrayList<>();
                SimpleFeatureIterator it = c.features();
                while (it.hasNext()) {
                    added.add(it.next());
                }
                it.close();
                tx.add(() -> {
                    List<SimpleFeature> rows = read();
                    rows.addAll(added);
                    write(type, rows);
                });
            }
        };
    }

    /**
     * The transaction argument is ignored, so all rows are written back on close() as if under
     * auto-commit, unlike GeoTools.
     */
    public FeatureWriter<SimpleFeatureType, SimpleFeature> getFeatureWriter(String typeName, Transaction t)
            throws IOException {
        List<SimpleFeature> rows = read();
        Iterator<SimpleFeature> it = rows.iterator();
        return new FeatureWriter<>() {
            public boolean hasNext() {
                return it.hasNext();
            }

            public SimpleFeature next() {
                return it.next();
            }

            // Does nothing, so changes to features from next() reach the file on close() whether
            // or not write() was called; GeoTools keeps only changes passed to write().
            public void write() {
            }

            public void close() throws IOException {
                ShapefileDataStore.this.write(type, rows);
            }
        };
    }

    public void dispose() {
    }
}
