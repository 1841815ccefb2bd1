/*
 * Stand-in for GeoTools (SimpleFeatureType): used only as a type argument.
 */
package org.opengis.feature.simple;

public interface SimpleFeatureType {
}
