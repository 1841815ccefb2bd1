/*
 * Stand-in for GeoTools (FeatureSource): the features of a store.
 */
package org.geotools.data;

import java.util.List;

import org.geotools.feature.FeatureCollection;
import org.opengis.filter.Filter;

public class FeatureSource<T, F> {

	private final List<F> features;

	FeatureSource(List<F> features) {
		this.features = features;
	}

	/**
	 * Filter.INCLUDE is the only filter there is: every feature is given.
	 */
	public FeatureCollection<T, F> getFeatures(Filter filter) {
		return new FeatureCollection<T, F>(features);
	}
}
