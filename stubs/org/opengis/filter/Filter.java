/*
 * Stand-in for GeoTools (Filter): only the filter that takes every feature.
 */
package org.opengis.filter;

public interface Filter {

	Filter INCLUDE = new Filter() {
	};
}
