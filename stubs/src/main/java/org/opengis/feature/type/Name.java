// Stand-in for OpenGIS' Name: an attribute name; toString() gives the local name.
package org.opengis.feature.type;

public interface Name {
}
