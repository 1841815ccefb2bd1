/*
 * Stand-in for GeoTools (FeatureCollection).
 */
package org.geotools.feature;

import java.util.List;

public class FeatureCollection<T, F> {

	private final List<F> features;

	public FeatureCollection(List<F> features) {
		this.features = features;
	}

	public FeatureIterator<F> features() {
		return new FeatureIterator<F>(features.iterator());
	}
}
