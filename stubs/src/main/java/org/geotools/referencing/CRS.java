// Stand-in for GeoTools' CRS: decodes a code into a value object naming that code.
package org.geotools.referencing;

import java.io.Serializable;
import java.util.Objects;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class CRS {
    public static CoordinateReferenceSystem decode(String code) {
        return new Code(Objects.requireNonNull(code));
    }

    record Code(String code) implements CoordinateReferenceSystem, Serializable {
        public String toString() {
            return code;
        }
    }
}
