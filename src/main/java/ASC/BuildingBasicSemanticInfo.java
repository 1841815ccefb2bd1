/*
 * Mutable holder for one building's basic data: reference number, floor count, measured height,
 * mean MDT and LIDAR altitudes, and building and courtyard outlines as polygons. Every field is
 * read and written through a plain getter and setter, with no checks and no derived values.
 */
package ASC;

import java.awt.geom.Point2D;
import java.util.ArrayList;

public class BuildingBasicSemanticInfo {

	private String referenceNumber;
	private int floorNumber;
	private double measuredHeight;
	private double altitudMediaMDT;
	private double altitudMediaLIDAR;
	/**
	 * Each inner list is one outline given as its vertex points in order. The getter returns the
	 * stored list itself, not a copy, so a caller's edits change this object.
	 */
	private ArrayList<ArrayList<Point2D.Double>> listaPolygonoEdificios;
	/**
	 * Courtyard outlines, in the same form as the building outlines; null until the setter is
	 * called.
	 */
	private ArrayList<ArrayList<Point2D.Double>> listaPolygonoPatios;

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public int getFloorNumber() {
		return floorNumber;
	}

	public void setFloorNumber(int floorNumber) {
		this.floorNumber = floorNumber;
	}

	public double getMeasuredHeight() {
		return measuredHeight;
	}

	public void setMeasuredHeight(double measuredHeight) {
		this.measuredHeight = measuredHeight;
	}

	public double getAltitudMediaMDT() {
		return altitudMediaMDT;
	}

	public void setAltitudMediaMDT(double altitudMediaMDT) {
		this.altitudMediaMDT = altitudMediaMDT;
	}

	public double getAltitudMediaLIDAR() {
		return altitudMediaLIDAR;
	}

	public void setAltitudMediaLIDAR(double altitudMediaLIDAR) {
		this.altitudMediaLIDAR = altitudMediaLIDAR;
	}

	public ArrayList<ArrayList<Point2D.Double>> getListaPolygonoEdificios() {
		return listaPolygonoEdificios;
	}

	public void setListaPolygonoEdificios(
			ArrayList<ArrayList<Point2D.Double>> listaPolygonoEdificios) {
		this.listaPolygonoEdificios = listaPolygonoEdificios;
	}

	public ArrayList<ArrayList<Point2D.Double>> getListaPolygonoPatios() {
		return listaPolygonoPatios;
	}

	public void setListaPolygonoPatios(
			ArrayList<ArrayList<Point2D.Double>> listaPolygonoPatios) {
		this.listaPolygonoPatios = listaPolygonoPatios;
	}
}
