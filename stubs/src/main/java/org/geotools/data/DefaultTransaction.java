// Stand-in for GeoTools' DefaultTransaction: holds added work until commit().
package org.geotools.data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DefaultTransaction implements Transaction {
    private final List<Work> work = new ArrayList<>();

    /**
     * The handle is ignored here, whereas GeoTools keeps it as the transaction's handle.
     */
    public DefaultTransaction(String handle) {
    }

    public void add(Work w) {
        work.add(w);
    }

    public void commit() throws IOException {
        for (Work w : work) {
            w.run();
        }
        work.clear();
    }

    public void close() throws IOException {
        work.clear();
    }
}
