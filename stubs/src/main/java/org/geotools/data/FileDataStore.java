// Stand-in for GeoTools' FileDataStore: a DataStore over one file.
package org.geotools.data;

public interface FileDataStore extends DataStore {
}
