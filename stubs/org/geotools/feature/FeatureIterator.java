/*
 * Stand-in for GeoTools (FeatureIterator).
 */
package org.geotools.feature;

import java.util.Iterator;

public class FeatureIterator<F> implements AutoCloseable {

	private final Iterator<F> iterador;

	FeatureIterator(Iterator<F> iterador) {
		this.iterador = iterador;
	}

	public boolean hasNext() {
		return iterador.hasNext();
	}

	public F next() {
		return iterador.next();
	}

	/**
	 * Does nothing here, unlike GeoTools, where closing the iterator releases the resources behind
	 * it.
	 */
	public void close() {
	}
}
