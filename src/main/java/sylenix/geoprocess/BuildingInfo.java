/*
 * Holds the attributes gathered for one building with plain getters and setters, and no logic
 * between fields. The constructor sets boilerPower, numberOfDwellings and numberOfBoiler to -1,
 * and boilerType and energySystem to the text "null". Every other field keeps the Java default (0,
 * false or a null reference) until its setter is called. The unmodified fields are
 * package-visible, so code in sylenix.geoprocess can also read and write them directly.
 */
package sylenix.geoprocess;

import com.vividsolutions.jts.geom.Point;

import java.awt.geom.Point2D;
import java.util.ArrayList;

public class BuildingInfo {

	private String reference;
	private double buildingArea;
	private double buildingHeight;
	private int floorsAboveGround;
	private double roofArea;
	private int yearOfConstruction;
	private String buildingUse;
	private String degreeProtection;
	private boolean refurbished;
	private double openingsPercentage;
	/**
	 * This is a JTS Point, not the Geometry.Point type that Fachada and General use, so converting
	 * between the two is up to the caller.
	 */
	private Point centroide;
	private String parcelaId;
	/**
	 * Each inner list is one polygon given as Point2D.Double vertices; the setter stores the
	 * caller's list itself, so later changes to it show through the getter.
	 */
	private ArrayList<ArrayList<Point2D.Double>> listaPolygonoEdificios;
	private ArrayList<ArrayList<Point2D.Double>> listaPolygonoPatios;
	
	/**
	 * The constructor sets these initial values again and also gives numberOfDwellings -1, so -1
	 * here means "never set".
	 */
	double boilerPower = -1;
	int numberOfDwellings;
	int numberOfBoiler = -1;
	String boilerType;
	/**
	 * A four-letter string, not a null reference, so callers comparing to null will find it
	 * non-null.
	 */
	String energySystem = "null";
	
	public BuildingInfo(){
		this.boilerPower = -1;
		this.numberOfDwellings = -1;
		this.numberOfBoiler = -1;
		this.boilerType = "null";
		this.energySystem = "null";
	}
	
	public String getReference() {
		return reference;
	}
	public void setReference(String reference) {
		this.reference = reference;
	}
	public double getBuildingArea() {
		return buildingArea;
	}
	public void setBuildingArea(double buildingArea) {
		this.buildingArea = buildingArea;
	}
	public double getBuildingHeight() {
		return buildingHeight;
	}
	public void setBuildingHeight(double buildingHeight) {
		this.buildingHeight = buildingHeight;
	}
	public int getFloorsAboveGround() {
		return floorsAboveGround;
	}
	public void setFloorsAboveGround(int floorsAboveGround) {
		this.floorsAboveGround = floorsAboveGround;
	}
	public double getRoofArea() {
		return roofArea;
	}
	public void setRoofArea(double roofArea) {
		this.roofArea = roofArea;
	}
	public int getYearOfConstruction() {
		return yearOfConstruction;
	}
	public void setYearOfConstruction(int yearOfConstruction) {
		this.yearOfConstruction = yearOfConstruction;
	}
	public String getBuildingUse() {
		return buildingUse;
	}
	public void setBuildingUse(String buildingUse) {
		this.buildingUse = buildingUse;
	}
	public String getDegreeProtection() {
		return degreeProtection;
	}
	public void setDegreeProtection(String degreeProtection) {
		this.degreeProtection = degreeProtection;
	}
	public boolean isRefurbished() {
		return refurbished;
	}
	public void setRefurbished(boolean refurbished) {
		this.refurbished = refurbished;
	}
	public double getOpeningsPercentage() {
		return openingsPercentage;
	}
	public void setOpeningsPercentage(double openingsPercentage) {
		this.openingsPercentage = openingsPercentage;
	}
	public Point getCentroide() {
		return centroide;
	}
	public void setCentroide(Point centroide) {
		this.centroide = centroide;
	}
	public String getParcelaId() {
		return parcelaId;
	}
	public void setParcelaId(String parcelaId) {
		this.parcelaId = parcelaId;
	}
	public ArrayList<ArrayList<Point2D.Double>> getListaPolygonoEdificios() {
		return listaPolygonoEdificios;
	}
	public void setListaPolygonoEdificios(ArrayList<ArrayList<Point2D.Double>> listaPolygonoEdificios) {
		this.listaPolygonoEdificios = listaPolygonoEdificios;
	}
	public ArrayList<ArrayList<Point2D.Double>> getListaPolygonoPatios() {
		return listaPolygonoPatios;
	}
	public void setListaPolygonoPatios(ArrayList<ArrayList<Point2D.Double>> listaPolygonoPatios) {
		this.listaPolygonoPatios = listaPolygonoPatios;
	}
	/**
	 * Returns -1 unless setBoilerPower has been called.
	 */
	public double getBoilerPower() {
		return boilerPower;
	}
	public void setBoilerPower(double boilerPower) {
		this.boilerPower = boilerPower;
	}
	public int getNumberOfDwellings() {
		return numberOfDwellings;
	}
	public void setNumberOfDwellings(int numberOfDwellings) {
		this.numberOfDwellings = numberOfDwellings;
	}
	public int getNumberOfBoiler() {
		return numberOfBoiler;
	}
	public void setNumberOfBoiler(int numberOfBoiler) {
		this.numberOfBoiler = numberOfBoiler;
	}
	/**
	 * Returns the string "null" unless a value has been set.
	 */
	public String getBoilerType() {
		return boilerType;
	}
	public void setBoilerType(String boilerType) {
		this.boilerType = boilerType;
	}
	public String getEnergySystem() {
		return energySystem;
	}
	public void setEnergySystem(String energySystem) {
		this.energySystem = energySystem;
	}
	
	
}
