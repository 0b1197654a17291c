// Stand-in for OpenGIS' CoordinateReferenceSystem: a marker type.
package org.opengis.referencing.crs;

public interface CoordinateReferenceSystem {
}
