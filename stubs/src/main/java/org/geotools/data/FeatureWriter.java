// Stand-in for GeoTools' FeatureWriter: walks features, letting callers change and write them.
package org.geotools.data;

import java.io.IOException;

public interface FeatureWriter<T, F> {
    boolean hasNext() throws IOException;

    F next() throws IOException;

    void write() throws IOException;

    void close() throws IOException;
}
